/*
 * Returns the two device ids from the QimeiSDK instance for the value of d.k().n(), fetching that
 * instance again on every call.
 */
package com.tencent.ysdk.api;

import com.tencent.ydk.qimei.sdk.QimeiSDK;
import com.tencent.ysdk.shell.framework.d;

/**
 * Public calls of the SDK: the device ids that the device-id SDK gave the app's key.
 */
public class YSDKApi {
    public static String getQImei() {
        return QimeiSDK.getInstance(d.k().n()).getQimei();
    }

    public static String getQImei36() {
        return QimeiSDK.getInstance(d.k().n()).getQimei36();
    }
}

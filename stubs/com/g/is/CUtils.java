package com.g.is;

import android.content.Context;

import com.tencent.ysdk.shell.framework.d;

/**
 * Stand-in for the device library's context holder: the app's context, as the host gave it.
 */
public class CUtils {
    public static Context getApplicationContext() {
        return d.k().e();
    }
}

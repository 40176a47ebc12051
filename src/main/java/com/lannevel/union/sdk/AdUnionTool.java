/*
 * init starts AdTool with the Application, then UnionActivityUtils, whose getCurrentActivity
 * AdInstallHandler relies on later; getAdTool returns AdTool's shared tool.
 */
package com.lannevel.union.sdk;

import android.app.Application;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The ad SDK's start and its shared tool.
 */
public class AdUnionTool {

    public static void init(Application application) {
        AdTool.init(application);
        UnionActivityUtils.getInstance().init(application);
    }

    public static AdTool getAdTool() {
        return AdTool.getAdTool();
    }
}

package com.lannevel.adx.sdk;

import android.content.Context;

/**
 * Stand-in for the adx SDK's tool (an ad service): it holds the app's context from init.
 */
public class AdTool {
    private static final AdTool instance = new AdTool();
    private Context context;

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
    }

    public static AdTool getAdTool() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}

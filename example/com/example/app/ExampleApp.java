/*
 * Starts the app's parts in a fixed order when the process starts: a map of string settings goes
 * to d.init together with the Application, then ModuleManager starts the SDK's modules, and
 * AdUnionTool starts the ad SDK last.
 */
package com.example.app;

import android.app.Application;

import app.ModuleManager;

import com.lannevel.union.sdk.AdUnionTool;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: the host shell gets the app's context and configuration, then the core
 * and the ad SDK start.
 */
public class ExampleApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Every value is a string, including the numeric ids.
        Map<String, String> config = new HashMap<>();
        config.put("appId", "1106000001");
        config.put("channel", "10000144");
        config.put("offerId", "1450000001");
        config.put("version", "1.0.0");
        config.put("wxAppKey", "wx-example");
        d.init(this, config);
        ModuleManager.getInstance().start();
        AdUnionTool.init(this);
    }
}

package com.tencent.ysdk.shell.framework;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host shell that loads this SDK into an app. The app hands it its context and
 * configuration through init; every value below comes from those two.
 */
public class d {
    private static final d instance = new d();
    private Context context;
    private Map<String, String> config = new HashMap<>();

    public static d k() {
        return instance;
    }

    /**
     * What the host does when it loads the SDK. context is the app's activity or application.
     */
    public static void init(Context context, Map<String, String> config) {
        instance.context = context;
        instance.config = new HashMap<>(config);
    }

    public String c(String key) {
        return config.get(key);
    }

    /** The application context. */
    public Context e() {
        return context == null ? null : context.getApplicationContext();
    }

    public Context b() {
        return e();
    }

    /** The context the host started the SDK with. */
    public Context m() {
        return context;
    }

    public String d() {
        return context == null ? null : context.getPackageName();
    }

    public String n() {
        return c("appId");
    }

    public String f() {
        return c("channel");
    }

    public String l() {
        return c("offerId");
    }

    public String p() {
        return c("version");
    }

    public String q() {
        return c("wxAppKey");
    }

    public boolean s() {
        return Boolean.parseBoolean(c("debug"));
    }

    public String g() {
        return "pkgName: " + d() + "\nappid: " + n() + "\nchannel: " + f() + "\nversion: " + p();
    }

    /** The looper of the host's thread; only the main one (0) is kept here. */
    public Looper a(int which) {
        return Looper.getMainLooper();
    }

    /** The libraries asked for belong to the analytics stand-ins, which need no native code. */
    public void b(String libName) {
    }
}

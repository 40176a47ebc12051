/*
 * Writes and removes string settings in a private shared-preferences file named by PREFS_NAME,
 * fetched again from d.k().e() on each call.
 */
package ysdk.internal.impl.core.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.d;

/**
 * Settings kept across restarts, in the app's shared preferences.
 */
public class ConfigStore {
    public static final String PREFS_NAME = "ysdk_config";

    private static SharedPreferences prefs() {
        return d.k().e().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // commit writes synchronously, so the value is stored when put returns.
        prefs().edit().putString(key, value).commit();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}

/*
 * Reads device facts from Build and the secure settings.
 */
package common.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts read from the system.
 */
public class DeviceInfo {
    public static String getSystemInfo() {
        // Fields joined by semicolons: release, API level, manufacturer, model.
        return "Android " + Build.VERSION.RELEASE + ";" + Build.VERSION.SDK_INT + ";" + Build.MANUFACTURER + ";" + Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel() {
        return Build.MODEL;
    }
}

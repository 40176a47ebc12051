/*
 * Thin wrappers over android.util.Log; d and w pass on to debug and warn, and e with a Throwable
 * uses its string form as the message and logs the stack trace too.
 */
package common.log;

import android.util.Log;

/**
 * The SDK's log, written to Android's log under the caller's tag.
 */
public class AppLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }
}

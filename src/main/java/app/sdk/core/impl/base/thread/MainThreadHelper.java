/*
 * One shared Handler, bound to the main looper when the class loads, so work posted from any
 * thread runs on the main thread in the order posted.
 */
package app.sdk.core.impl.base.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main looper.
 */
public class MainThreadHelper {
    private static final MainThreadHelper instance = new MainThreadHelper();
    /**
     * getMainLooper rather than the current looper, so the helper can be created off the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadHelper getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}

/*
 * Drives ExampleActivity on Robolectric: setup runs it from create through resume, and the main
 * looper is then advanced six seconds so that work posted with delays up to that long runs. Every
 * window the shadow WindowManager holds is then scanned for the IconView, a down, move and up
 * gesture is sent to it, and the number of windows is logged at the end.
 */
package com.example.app;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.icon.touch.IconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

/**
 * Runs the example app under Robolectric, its host here: starts the activity, lets its ads play,
 * and drags the floating icon once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRun {
    @Test
    public void run() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(WindowManager.class));
        // Only IconView windows get the touches; every other window is left alone.
        for (View view : windows.getViews()) {
            if (view instanceof IconView) {
                // The gesture starts at (10, 10), moves to (200, 300) and lifts there, so it ends
                // far from where it began; all three events use 0 for down time and event time.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 300, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 300, 0));
            }
        }
        ExampleActivity.say("debug icon and panel windows: " + windows.getViews().size());
    }
}

/*
 * Contract of the icon's touch handling, fed event by event through onTouch. The two clamp methods
 * take a mutable Point and return nothing, and getVisibleRect returns a Rect of the kind
 * EdgeCalculator measures within.
 */
package app.icon.touch;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Turns the floating icon's touches into callbacks on its TouchCallback.
 */
public interface TouchController
{
    void setWindowParams(WindowManager.LayoutParams layoutParams);

    void setNotchSupported(boolean supported);

    void clampPosition(View view, Point position);

    void clampPositionWithNotch(View view, Point position);

    Rect getVisibleRect();

    void onTouch(View view, MotionEvent event);

    /**
     * Handed in by the app's floating-icon code, which moves the icon's window.
     */
    interface TouchCallback
    {
        void onDown();

        void onMove(int x, int y);

        void onUp(View view);

        void onSnap(int x, int y, int edge);

        void onCancel();
    }
}

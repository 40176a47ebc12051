/*
 * Implemented by the app: checkNotch takes the icon view, its position and an isInit flag, and
 * getNotchRect returns the rect.
 */
package app.sdk.core.impl.module.ui.floating.icon.notch;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Handed in by the app: tells whether a notch is in the icon's way, and the rect left visible.
 */
public interface NotchListener {
    boolean checkNotch(View view, Point position, boolean isInit);

    Rect getNotchRect();
}

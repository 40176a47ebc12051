/*
 * Contract for the floating icon's view: its edge state, touch reset, enter, exit and fade
 * scheduling, size queries, and the TouchController that handles its touches. Listeners for
 * settling at an edge and for touches are installed through setEdgeListener and setTouchCallback.
 */
package app.icon.touch;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A floating icon that sits at a screen edge (0 left, 1 right, 2 top, 3 bottom).
 */
public interface IconEdgeHost
{
    void setEdge(int edge);

    int getEdge();

    void resetTouch();

    void clearLayoutAnimation();

    View getIconView();

    void scheduleEnter();

    void scheduleExit();

    void cancelFade();

    void fadeIn();

    int getIconWidth();

    int getIconHeight();

    int getIconOffset();

    TouchController getController();

    View asView();

    void setEdgeListener(IconEdgeListener edgeListener);

    void setTouchCallback(EdgeCallback callback);

    void setIconBitmap(Bitmap bitmap);

    void setRedDotVisible(boolean show);

    void scheduleHide(boolean hideWithAnim, IconEdgeHost edgeHost);

    void dispatchHideNow();
}

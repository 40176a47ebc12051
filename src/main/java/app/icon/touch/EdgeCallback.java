/*
 * Set through IconEdgeHost.setTouchCallback; hide events carry the edge number and the host.
 */
package app.icon.touch;

/**
 * The app's side of the icon's touch and hide events.
 */
public interface EdgeCallback
{
    void onTouched(IconEdgeHost host);

    void onHide(int edge, IconEdgeHost host);

    void onRelease();
}

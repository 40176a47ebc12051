/*
 * Installed on an IconEdgeHost through setEdgeListener; onEdge carries the edge number.
 */
package app.icon.touch;

/**
 * Told when the icon settles at an edge, and when a touch releases it.
 */
public interface IconEdgeListener
{
    void onEdge(int edge, IconEdgeHost host);

    void onEdgeRelease();
}

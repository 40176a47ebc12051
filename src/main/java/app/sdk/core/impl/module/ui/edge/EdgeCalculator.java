/*
 * Measures the view's gap to each side of an area and returns the index of the smallest gap.
 */
package app.sdk.core.impl.module.ui.edge;

import android.graphics.Rect;
import android.view.View;

import app.sdk.core.impl.base.util.ScreenUtil;

/**
 * Picks the screen edge closest to a view placed at (x, y): 0 left, 1 right, 2 top, 3 bottom.
 * Distances are measured inside visibleRect, or the whole screen while that rect is empty.
 */
public class EdgeCalculator {
    public static int calculateEdge(View view, int x, int y, Rect visibleRect) {
        Rect area = visibleRect;
        if (area == null || area.isEmpty()) {
            area = new Rect(0, 0, ScreenUtil.getScreenWidth(view.getContext()), ScreenUtil.getScreenHeight(view.getContext()));
        }
        // Gaps use the measured size, so the view must already be measured; a 100x100 view at (50,
        // 900) in a 1080x1920 area gives 50, 930, 900 and 920, so edge 0.
        int[] distances = {
                x - area.left,
                area.right - (x + view.getMeasuredWidth()),
                y - area.top,
                area.bottom - (y + view.getMeasuredHeight())};
        int edge = 0;
        for (int i = 1; i < distances.length; i++) {
            // Strict less-than keeps the lower index on a tie, so left wins over right, top and
            // bottom.
            if (distances[i] < distances[edge]) {
                edge = i;
            }
        }
        return edge;
    }
}

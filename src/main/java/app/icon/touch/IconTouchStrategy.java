/*
 * Turns raw touch events on a floating icon into down, move, tap and edge-snap callbacks. onTouch
 * stores the latest raw coordinates and routes each action: a down starts two main-looper timers,
 * moves past a 12 px slop drag the icon relative to the window params, and an up either reports a
 * tap or snaps the icon to the nearest edge. The touching flag decides which way an up goes; the
 * tap timer or a drag clears it. The throttled flag makes later downs skip handleDown until a
 * one-second timer or a drag clears it. With a callback set, setWindowParams must be called before
 * a move or up reaches the drag or snap code, because both read windowParams.
 */
package app.icon.touch;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.impl.base.util.ScreenUtil;
import common.log.AppLog;
import app.sdk.core.impl.module.ui.floating.icon.notch.NotchListener;
import app.sdk.core.impl.module.ui.edge.EdgeCalculator;

public class IconTouchStrategy implements TouchController
{
    /**
     * Tap window from the platform, in milliseconds; an up inside it with no drag in between is
     * reported as a tap.
     */
    private static final long tapTimeout = ViewConfiguration.getTapTimeout();

    /**
     * Static, so one setNotchSupported call affects every instance of this class.
     */
    private static boolean notchSupported;

    // 位置计算
    private Context context;
    /**
     * Raw screen coordinates of the event being handled; onTouch writes them first so every helper
     * reads the current position.
     */
    private float currentRawX;
    private float currentRawY;
    /**
     * Where the last accepted down landed; isDragging measures slop from here.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Raw position last applied by a drag step; move deltas are taken from here, so each move adds
     * only the distance since the previous step.
     */
    private float lastRawX;
    private float lastRawY;
    private WindowManager.LayoutParams windowParams;
    private Point position;
    /**
     * Area the edge calculation works within; replaced by a notch listener's rect when one reports
     * a notch.
     */
    private Rect visibleRect = new Rect();

    // 事件辅助
    private boolean actionConsumed;
    /**
     * True from a down until the tap timer fires or a drag starts; while true, an up is reported
     * as a tap rather than snapped.
     */
    private boolean touching;
    private TouchController.TouchCallback callback;
    private List<NotchListener> listeners = new ArrayList<>();
    /**
     * Set on each accepted down and cleared after one second or on drag; while set, new downs do
     * not reach handleDown.
     */
    private boolean throttled;
    /**
     * Receives the two timers from handleDown: 21504 ends the tap window and 43008 ends the down
     * throttle, each clearing only its own flag.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            switch (message.what)
            {
                case 21504:
                    touching = false;
                    break;
                case 43008:
                    throttled = false;
                    break;
            }
        }
    };

    public IconTouchStrategy(Context context, TouchController.TouchCallback callback)
    {
        position = new Point();
        this.context = context;
        this.callback = callback;
    }

    /**
     * Applies the final delta and clamps, so a notch listener can replace visibleRect before it is
     * read. Then it picks the closest edge within that rect, pins the point to the edge and
     * reports onSnap.
     */
    private void snapToEdge(View view)
    {
        if (null != this.callback)
        {
            int dx = (int) (this.currentRawX - this.lastRawX);
            int dy = (int) (this.currentRawY - this.lastRawY);
            this.position.x = this.windowParams.x + dx;
            this.position.y = this.windowParams.y + dy;
            clampPosition(view, this.position);
            int closestEdge = EdgeCalculator.calculateEdge(view, this.position.x, this.position.y, getVisibleRect());
            AppLog.d("IconViewCommonTouchStrategy", "edge : " + closestEdge);
            clampToEdge(closestEdge, view, this.position);
            this.callback.onSnap(this.position.x, this.position.y, closestEdge);
        }
    }

    private void dragIcon(View view, MotionEvent event)
    {
        // The first qualifying move ends the tap window and the throttle and cancels both timers,
        // so the coming up snaps instead of tapping.
        if (this.touching)
        {
            this.touching = false;
            this.throttled = false;
            this.handler.removeMessages(21504);
            this.handler.removeMessages(43008);
        }
        if (null != this.callback)
        {
            // Example: windowParams.x 100, lastRawX 50, currentRawX 65 gives position.x 115, and
            // lastRawX then becomes 65.
            int dx = (int) (this.currentRawX - this.lastRawX);
            int dy = (int) (this.currentRawY - this.lastRawY);
            this.position.x = this.windowParams.x + dx;
            this.position.y = this.windowParams.y + dy;
            // Advanced only after the delta is taken; moving it first would make every delta zero.
            this.lastRawX = event.getRawX();
            this.lastRawY = event.getRawY();
            clampPosition(view, this.position);
            this.callback.onMove(this.position.x, this.position.y);
        }
    }

    /**
     * Slop is measured from the down point, not the last move, with 12 px on either axis: 10 px
     * right and 13 px down counts as dragging, 12 px exactly does not.
     */
    private boolean isDragging()
    {
        return Math.abs(this.currentRawX - this.downRawX) > 12.0f
                || Math.abs(this.currentRawY - this.downRawY) > 12.0f;
    }

    @Override
    public void setWindowParams(WindowManager.LayoutParams layoutParams)
    {
        this.windowParams = layoutParams;
    }

    @Override
    public void setNotchSupported(boolean supported)
    {
        notchSupported = supported;
    }

    @Override
    public void clampPosition(View view, Point position)
    {
        // Delegates entirely to the notch listeners with isInit false; with notch support off,
        // nothing changes.
        updateNotchRect(view, position, false);
    }

    @Override
    public Rect getVisibleRect()
    {
        return this.visibleRect;
    }

    public void addNotchListener(NotchListener listener)
    {
        this.listeners.add(listener);
    }

    @Override
    public void clampPositionWithNotch(View view, Point position)
    {
        // Same notch pass as clampPosition, but with isInit true.
        updateNotchRect(view, position, true);
    }

    /**
     * Pins the point to the screen for the chosen edge. Edge 1 keeps y in [0, height - view
     * height] and edge 3 keeps x in [0, width - view width]. Edge 2 and any other value keep y in
     * that range and x at 0 or above. Example: height 1920, view height 120, y 1850 becomes 1800.
     */
    private void clampToEdge(int edge, View view, Point point)
    {
        int width = ScreenUtil.getScreenWidth(this.context);
        int height = ScreenUtil.getScreenHeight(this.context);
        switch (edge)
        {
            case 1:
                if (point.y < 0)
                {
                    point.y = 0;
                }
                else if (point.y > height - view.getMeasuredHeight())
                {
                    point.y = height - view.getMeasuredHeight();
                }
                break;
            case 2:
                if (point.x < 0)
                {
                    point.x = 0;
                }
                if (point.y < 0)
                {
                    point.y = 0;
                }
                if (point.y < 0)
                {
                    point.y = 0;
                }
                else if (point.y > height - view.getMeasuredHeight())
                {
                    point.y = height - view.getMeasuredHeight();
                }
                if (point.x < 0)
                {
                    point.x = 0;
                }
                break;
            case 3:
                if (point.x > width - view.getMeasuredWidth())
                {
                    point.x = width - view.getMeasuredWidth();
                }
                else if (point.x < 0)
                {
                    point.x = 0;
                }
                break;
            default:
                if (point.y < 0)
                {
                    point.y = 0;
                }
                else if (point.y > height - view.getMeasuredHeight())
                {
                    point.y = height - view.getMeasuredHeight();
                }
                if (point.x < 0)
                {
                    point.x = 0;
                }
                break;
        }
    }

    /**
     * Starts the tap window and the throttle, then records the down point as both the slop origin
     * and the drag origin.
     */
    private void handleDown(MotionEvent event)
    {
        this.touching = true;
        this.actionConsumed = false;
        this.throttled = true;
        // The two timers run independently, tapTimeout for the tap window and 1000 ms for the
        // throttle.
        this.handler.sendEmptyMessageDelayed(21504, tapTimeout);
        this.handler.sendEmptyMessageDelayed(43008, 1000);
        if (null != this.callback)
        {
            this.callback.onDown();
        }
        this.lastRawX = event.getRawX();
        this.lastRawY = event.getRawY();
        this.downRawX = event.getRawX();
        this.downRawY = event.getRawY();
    }

    /**
     * The first listener whose checkNotch returns true supplies the new visible rect and later
     * listeners are not asked; if none matches, the previous rect stays.
     */
    private void updateNotchRect(View view, Point position, boolean isInit)
    {
        if (!notchSupported)
        {
            AppLog.d("IconViewCommonTouchStrategy", "app not support notch");
            return;
        }
        for (NotchListener listener : this.listeners)
        {
            if (listener.checkNotch(view, position, isInit))
            {
                this.visibleRect = listener.getNotchRect();
                break;
            }
        }
    }

    /**
     * Returns true when the up falls inside the tap window and reports onUp at most once; false
     * sends onTouch on to snapToEdge.
     */
    private boolean handleUp(View view)
    {
        if (this.touching)
        {
            // actionConsumed stops a second up in the same touch from calling onUp again;
            // handleDown resets it.
            if (this.actionConsumed)
            {
                return true;
            }
            this.actionConsumed = true;
            // Only the tap timer is cancelled, so touching stays true after this up until the next
            // drag or down.
            this.handler.removeMessages(21504);
            if (null != this.callback)
            {
                this.callback.onUp(view);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTouch(View view, MotionEvent event)
    {
        this.currentRawX = event.getRawX();
        this.currentRawY = event.getRawY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A down within the throttle skips handleDown, so no onDown fires and neither
                // timer restarts.
                if (this.throttled)
                {
                    AppLog.d("IconViewCommonTouchStrategy", "isThrottle");
                    // The ignored down still starts the points its moves and up measure from.
                    this.lastRawX = this.downRawX = this.currentRawX;
                    this.lastRawY = this.downRawY = this.currentRawY;
                    return;
                }
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging())
                {
                    dragIcon(view, event);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // An up outside the tap window, or after a drag, snaps to an edge.
                if (!handleUp(view))
                {
                    snapToEdge(view);
                    break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only notifies the callback; flags and timers are left as they are.
                if (null != this.callback)
                {
                    this.callback.onCancel();
                    break;
                }
                break;
        }
    }
}

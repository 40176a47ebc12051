/*
 * A draggable floating debug icon placed in its own panel window at the screen's top-left origin.
 * A touch down records where the finger landed and starts an endless 800 ms spin. Moving more than
 * 12 pixels from that point drags the window with the finger. Lifting stops the spin and either
 * counts as a click, which opens the config panel through DebugPanelManager, or snaps the icon to
 * the left edge. show() and hide() add the icon to, or remove it from, the manager's shared
 * WindowManager.
 */
package ysdk.debug.ui;

import ysdk.debug.DebugPanelManager;

import app.sdk.core.impl.base.util.res.ResourceUtil;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DebugIconView extends LinearLayout implements View.OnClickListener {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ImageView iconImage;
    private Animation rotateAnimation;
    /**
     * Static cache shared by all instances, where 0 means not yet read. If the platform dimension
     * is missing it stays 0 and the lookup repeats on every call.
     */
    private static int statusBarHeight;

    private float currentRawX;
    private float currentRawY;

    private float touchDownX;
    private float touchDownY;
    private float touchDownRawX;
    private float touchDownRawY;
    private boolean moved;

    public DebugIconView(Context context) {
        super(context);
        View view = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_debug_icon_view"), this);
        iconImage = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_icon_image"));
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // With START|TOP gravity, x and y are offsets from the top-left corner, which dragTo() and
        // snapToEdge() rely on.
        layoutParams.gravity = Gravity.START|Gravity.TOP;
        // The icon window never takes focus, and touches outside it still reach the windows
        // beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        setOnClickListener(this);
        initAnimation();
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Distance is measured from the touch-down point, not the last move. For example, a down at
     * rawX 100 followed by a move to 110 is 10, which does not count; a move to 113 is 13, which
     * starts the drag.
     */
    private boolean isDragging() {
        // 手指移动超过阈值时视为正在拖动
        return (Math.abs(currentRawX - touchDownRawX) > 12)
                || (Math.abs(currentRawY - touchDownRawY) > 12);
    }

    private void snapToEdge() {
        // Only x is reset, so the icon keeps its dragged height and lands on the left edge.
        layoutParams.x = 0;
        windowManager.updateViewLayout(this, layoutParams);
        this.setAlpha(1.0f);
    }

    private void initAnimation() {
        if (rotateAnimation == null) {
            // Rotating from 359 to 0 degrees around the view's centre spins the icon
            // counter-clockwise.
            rotateAnimation = new RotateAnimation(359, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
            // 匀速
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // 动画时间
            rotateAnimation.setDuration(800);
            // 设置重复执行
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
    }

    private void dragTo() {
        int startY = 60;
        // Subtracting the finger's offset inside the view keeps the same spot of the icon under
        // the finger. For example, rawX 300 with touchDownX 20 gives x 280. For y, a raw 500 with
        // a status bar of 60 and touchDownY 20 gives 440 - 20 - 60 = 360.
        layoutParams.x = (int) (currentRawX - touchDownX);
        layoutParams.y = (int) (currentRawY - touchDownY) - startY;
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public void onClick(View v) {
        DebugPanelManager.getInstance().showConfigView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Updated before the switch so that isDragging() and dragTo() use this event's position.
        currentRawX = event.getRawX();
        // The status bar height is removed here and again for the touch-down point below, so both
        // values share one origin.
        currentRawY = event.getRawY() - getStatusBarHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iconImage.startAnimation(rotateAnimation);
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging()) {
                    dragTo();
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                iconImage.clearAnimation();
                // moved is set only once a drag has started. It is cleared after a drag ends or on
                // any other action, so each gesture starts as a possible click.
                if (!moved) {
                    this.performClick();
                } else {
                    snapToEdge();
                    moved = false;
                }
                break;
            default:
                moved = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void hide() {
        // The window manager reference is dropped after removal, so a later show() fetches the
        // manager's current one again.
        this.setVisibility(GONE);
        if (windowManager != null) {
            windowManager.removeView(this);
        }
        windowManager = null;
    }

    public void show() {
        windowManager = DebugPanelManager.getInstance().getWindowManager();
        // A null parent means the icon is not in a window yet, so it is added with the shared
        // layout params. Otherwise only its layout is refreshed.
        if (this.getParent() == null) {
            windowManager.addView(this, layoutParams);
        } else {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

}

/*
 * Floating icon view that inflates its layout, sizes the icon from an edge config, and forwards
 * every touch to a TouchController after notifying its touch callback and edge listener. Delayed
 * work is queued as messages on an internal handler: enter, exit, dim, hide and fade-out each use
 * one message code that handleMessage maps back to a method. A down cancels any pending dim or
 * hide, and an up or cancel clears the image animation and reports release. The current edge is
 * set from outside. It picks which of the four red dots shows and is passed to the edge and hide
 * callbacks.
 */
package app.icon.touch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ysdk.shell.framework.d;

import app.sdk.core.impl.base.util.res.ResourceUtil;
import app.sdk.core.impl.base.util.ScreenUtil;
import app.sdk.core.impl.base.thread.MainThreadHelper;
import common.log.AppLog;
import app.sdk.core.impl.base.anim.AlphaAnimations;
import app.sdk.core.impl.module.ui.floating.icon.EdgeConfig;

public class IconView extends LinearLayout implements IconEdgeHost
{
    private Animation spinAnimation;
    private Bitmap iconBitmap;
    private TouchController controller;
    private View iconLayout;
    private ImageView icon;
    private ImageView redLeft;
    private ImageView redRight;
    private ImageView redUp;
    private ImageView redDown;
    private boolean spinEnabled = false;
    private int[] windowLocation = new int[2];
    /**
     * Pixel size of the icon; it starts from the layout params and is replaced by configured dp
     * values when both are positive.
     */
    private int iconWidth;
    private int iconHeight;
    private IconEdgeListener edgeListener;
    private EdgeCallback touchCallback;
    private MainThreadHelper mainThreadHelper = MainThreadHelper.getInstance();

    // 贴边相关
    private int edge = 0;

    /**
     * Handler bound to the looper from d.k().a(0); each message code maps to one action below.
     */
    private Handler handler = new Handler(d.k().a(0))
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case -1:
                    // instanceof also rejects a null obj, so a hide scheduled with no host does
                    // nothing.
                    if (msg.obj instanceof IconEdgeHost)
                    {
                        IconEdgeHost host = (IconEdgeHost) msg.obj;
                        hideIcon(host);
                    }
                    break;
                case 1:
                    fadeIconAlpha();
                    break;
                case 1792:
                    onEdgeTimeout();
                    break;
                case 896:
                    notifyEdgeAction();
                    break;
                case 448:
                    fadeOutIcon();
                    break;
            }
        }
    };
    /**
     * Animator from the last fadeIn, kept so cancelFade can stop it.
     */
    private Animator fadeAnimator;
    /**
     * Set when fadeIn starts and cleared only by cancelFade, so repeated fadeIn calls do nothing
     * until then.
     */
    private boolean fading;

    public IconView(Context context, TouchController touchController)
    {
        super(context);
        this.controller = touchController;
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_icon_view"), this);
        this.iconLayout = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_layout"));
        this.icon = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon"));
        this.redLeft = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redl"));
        this.redRight = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redr"));
        this.redUp = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redu"));
        this.redDown = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redd"));
        // Defaults come from the inflated layout's params.
        this.iconWidth = iconLayout.getLayoutParams().width;
        this.iconHeight = iconLayout.getLayoutParams().height;
        int width = EdgeConfig.getInstance().getWidth();
        int height = EdgeConfig.getInstance().getHeight();
        // Both configured dimensions must be positive to override the defaults, so one configured
        // side alone is ignored.
        if (width > 0 && height > 0)
        {
            // 获取到配置的宽高，使用该值生成宽高图
            this.iconWidth = ScreenUtil.dp2px(this.getContext(), width);
            this.iconHeight = ScreenUtil.dp2px(this.getContext(), height);
        }
        // Written to both the container and the image so they share one size, before the view is
        // first laid out.
        iconLayout.getLayoutParams().width = this.iconWidth;
        iconLayout.getLayoutParams().height = this.iconHeight;
        icon.getLayoutParams().width = this.iconWidth;
        icon.getLayoutParams().height = this.iconHeight;

        initSpinAnimation();
    }

    private void initSpinAnimation()
    {
        // Built once and reused; the 359-to-0 degree sweep turns the icon counter-clockwise.
        if (spinAnimation == null)
        {
            // 旋转动画
            spinAnimation = new RotateAnimation(
                    359, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,     // 旋转中心X（相对自身50%）
                    Animation.RELATIVE_TO_SELF, 0.5f);    // 旋转中心Y（相对自身50%）
            spinAnimation.setInterpolator(new LinearInterpolator());
            spinAnimation.setDuration(800);    // 800ms 一个循环
            spinAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
        }
    }

    /**
     * On the main thread the bitmap is set directly; otherwise the change is posted through
     * MainThreadHelper. The posted code reads iconBitmap when it runs, so the newest bitmap set by
     * then wins.
     */
    private void updateBitmap()
    {
        try
        {
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                this.icon.setImageBitmap(this.iconBitmap);
            }
            else
            {
                mainThreadHelper.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        IconView.this.icon.setImageBitmap(IconView.this.iconBitmap);
                    }
                });
            }
        }
        catch (Exception e)
        {
            AppLog.e("YSDK_ICON_VIEW", e);
        }
    }

    /**
     * Shows exactly one dot for the current edge and hides the other three: 0 shows the right dot,
     * 2 the bottom, 3 the top, and 1 or any other value the left.
     */
    private void showEdgeRedDot()
    {
        switch (edge)
        {
            case 0:
                redRight.setVisibility(View.VISIBLE);
                redLeft.setVisibility(View.INVISIBLE);
                redUp.setVisibility(View.INVISIBLE);
                redDown.setVisibility(View.INVISIBLE);
                break;
            case 2:
                redDown.setVisibility(View.VISIBLE);
                redRight.setVisibility(View.INVISIBLE);
                redLeft.setVisibility(View.INVISIBLE);
                redUp.setVisibility(View.INVISIBLE);
                break;
            case 3:
                redUp.setVisibility(View.VISIBLE);
                redLeft.setVisibility(View.INVISIBLE);
                redRight.setVisibility(View.INVISIBLE);
                redDown.setVisibility(View.INVISIBLE);
                break;
            default:
                redLeft.setVisibility(View.VISIBLE);
                redRight.setVisibility(View.INVISIBLE);
                redUp.setVisibility(View.INVISIBLE);
                redDown.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Handler target for the enter message; it ends in the same edge notification as the exit
     * message, only after a different delay.
     */
    private void onEdgeTimeout()
    {
        notifyEdgeAction();
    }

    /**
     * Animates the whole view's alpha property from 0.35 to 0 over 300 ms; the view stays
     * transparent until something sets alpha again, such as the next touch.
     */
    private void fadeOutIcon()
    {
        getLocationInWindow(windowLocation);
        ValueAnimator fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 0.35F, 0.0F);
        fadeOut.setDuration(300);
        fadeOut.start();
    }

    /**
     * A view animation on the image only, 1 to 0.5 over 300 ms; fillAfter keeps it dimmed until
     * clearAnimation runs, as in resetTouch.
     */
    private void fadeIconAlpha()
    {
        Animation dim = new AlphaAnimation(1F, 0.5F);
        dim.setDuration(300);
        dim.setFillAfter(true);
        icon.startAnimation(dim);
    }

    /**
     * Hands the current edge and this view to the edge listener; if that throws
     * IllegalArgumentException, the listener is released instead.
     */
    private void notifyEdgeAction()
    {
        try
        {
            if (null != edgeListener)
            {
                edgeListener.onEdge(edge, this);
            }
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            if (null != edgeListener)
            {
                edgeListener.onEdgeRelease();
            }
        }
    }

    private void hideIcon(IconEdgeHost edgeHost)
    {
        // Restores the image's own alpha to fully opaque before the callback hides the icon at the
        // current edge.
        icon.setAlpha(1F);
        AppLog.d("YSDK_ICON_VIEW", "hideIcon edge : " + edge);
        if (null != touchCallback)
        {
            touchCallback.onHide(edge, edgeHost);
        }
    }


    @Override
    public void setEdge(int edge)
    {
        this.edge = edge;
    }

    /**
     * Consumes every event, returning true even with no controller, and never calls super, so
     * child views receive no touches. Each event first restores full view alpha and calls
     * onEdgeRelease, before the controller sees it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (null != touchCallback)
        {
            touchCallback.onTouched(this);
            setAlpha(1F);
        }

        if (null != edgeListener)
        {
            edgeListener.onEdgeRelease();
        }

        if (null != controller)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if (spinEnabled)
                    {
                        icon.startAnimation(spinAnimation);
                    }
                    // Drops a pending dim or hide so neither fires while the icon is held.
                    handler.removeMessages(1);
                    handler.removeMessages(-1);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    resetTouch();
                    break;
            }
            // The controller gets iconLayout, not this view, as the touched view.
            controller.onTouch(iconLayout, event);
        }
        return true;
    }

    @Override
    public int getEdge()
    {
        return edge;
    }

    @Override
    public void resetTouch()
    {
        // Clears whatever view animation is on the image, spin or dim, before both listeners are
        // told of the release.
        icon.clearAnimation();
        if (null != touchCallback)
        {
            touchCallback.onRelease();
        }
        if (null != edgeListener)
        {
            edgeListener.onEdgeRelease();
        }
    }

    @Override
    public void clearLayoutAnimation()
    {
        // Only clears an animation that has started; one still waiting to start is left in place.
        if (iconLayout.getAnimation() != null && iconLayout.getAnimation().hasStarted())
        {
            iconLayout.clearAnimation();
        }
    }

    @Override
    public View getIconView()
    {
        return icon;
    }


    @Override
    public void scheduleEnter()
    {
        AppLog.d("YSDK_ICON_VIEW", "enter");
        // After 500 ms, message 1792 runs onEdgeTimeout and so notifies the edge listener.
        Message message = Message.obtain();
        message.what = 1792;
        handler.sendMessageDelayed(message, 500L);
    }

    @Override
    public void cancelFade()
    {
        // Cleared even when no animator is running, which lets the next fadeIn run.
        fading = false;
        if (null != fadeAnimator && fadeAnimator.isRunning())
        {
            fadeAnimator.cancel();
        }
    }

    @Override
    public void scheduleExit()
    {
        // Same edge notification as scheduleEnter but after 200 ms; both can be pending at once
        // and neither cancels the other.
        Message message = Message.obtain();
        message.what = 896;
        handler.sendMessageDelayed(message, 200L);
    }

    @Override
    public int getIconHeight()
    {
        return this.iconHeight;
    }

    @Override
    public int getIconOffset()
    {
        return 0;
    }

    @Override
    public TouchController getController()
    {
        return this.controller;
    }

    @Override
    public View asView()
    {
        return this;
    }

    @Override
    public void fadeIn()
    {
        if (this.fading)
        {
            return;
        }
        try
        {
            fading = true;
            fadeAnimator = AlphaAnimations.alpha(this, 0.35F, 1.0F);
            fadeAnimator.setDuration(300);
            fadeAnimator.start();
        }
        catch (IllegalArgumentException e)
        {
        }
    }

    @Override
    public int getIconWidth()
    {
        return this.iconWidth;
    }

    @Override
    public void setEdgeListener(IconEdgeListener edgeListener)
    {
        this.edgeListener = edgeListener;
    }

    @Override
    public void setTouchCallback(EdgeCallback callback)
    {
        this.touchCallback = callback;
    }

    @Override
    public void setIconBitmap(Bitmap bitmap)
    {
        // Null is logged and ignored, keeping the previous bitmap.
        if (null == bitmap)
        {
            AppLog.w("YSDK_ICON_VIEW", "Icon bitmap is Empty can`t update");
            return;
        }
        // Passing the same instance again skips the update, so a bitmap changed in place is not
        // re-applied through here.
        if (null != this.iconBitmap && this.iconBitmap == bitmap)
        {
            // 浮标Bitmap没有发生变化，不更新Bitmap数据
            return;
        }
        this.iconBitmap = bitmap;
        updateBitmap();
    }

    @Override
    public void setRedDotVisible(boolean show)
    {
        // Showing defers to the current edge; hiding clears all four dots regardless of edge.
        if (show)
        {
            showEdgeRedDot();
        }
        else
        {
            redRight.setVisibility(View.INVISIBLE);
            redLeft.setVisibility(View.INVISIBLE);
            redUp.setVisibility(View.INVISIBLE);
            redDown.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void scheduleHide(boolean hideWithAnim, IconEdgeHost edgeHost)
    {
        // Queues message -1 carrying the host, 300 ms later with hideWithAnim and otherwise
        // without delay; a down that arrives first removes it.
        Message message = Message.obtain();
        message.what = -1;
        message.obj = edgeHost;
        if (hideWithAnim)
        {
            handler.sendMessageDelayed(message, 300);
        }
        else
        {
            handler.sendMessage(message);
        }
    }

    @Override
    public void dispatchHideNow()
    {
        Message message = Message.obtain();
        message.what = 448;
        // dispatchMessage runs handleMessage at once on the calling thread instead of queuing, so
        // the fade-out starts before this returns.
        handler.dispatchMessage(message);
    }
}

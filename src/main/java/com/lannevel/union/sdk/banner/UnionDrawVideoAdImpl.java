/*
 * Wraps one draw video ad from one of four sources, "adx", "tt", "ks" or "gdt", behind the
 * UnionDrawVideoAd interface. Each constructor fixes source and stores one SDK object, and most
 * methods branch on source and on which object is non-null. setInteractionListener does the
 * rendering: it builds or requests the ad view, wires the listener classes of this package, and
 * reports render success either directly or through an SDK callback. render() then starts adx
 * playback or the tt detail animation. The listener classes read and write this object's
 * package-private fields and the static timer, and release() clears them.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.bidding.PreloadManager;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Construction time in ms, the base for getCacheTime and isValid.
     */
    private long createTime = 0;
    /**
     * Set by setVideoListener and called by the video callbacks in this package; it may be null,
     * so each call site checks it.
     */
    UnionDrawVideoAd.VideoListener videoListener;
    /**
     * Set by setInteractionListener; once it is non-null, later calls to that method return at
     * once. Cleared by release().
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    /**
     * Receives title, cancel and download events from the download confirmation dialogs.
     */
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;
    /**
     * "tt", "ks", "adx" or "gdt", chosen by the constructor and compared without case throughout.
     */
    private String source;
    //adx
    private LiquidDrawVideoAd drawAdx;
    private KsDrawAd ksDrawAd;
    /**
     * tt self-rendered ad; it shares source "tt" with ttExpressAd, and whichever of the two is
     * non-null picks the path.
     */
    private TTDrawFeedAd ttAdData;
    private TTNativeExpressAd ttExpressAd;
    AdInfo adInfo;
    private NativeUnifiedADData gdtAdData;
    /**
     * Layout mode read by the tt self-rendered, ks and gdt paths: 1 adds the countdown, 3 hides
     * the info container until it slides in, and the tt self-rendered path uses its second layout
     * for any value outside 1–3. The adx and template constructors leave it 0.
     */
    int scene;
    /**
     * Static, so one countdown slot is shared by every instance: each new countdown cancels the
     * stored one whichever ad started it, and release() on any instance stops it.
     */
    static CountDownTimer timer;
    /**
     * View built by setInteractionListener for tt self-rendered and gdt ads, returned by
     * getDrawView.
     */
    private View view;
    /**
     * Detail animation of the tt layout outside scenes 1–3; render() cancels it before starting a
     * new one.
     */
    private Animator animator;
    KSDrawVideoAdViewHolder ksAdViewHolder;
    /**
     * Holder for the tt layout outside scenes 1–3; null until setInteractionListener builds it,
     * and again after release().
     */
    DrawVideoAdViewHolder adViewHolder;
    /**
     * Holder for the tt scenes 1–3 layout, read by the tt listeners and FeedCountDownTimer.
     */
    TTDrawVideoAdViewHolder ttAdViewHolder;
    private GDTDrawVideoAdViewHolder gdtAdViewHolder;
    /**
     * Wall-clock ms of the last start or resume, 0 after a pause; each pause report subtracts it
     * from the current time.
     */
    long playStartTime = 0;
    /**
     * Countdown ms left in scene 1: set to adInfo.videoDuration on start, cut by 1000 per tick,
     * and used to restart the timer after a pause.
     */
    long remainingTime = 0;
    /**
     * Passed to PreloadManager on every show.
     */
    UnionAdSlot adSlot;

    /**
     * tt self-rendered ad. This is the only constructor that reads scene from adSlot, so adSlot
     * must not be null here.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "tt";
        this.ttAdData = ad;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * tt template ad; scene stays 0, and the template path never reads it.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "tt";
        this.ttExpressAd = ad;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * ks ad with an explicit scene, which KsInteractionListener checks before running the
     * countdown.
     */
    public UnionDrawVideoAdImpl(KsDrawAd data, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksDrawAd = data;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * adx ad; scene stays 0, and the adx path does not read it.
     */
    public UnionDrawVideoAdImpl(final LiquidDrawVideoAd data, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "adx";
        this.drawAdx = data;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * gdt ad with an explicit scene, which createGdtView uses to pick the layout variant.
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData data, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "gdt";
        this.gdtAdData = data;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Returns seconds. adx asks the ad; the other sources divide adInfo.videoDuration, held in ms,
     * by 1000, e.g. 15000 gives 15.0. Returns 0 when the needed object is null or source matches
     * none of the four.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source)) {
            if (drawAdx != null) {
                return drawAdx.getDuration();
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.videoDuration / 1.0E3D;
            }
        }
        if ("ks".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.videoDuration / 1.0E3D;
            }
        }

        if ("gdt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.videoDuration / 1.0E3D;
            }
        }

        return 0;
    }

    /**
     * "" when adInfo is null.
     */
    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        } else {
            return adInfo.wfSort;
        }
    }

    /**
     * -1 when adInfo is null.
     */
    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        } else {
            return adInfo.proType;
        }
    }

    /**
     * adx reads the ad's own title; the other sources read adInfo.title. Returns "" when that
     * object is null.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source)) {
            if (drawAdx != null) {
                return drawAdx.getTitle();
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.title;
            }

        }
        if ("ks".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.title;
            }
        }
        if ("gdt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.title;
            }
        }


        return "";
    }

    @Override
    public String getSource() {
        return this.source;
    }

    /**
     * Builds and renders the ad for the current source and installs the SDK listeners. Once a
     * non-null listener is stored, later calls return at once. adx renders and forwards success
     * from its own callback. tt self-rendered and gdt build a view and call onRenderSuccess at
     * once with 0 sizes. tt template calls render() and reports through
     * ExpressInteractionListener. ks reports at once with screen sizes.
     */
    @Override
    public void setInteractionListener(final InteractionListener listener) {
        if (interactionListener != null) {
            return;
        }
        this.interactionListener = listener;
        if ("adx".equalsIgnoreCase(source)) {
            // With a null drawAdx nothing below matches "adx", so the call only stores the
            // listener.
            if (drawAdx != null) {
                //设置广告交互监听器
                drawAdx.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view, int position) {

                    }

                    @Override
                    public void onAdClicked(View view, int position) {

                    }

                    @Override
                    public void onRenderSuccess(View drawView, float width, float height) {
                        listener.onRenderSuccess(drawView, width, height);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }
                });
                //显示广告视图
                drawAdx.render();
                return;
            }
        }
        // tt self-rendered ad. Scenes 1–3 use listitem_tt_ad_draw_video with the scene-aware
        // listeners; any other scene uses listitem_ad_draw_video with the detail card that
        // render() animates.
        if ("tt".equalsIgnoreCase(source) && ttAdData != null) {
            View v = null;
            TTDrawFeedAd data = ttAdData;

            if (scene == 1 || scene == 2 || scene == 3) {
                if (data != null) {
                    Context context = AdUnionTool.getAdTool().getContext();

                    data.setCanInterruptVideoPlay(true);
                    v = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttAdViewHolder = new TTDrawVideoAdViewHolder(v);
                    // Scene 3 starts with the info container hidden; NativeAdInteractionListener
                    // slides it in after the show.
                    if (scene == 3) {
                        ttAdViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttAdViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttAdViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK's own video view, moved into video_layout below.
                    View adContentView = data.getAdView();
                    data.setCanInterruptVideoPlay(true);

                    if (data.getVideoCoverImage() != null && data.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(data.getVideoCoverImage().getImageUrl()).into(ttAdViewHolder.img_thumb);
                    }

                    ttAdViewHolder.ad_title.setText(data.getTitle());
                    // Interaction type 4 gets the download label, and below it also gets the title
                    // dialog and FeedDownloadListener; any other type gets the landing label.
                    ttAdViewHolder.ad_action.setText(data.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // The countdown view shows only in scene 1 with a positive duration, the same
                    // case in which FeedVideoListener starts a timer; scenes 2 and 3 show the
                    // title as the description instead.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttAdViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttAdViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttAdViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttAdViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttAdViewHolder.tv_ad_desc.setText(data.getTitle());
                    }


                    // The container and the action layout are click views in every case. The title
                    // joins them except for type 4, where TitleClickListener opens the
                    // confirmation dialog instead. The creative list stays empty.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(ttAdViewHolder.layout_container_ad);
                    ArrayList<View> creativeViewList = new ArrayList<>();
                    if (data.getInteractionType() == 4) {
                        ttAdViewHolder.layoutTitle.setOnClickListener(new TitleClickListener(this, context, data));
                    } else {
                        clickViewList.add(ttAdViewHolder.layoutTitle);

                    }
                    clickViewList.add(ttAdViewHolder.layoutAction);
                    data.registerViewForInteraction(ttAdViewHolder.layout_container_ad, clickViewList, creativeViewList, new NativeAdInteractionListener(this));

                    data.setVideoAdListener(new FeedVideoListener(this));
                    if (data.getInteractionType() == 4) {
                        data.setDownloadListener(new FeedDownloadListener(this));
                    }

                    // Clears video_layout before adding the SDK video view, so it holds just that
                    // one child.
                    ttAdViewHolder.video_layout.removeAllViews();
                    ttAdViewHolder.video_layout.addView(adContentView);
                }


            } else {
                // Any other scene gets the full layout: head and app icons, a description ending
                // in an inline logo, a progress bar and the detail card.
                if (data != null) {
                    Context context = AdUnionTool.getAdTool().getContext();

                    data.setCanInterruptVideoPlay(true);
                    v = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    adViewHolder = new DrawVideoAdViewHolder(v);
                    adViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View adContentView = data.getAdView();
                    data.setCanInterruptVideoPlay(true);
                    // Without an icon URL, both icons fall back to the SDK's ad logo bitmap.
                    if (data.getIcon() == null || data.getIcon().getImageUrl() == null) {
                        adViewHolder.iv_head_icon.setImageBitmap(data.getAdLogo());
                        adViewHolder.iv_app_icon.setImageBitmap(data.getAdLogo());
                    } else {
                        Glide.with(context).load(data.getIcon().getImageUrl()).into(adViewHolder.iv_head_icon);
                        Glide.with(context).load(data.getIcon().getImageUrl()).into(adViewHolder.iv_app_icon);


                    }

                    if (data.getVideoCoverImage() != null && data.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(data.getVideoCoverImage().getImageUrl()).into(adViewHolder.img_thumb);
                    }

                    adViewHolder.user_nick_name.setText(data.getTitle());

                    adViewHolder.tv_app_name.setText(data.getTitle());
                    adViewHolder.tv_desc.setText(data.getDescription());
                    adViewHolder.tv_app_desc.setText(data.getDescription());
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);//获取drawable
                    // The logo is sized 28 by 16 dp; at density 2.0, dpToPx gives 56 by 32 px.
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan span = new ImageSpan(drawable);
                    // Span 1–3 covers "ad", so the image stands in for those two characters, and
                    // the leading space separates it from the description.
                    String text = " ad";
                    //创建一个 SpannableString对象
                    SpannableString sb = new SpannableString(text);
                    //用ImageSpan对象替换你输入的文本
                    sb.setSpan(span, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    adViewHolder.tv_desc.append(sb);

                    adViewHolder.video_layout.removeAllViews();
                    adViewHolder.video_layout.addView(adContentView);


                    // The SDK duration times 1000, truncated, becomes the progress bar's max, e.g.
                    // 15.5 gives 15500.
                    int totalDuration = (int) (data.getVideoDuration() *1000);
                    adViewHolder.pb_ad.setMax(totalDuration);

                    // The close button slides the detail card away and brings the row back through
                    // CloseDetailClickListener.
                    adViewHolder.iv_close.setOnClickListener(new CloseDetailClickListener(this));
                    adViewHolder.tv_video_ad_action.setSelected(true);
                    // When the button text equals the view_detail string, " >" is appended to both
                    // action labels.
                    if (context.getResources().getString(R.string.view_detail).equals(data.getButtonText())) {

                        adViewHolder.btn_video_ad_action.setText(data.getButtonText() + " >");
                        adViewHolder.tv_video_ad_action.setText(data.getButtonText() + " >");
                    } else {
                        adViewHolder.btn_video_ad_action.setText(data.getButtonText());
                        adViewHolder.tv_video_ad_action.setText(data.getButtonText());
                    }


                    // The container and both action labels are click views; the creative list
                    // stays empty.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(adViewHolder.layout_container_ad);
                    ArrayList<View> creativeViewList = new ArrayList<>();

                    clickViewList.add(adViewHolder.btn_video_ad_action);
                    clickViewList.add(adViewHolder.tv_video_ad_action);
                    data.registerViewForInteraction(adViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAdInteractionListener(this));


                    // TTFeedVideoListener runs no countdown, unlike FeedVideoListener in scenes
                    // 1–3.
                    data.setVideoAdListener(new TTFeedVideoListener(this));
                    if (data.getInteractionType() == 4) {
                        data.setDownloadListener(new SelfRenderDownloadListener(this));
                    }
                }
            }


            // Stored for getDrawView; success is reported with 0 width and height.
            view = v;
            this.interactionListener.onRenderSuccess(view, 0, 0);
            return;
        }
        // gdt builds its view in createGdtView and reports success at once; a null gdtAdData
        // matches nothing below, so the call returns without a report.
        if ("gdt".equalsIgnoreCase(source)) {
            if (gdtAdData != null) {
                view = createGdtView(gdtAdData);
                interactionListener.onRenderSuccess(view, 0, 0);
                return;
            }
        }

        // Listeners are set before render() so its callbacks reach ExpressInteractionListener,
        // which forwards render success.
        if ("tt".equalsIgnoreCase(source)) {
            if (ttExpressAd != null) {
                ttExpressAd.setCanInterruptVideoPlay(true);

                //设置广告交互监听器
                ttExpressAd.setExpressInteractionListener(new ExpressInteractionListener(this));
                //设置视频播放状态回调
                ttExpressAd.setVideoAdListener(new ExpressVideoListener(this));
                // Only interaction type 4 gets a download listener.
                if (ttExpressAd.getInteractionType() == 4) {
                    ttExpressAd.setDownloadListener(new TemplateDownloadListener(this));
                }
                ttExpressAd.render();

                return;
            }
        }

        // ks reports success at once with the screen width in dp and UIUtils.getHeight for the
        // current activity, then sets its interaction listener; getDrawView later asks the ad for
        // its view again.
        if ("ks".equalsIgnoreCase(source)) {
            if (ksDrawAd != null) {
                if (listener != null) {
                    float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                    float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                    listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
                }
                ksDrawAd.setAdInteractionListener(new KsInteractionListener(this));
            }
            return;
        }

    }


    /**
     * Replaces the video listener on every call; unlike setInteractionListener, it is not limited
     * to the first call.
     */
    @Override
    public void setVideoListener(final VideoListener listener) {
        this.videoListener = listener;

    }

    /**
     * Whole seconds since construction, as a string; e.g. 65400 ms gives "65".
     */
    @Override
    public String getCacheTime() {
        long time = (System.currentTimeMillis() - this.createTime) / 1000;
        return time + "";
    }

    /**
     * Valid while the age is under adInfo.validDuration ms when that is positive, else under
     * 1200000 ms (20 minutes); e.g. an age of 1199999 ms is valid and 1200000 ms is not.
     */
    @Override
    public boolean isValid() {
        long maxValid = 1200000L;
        if (adInfo != null && adInfo.validDuration > 0) {
            maxValid = adInfo.validDuration;
        }

        return System.currentTimeMillis() - createTime < maxValid;
    }


    /**
     * Destroys the gdt and tt self-rendered ad objects; release() destroys the adx and tt template
     * objects and nulls the rest.
     */
    @Override
    public void destroy() {

        if (this.gdtAdData != null) {
            this.gdtAdData.destroy();
        }

        if (this.ttAdData != null) {
            this.ttAdData.destroy();
        }
    }

    /**
     * Starts playback or animation once the view is in place. adx starts its video on the main
     * looper, and tt self-rendered outside scenes 1–3 resets and replays the detail animation.
     * Every other case returns without doing anything.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source)) {
            if (drawAdx == null) {
                return;
            }

            // Posted to the main looper so startVideo runs on the UI thread, whichever thread
            // calls render().
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    drawAdx.startVideo();
                }
            });
            return;
        }

        if ("tt".equalsIgnoreCase(source)) {
            if (ttAdData == null) {
                return;
            }

            // adViewHolder exists only in this case and only after setInteractionListener has
            // built it, so that call must come first.
            if (scene != 1 && scene != 2 && scene != 3) {
                // A running detail animation is cancelled so two never overlap.
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }

                // Resets to the starting state: button hidden and unselected, card hidden at x
                // -1000, row at 0. CloseDetailAnimListener and ShowDetailAnimListener both rely on
                // the -1000 offset.
                adViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                adViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                adViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                adViewHolder.rl_ad_detail_card.clearAnimation();

                adViewHolder.ll_ad_detail.setTranslationX(0);
                adViewHolder.ll_ad_detail.clearAnimation();


                adViewHolder.btn_video_ad_action.setSelected(false);

                // Loads draw_video_detail_anim onto ll_ad_detail; ShowDetailAnimListener then
                // schedules the button and brings in the card.
                animator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                animator.setTarget(adViewHolder.ll_ad_detail);
                animator.addListener(new ShowDetailAnimListener(this));
                animator.start();
            }
        }
    }


    /**
     * Listeners read adInfo when their callbacks fire, so later reports use the replacement.
     */
    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Reads adInfo.source, not the source field that getSource returns; null without adInfo.
     */
    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        } else {
            return null;
        }

    }

    /**
     * adx and tt template ads ask their SDK object. tt self-rendered and gdt return the view built
     * by setInteractionListener, which is null before that call. ks asks the ad again with the
     * current activity. Returns null when nothing matches.
     */
    @Override
    public View getDrawView() {

        if ("adx".equalsIgnoreCase(source)) {
            if (drawAdx != null) {
                return drawAdx.getView();
            }

        }
        if ("tt".equalsIgnoreCase(source) && ttAdData != null) {
            return view;
        }
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            return view;
        }
        return null;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * adx uses the ad's own id; the other sources use adInfo.adId. Returns "" when neither
     * applies.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && drawAdx != null) {
            return drawAdx.getId();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }


        return "";
    }

    /**
     * "0" when adInfo is null.
     */
    @Override

    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        } else {
            return "0";
        }
    }


    /**
     * Inflates listitem_gdt_ad_draw_video, fills it by scene, and binds the click and creative
     * views. For video ads it binds the media view, whose callbacks relay playback and run the
     * scene 1 countdown. Last it sets the event listener for exposure, clicks, errors and app
     * status. Any exception in the layout setup is logged and the view is still returned; a null
     * ad returns null.
     */
    private View createGdtView(final NativeUnifiedADData adItem) {
        if (adItem == null) {
            return null;
        }
        Context context = AdUnionTool.getAdTool().getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);

        gdtAdViewHolder = new GDTDrawVideoAdViewHolder(v);
        try {
            // Scene 3 hides the info container until exposure slides it in, scene 1 shows it,
            // scene 0 hides it below, and scene 2 keeps the layout's default.
            if (scene == 3) {
                gdtAdViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtAdViewHolder.adInfoContainer.setVisibility(View.VISIBLE);

                // Scene 1 shows ad_video_time only for a positive duration, the same case in which
                // onVideoStart starts a timer.
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtAdViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtAdViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtAdViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtAdViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtAdViewHolder.tv_ad_desc.setText(adItem.getTitle());
            }

            List<View> clickViewList = new ArrayList<>();
            List<View> creativeViewList = new ArrayList<>();

            // Scene 0 uses the detail card. The app name comes from the ad's app info, else from
            // adInfo.fallbackAppName; the icon is a creative view and the card's action label a
            // click view.
            if (scene == 0) {
                gdtAdViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtAdViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                if (adItem.getAppMiitInfo() != null) {
                    appName = adItem.getAppMiitInfo().getAppName();
                }
                // Covers both a null name and an empty one.
                if (TextUtils.isEmpty(appName)) {
                    if (adInfo != null) {
                        appName = adInfo.fallbackAppName;
                    }
                }
                gdtAdViewHolder.tv_app_name.setText(appName);
                gdtAdViewHolder.tv_app_desc.setText(adItem.getTitle());
                gdtAdViewHolder.tv_video_ad_action.setText(adItem.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                creativeViewList.add(gdtAdViewHolder.iv_app_icon);
                clickViewList.add(gdtAdViewHolder.tv_video_ad_action);
                Glide.with(context).load(adItem.getIconUrl()).into(gdtAdViewHolder.iv_app_icon);


                // Close only hides the card; there is no slide animation on this path.
                gdtAdViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gdtAdViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                gdtAdViewHolder.ad_title.setText(adItem.getTitle());
                gdtAdViewHolder.ad_action.setText(adItem.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // adInfo is dereferenced here; if it is null, the exception lands in the catch
                // below and binding is skipped.
                adInfo.iconUrl = adItem.getIconUrl();

                // Non-app ads make the title a creative view; app ads open the download
                // confirmation dialog instead, as TitleClickListener does for tt.
                if (!adItem.isAppAd()) {
                    creativeViewList.add(gdtAdViewHolder.layoutTitle);
                } else {
                    gdtAdViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    // Clicking layoutAction, a bound click view, lets the gdt SDK
                                    // start the download.
                                    gdtAdViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                // Passes getAdPatternType, where the tt path passes the
                                // interaction type.
                                customItemClickListener.onTitleClick(adItem.getAdPatternType());
                            }
                            // The dialog is left unshown while the current activity is missing,
                            // destroyed or finishing.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {

                                dialog.show();
                            }
                        }
                    });
                }
                clickViewList.add(gdtAdViewHolder.layoutAction);
            }


            // Binding is inside the try, so a failure above also skips it.
            adItem.bindAdToView(context, gdtAdViewHolder.layout_container_ad, null, clickViewList, creativeViewList);
        } catch (Exception e) {
            Log.d("uad", "gdtAdViewHolder.exception=" + e.getMessage());
        }
        // 2 为视频广告
        if (adItem.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);//什么情况下自动播放视频广告
            // Sound stays on in the feed, the detail page is muted and the SDK's progress bar is
            // hidden; the autoplay policy value 1 is passed through as given.
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            adItem.bindMediaView(gdtAdViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    if (videoListener != null) {
                        // The gdt error has one code, which is passed as both codes.
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }
                    // Reported as "code:message" under tag "gdt" and code 60009; adInfo is read
                    // unchecked, so it must be set.
                    AdReporter.reportError(adInfo.baseInfo, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // As in FeedVideoListener, scene 1 with a positive duration starts the shared
                    // timer from the full duration; this anonymous timer writes to
                    // gdtAdViewHolder.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            remainingTime = (long) adInfo.videoDuration;


                            BLogger.d("UAD_LOG", "onVideoStart");

                            timer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    try {
                                        // Keeping remainingTime in step lets onVideoResume restart
                                        // from the time left.
                                        remainingTime = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            gdtAdViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            gdtAdViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception e) {
                                    }

                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            timer.start();
                        }
                    }
                }

                @Override
                public void onVideoPause() {
                    // Pause length is measured from the last start or resume, then playStartTime is zeroed.
                    AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }

                    BLogger.d("UAD_LOG", "onVideoPause");

                    // Cancelled but kept; onVideoResume replaces it.
                    if (timer != null) {
                        timer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");

                    // Unlike the tt and ks resume handlers, this one checks no scene;
                    // remainingTime is set positive in onVideoStart's scene 1 branch.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (remainingTime > 0) {
                        // e.g. paused with 6000 ms left, a new 6000 ms countdown starts, and its
                        // ticks take 1000 off remainingTime again.
                        timer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtAdViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtAdViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        timer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }

                    // Completion sets the label to "0s"; the timers' onFinish leaves it as is.
                    if (gdtAdViewHolder.ad_video_time != null) {
                        gdtAdViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoClicked() {
                }

                @Override
                public void onVideoStop() {
                }
            });
        }
        // Exposure, click, error and app-status events of the gdt ad; exposure mirrors the tt show
        // handling.
        adItem.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdReporter.reportShow(adInfo);
                AdReporter.reportImpression(adInfo);
                PreloadManager.getInstance().preloadDrawAdWf(adSlot);

                // Scene 3 posts the same SlideInRunnable as the tt path, 3000 ms after exposure.
                if (gdtAdViewHolder != null && gdtAdViewHolder.adInfoContainer != null && scene == 3) {
                    //动画
                    final RelativeLayout ad_info_container = gdtAdViewHolder.adInfoContainer;
                    if (ad_info_container != null) {
                        try {
                            ad_info_container.postDelayed(new SlideInRunnable(UnionDrawVideoAdImpl.this, ad_info_container), 3000);
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                // Ad errors are forwarded as render failures with a null view and are not
                // reported.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                // Maps the app status to the two action labels: 1 sets the open string, 4 shows
                // the download progress percent, 8 and 16 set fixed texts, 0 and 32 break out to
                // the download label, and any other value sets the landing label. Non-app ads get
                // the landing label, and exceptions are swallowed.
                try {
                    if (!adItem.isAppAd()) {
                        gdtAdViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    switch (adItem.getAppStatus()) {
                        case 0:
                            break;
                        case 1:
                            gdtAdViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtAdViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            return;
                        case 4:
                            // e.g. progress 42 ends the label with "42%".
                            gdtAdViewHolder.ad_action.setText("下载" + adItem.getProgress() + "%");
                            gdtAdViewHolder.tv_video_ad_action.setText("下载" + adItem.getProgress() + "%");
                            return;
                        case 8:
                            gdtAdViewHolder.ad_action.setText("安装");
                            gdtAdViewHolder.tv_video_ad_action.setText("安装");
                            return;
                        case 16:
                            gdtAdViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtAdViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            return;
                        case 32:
                            break;
                        default:
                            gdtAdViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtAdViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            return;
                    }
                    gdtAdViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                    gdtAdViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                } catch (Exception e) {
                }
            }
        });
        return v;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10 dp at density 1.75 is
     * 17.5, which becomes 18.
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Drops the SDK objects, view holders, animator, shared timer and all three listeners, so
     * callbacks that arrive later find no listener to call. The adx and tt template objects are
     * destroyed, tt self-rendered and ks are only nulled, and gdtAdData is kept. ttAdViewHolder
     * and ksAdViewHolder stay set.
     */
    @Override
    public void release() {
        if (this.drawAdx != null) {
            this.drawAdx.destroy();
            this.drawAdx = null;
        }
        if (this.ttAdData != null) {
            this.ttAdData = null;
        }
        if (this.ttExpressAd != null) {
            this.ttExpressAd.destroy();
        }
        if (this.ksDrawAd != null) {
            this.ksDrawAd = null;
        }
        adViewHolder = null;
        gdtAdViewHolder = null;
        view = null;

        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }


        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Only gdt has a resume hook; the other sources ignore the call.
     */
    @Override
    public void resume() {
        if (this.gdtAdData != null) {
            this.gdtAdData.resume();
        }
    }
}

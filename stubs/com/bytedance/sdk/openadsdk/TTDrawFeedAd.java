package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import standin.AdStandInView;

/**
 * Stand-in for the TT network's self-rendered draw-video ad (an ad service). Its ad view plays the
 * video; the container registered for interaction reports the show, and its click views report
 * clicks (an ad of type 4 then downloads its app).
 */
public class TTDrawFeedAd implements TTFeedAd {
    private static final int VIDEO_ERROR = 1001;

    private final Context context;
    private final String title;
    private final String description;
    private final String buttonText;
    private final int interactionType;
    private final double videoDuration;
    private final TTImage icon;
    private final TTImage videoCoverImage;
    private AdStandInView adView;
    private VideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;
    private boolean canInterruptVideoPlay;

    /**
     * @param videoDuration seconds; a negative one is a video that can't play
     */
    public TTDrawFeedAd(Context context, String title, String description, String buttonText, int interactionType,
                        double videoDuration, TTImage icon, TTImage videoCoverImage) {
        this.context = context;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.interactionType = interactionType;
        this.videoDuration = videoDuration;
        this.icon = icon;
        this.videoCoverImage = videoCoverImage;
    }

    public View getAdView() {
        if (adView == null) {
            adView = new AdStandInView(context, title, (long) (videoDuration * 1000), true, false, new AdStandInView.Events() {
                public void onShow(View v) { }
                public void onClick(View v) { }
                public void onStart() {
                    if (videoAdListener != null) {
                        videoAdListener.onVideoLoad(TTDrawFeedAd.this);
                        videoAdListener.onVideoAdStartPlay(TTDrawFeedAd.this);
                    }
                }
                public void onProgress(long current, long duration) { if (videoAdListener != null) videoAdListener.onProgressUpdate(current, duration); }
                public void onPause() { if (videoAdListener != null && canInterruptVideoPlay) videoAdListener.onVideoAdPaused(TTDrawFeedAd.this); }
                public void onResume() { if (videoAdListener != null) videoAdListener.onVideoAdContinuePlay(TTDrawFeedAd.this); }
                public void onComplete() { if (videoAdListener != null) videoAdListener.onVideoAdComplete(TTDrawFeedAd.this); }
                public void onError() { if (videoAdListener != null) videoAdListener.onVideoError(VIDEO_ERROR, 0); }
            });
        }
        return adView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                container.removeOnAttachStateChangeListener(this);
                listener.onAdShow(TTDrawFeedAd.this);
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
        // This stub sends onAdCreativeClick for views from both lists and never calls onAdClicked.
        // In the TT SDK, the click views report onAdClicked and only the creative views report
        // onAdCreativeClick.
        View.OnClickListener click = v -> {
            listener.onAdCreativeClick(v, TTDrawFeedAd.this);
            Downloads.run(interactionType, downloadListener, title);
        };
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
        for (View v : creativeViews) {
            v.setOnClickListener(click);
        }
    }

    public void setCanInterruptVideoPlay(boolean can) {
        canInterruptVideoPlay = can;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public TTImage getIcon() {
        return icon;
    }

    /** The network's small logo. */
    public Bitmap getAdLogo() {
        // This stub returns a plain gray 28 by 16 bitmap, not the network's logo image as the TT
        // SDK does.
        Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}

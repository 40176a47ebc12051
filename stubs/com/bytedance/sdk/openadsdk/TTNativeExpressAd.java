package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdStandInView;

/**
 * Stand-in for the TT network's template draw-video ad (an ad service): render builds its plain
 * view and answers through the interaction listener; a destroyed ad fails to render.
 */
public class TTNativeExpressAd {
    private static final int VIDEO_ERROR = 1001;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int errorExtraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final Context context;
    private final int interactionType;
    private final double videoDuration;
    private AdStandInView view;
    private boolean destroyed;
    private boolean canInterruptVideoPlay;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;
    private TTAppDownloadListener downloadListener;

    /** videoDuration in seconds; a negative one is a video that can't play */
    public TTNativeExpressAd(Context context, int interactionType, double videoDuration) {
        this.context = context;
        this.interactionType = interactionType;
        this.videoDuration = videoDuration;
    }

    public void render() {
        if (interactionListener == null) {
            return;
        }
        if (destroyed) {
            interactionListener.onRenderFail(null, "ad destroyed", 1);
            return;
        }
        // Success comes at once on the calling thread with a size of 0 by 0, unlike the real SDK,
        // which renders the template in the background and reports its measured width and height.
        interactionListener.onRenderSuccess(getExpressAdView(), 0, 0);
    }

    public View getExpressAdView() {
        if (view == null && !destroyed) {
            view = new AdStandInView(context, "tt template", (long) (videoDuration * 1000), true, false, new AdStandInView.Events() {
                public void onShow(View v) { if (interactionListener != null) interactionListener.onAdShow(v, interactionType); }
                public void onClick(View v) {
                    if (interactionListener != null) interactionListener.onAdClicked(v, interactionType);
                    Downloads.run(interactionType, downloadListener, "tt template app");
                }
                public void onStart() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                        videoListener.onVideoAdStartPlay();
                    }
                }
                public void onProgress(long current, long duration) { if (videoListener != null) videoListener.onProgressUpdate(current, duration); }
                public void onPause() { if (videoListener != null && canInterruptVideoPlay) videoListener.onVideoAdPaused(); }
                public void onResume() { if (videoListener != null) videoListener.onVideoAdContinuePlay(); }
                public void onComplete() { if (videoListener != null) videoListener.onVideoAdComplete(); }
                public void onError() { if (videoListener != null) videoListener.onVideoError(VIDEO_ERROR, 0); }
            });
        }
        return view;
    }

    public void setCanInterruptVideoPlay(boolean can) {
        canInterruptVideoPlay = can;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void destroy() {
        destroyed = true;
        if (view != null) {
            view.destroy();
            view = null;
        }
    }
}

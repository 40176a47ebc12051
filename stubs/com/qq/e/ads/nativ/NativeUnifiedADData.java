package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

import standin.AdStandInView;

/**
 * Stand-in for the GDT network's self-rendered ad (an ad service). The bound container reports
 * the exposure and its click views the clicks; a click on an app ad downloads the app (status 4
 * with its progress, then 8, ready to install). The media view plays the video.
 */
public class NativeUnifiedADData {
    public static final int STATUS_NOT_INSTALLED = 0;
    public static final int STATUS_DOWNLOADING = 4;
    public static final int STATUS_DOWNLOADED = 8;
    private static final int VIDEO_ERROR = 5001;

    /** The app's registered info. */
    public static class AppInfo {
        private final String appName;

        AppInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }

    private final String title;
    private final String iconUrl;
    private final String appName;
    private final boolean appAd;
    private final int adPatternType;
    private final long videoMillis;
    private int appStatus = STATUS_NOT_INSTALLED;
    private int progress;
    private NativeADEventListener eventListener;
    private AdStandInView mediaView;

    /**
     * @param adPatternType 2 for a video ad
     * @param videoMillis the video's length; a negative one is a video that can't play
     */
    public NativeUnifiedADData(String title, String iconUrl, String appName, boolean appAd, int adPatternType, long videoMillis) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.appName = appName;
        this.appAd = appAd;
        this.adPatternType = adPatternType;
        this.videoMillis = videoMillis;
    }

    public void bindAdToView(Context context, final ViewGroup container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> creativeViews) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                container.removeOnAttachStateChangeListener(this);
                if (eventListener != null) eventListener.onADExposed();
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
        View.OnClickListener click = v -> {
            if (eventListener != null) eventListener.onADClicked();
            if (appAd && appStatus == STATUS_NOT_INSTALLED) {
                // The download jumps to 50 and then to 100 and ready, all within the click, and
                // fetches nothing. In the real SDK, status and progress change as the app
                // downloads.
                setStatus(STATUS_DOWNLOADING, 50);
                setStatus(STATUS_DOWNLOADED, 100);
            }
        };
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
        for (View v : creativeViews) {
            v.setOnClickListener(click);
        }
    }

    private void setStatus(int status, int progress) {
        this.appStatus = status;
        this.progress = progress;
        if (eventListener != null) eventListener.onADStatusChanged();
    }

    public void bindMediaView(ViewGroup container, VideoOption option, final NativeADMediaListener listener) {
        listener.onVideoInit();
        // Only policy 1 starts the video by itself here. The real SDK's policy 0 autoplays on
        // Wi-Fi, which this stub treats as no autoplay.
        mediaView = new AdStandInView(container.getContext(), title, videoMillis, option.autoPlayPolicy == 1, false, new AdStandInView.Events() {
            public void onShow(View v) { }
            public void onClick(View v) { listener.onVideoClicked(); }
            public void onStart() { listener.onVideoStart(); }
            public void onPause() { listener.onVideoPause(); }
            public void onResume() { listener.onVideoResume(); }
            public void onComplete() { listener.onVideoCompleted(); }
            public void onError() { listener.onVideoError(new AdError(VIDEO_ERROR, "video can't play")); }
        });
        container.addView(mediaView);
        if (videoMillis >= 0) {
            listener.onVideoLoading();
            listener.onVideoReady();
            listener.onVideoLoaded((int) videoMillis);
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AppInfo getAppMiitInfo() {
        return appName == null ? null : new AppInfo(appName);
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void resume() {
        if (mediaView != null) {
            mediaView.start();
        }
    }

    public void destroy() {
        if (mediaView != null) {
            mediaView.destroy();
        }
    }
}

package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdStandInView;

/**
 * Stand-in for the TT network's splash ad (an ad service): a plain skippable view shown for the
 * given time. Close types: 1 skipped, 2 time over.
 */
public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final int interactionType;
    private final AdStandInView view;
    private SplashAdListener listener;
    private TTAppDownloadListener downloadListener;

    public CSJSplashAd(Context context, int interactionType, long showMillis) {
        this.interactionType = interactionType;
        view = new AdStandInView(context, "tt splash", showMillis, true, true, new AdStandInView.Events() {
            public void onShow(View v) { if (listener != null) listener.onSplashAdShow(CSJSplashAd.this); }

            public void onClick(View v) {
                if (listener != null) listener.onSplashAdClick(CSJSplashAd.this);
                // For type 4, a click reports a whole made-up download at once and fetches
                // nothing, unlike the real SDK, whose app download runs over time.
                Downloads.run(CSJSplashAd.this.interactionType, downloadListener, "tt splash app");
            }

            public void onSkip() { if (listener != null) listener.onSplashAdClose(CSJSplashAd.this, 1); }

            public void onComplete() { if (listener != null) listener.onSplashAdClose(CSJSplashAd.this, 2); }
        });
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }
}

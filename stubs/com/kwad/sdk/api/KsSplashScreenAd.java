package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdStandInView;

/**
 * Stand-in for the KS network's splash ad (an ad service): a plain skippable view shown for the
 * given time.
 */
public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onDownloadTipsDialogCancel();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogShow();

        void onSkippedAd();
    }

    private final long showMillis;

    public KsSplashScreenAd(long showMillis) {
        this.showMillis = showMillis;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        return new AdStandInView(context, "ks splash", showMillis, true, true, new AdStandInView.Events() {
            public void onShow(View v) { listener.onAdShowStart(); }
            public void onClick(View v) { listener.onAdClicked(); }
            public void onSkip() { listener.onSkippedAd(); }
            public void onComplete() { listener.onAdShowEnd(); }
            public void onError() { listener.onAdShowError(1, "no splash to show"); }
        });
    }
}

package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;

import standin.AdStandInView;

/**
 * Stand-in for the adx SDK's splash ad (an ad service): a plain skippable view that shows for the
 * given time.
 */
public class LiquidSplashAd {

    public interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    private InteractionListener listener;
    private final AdStandInView view;

    public LiquidSplashAd(Context context, long showMillis) {
        view = new AdStandInView(context, "adx splash", showMillis, true, true, new AdStandInView.Events() {
            public void onShow(View v) { if (listener != null) listener.onAdShow(v); }
            public void onClick(View v) { if (listener != null) listener.onAdClick(v); }
            public void onSkip() { if (listener != null) listener.onAdSkip(); }
            public void onComplete() { if (listener != null) listener.onAdTimeOver(); }
        });
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }
}

package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.AdStandInView;

/**
 * Stand-in for the Baidu network's splash ad (an ad service): shows its plain view in the given
 * container.
 */
public class SplashAd {
    private final View view;

    public SplashAd(Context context, long showMillis) {
        view = new AdStandInView(context, "ssp splash", showMillis, true, true, new AdStandInView.Events() {
            public void onShow(View v) { }
            public void onClick(View v) { }
        });
    }

    public void show(ViewGroup container) {
        container.addView(view);
    }
}

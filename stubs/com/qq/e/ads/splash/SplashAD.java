package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.AdStandInView;

/**
 * Stand-in for the GDT network's splash ad (an ad service): shows its plain view in the given
 * container.
 */
public class SplashAD {
    private final View view;

    public SplashAD(Context context, long showMillis) {
        view = new AdStandInView(context, "gdt splash", showMillis, true, true, new AdStandInView.Events() {
            public void onShow(View v) { }
            public void onClick(View v) { }
        });
    }

    public void showAd(ViewGroup container) {
        container.addView(view);
    }
}

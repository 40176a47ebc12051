/*
 * Clears the container first so the splash ends up as its only content, then asks the SplashAD to
 * show there.
 */
package com.lannevel.union.sdk.helper;

import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;

/**
 * Shows a GDT splash in the app's container.
 */
public class GdtSplashRenderer {
    public static void render(ViewGroup container, SplashAD splashAd) {
        container.removeAllViews();
        splashAd.showAd(container);
    }
}

/*
 * Bridges the CSJ splash ad callbacks to reporting and to the caller's listener. Each click, close
 * or show is first reported with the owning ad's AdInfo, then forwarded to the InteractionListener
 * if one was given. A close is forwarded as onAdSkip, and its int close type is ignored.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.report.AdReporter;

/**
 * 穿山甲开屏广告生命周期监听。
 */
final class CsjSplashListener implements CSJSplashAd.SplashAdListener {
    /**
     * Read at each callback rather than copied, so the report uses whatever AdInfo the owning ad
     * holds at that moment.
     */
    final UnionSplashAdImpl outer;
    final UnionSplashAd.InteractionListener listener;

    CsjSplashListener(UnionSplashAdImpl outer, UnionSplashAd.InteractionListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd csjSplashAd) {
        AdReporter.reportClick(outer.adInfo);
        if (listener != null) {
            listener.onAdClick(csjSplashAd.getSplashView());
        }
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
        AdReporter.reportClose(outer.adInfo);
        if (listener != null) {
            listener.onAdSkip();
        }
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd csjSplashAd) {
        AdReporter.reportShow(outer.adInfo);
        if (listener != null) {
            listener.onAdShow(csjSplashAd.getSplashView());
        }
    }
}

/*
 * Interaction listener for the tt self-rendered ad outside scenes 1–3. Creative clicks are
 * reported, then forwarded with type 0; plain clicks do nothing. A show is forwarded with a null
 * view, reported as show and impression, and triggers PreloadManager's preload for the slot;
 * unlike NativeAdInteractionListener it starts no slide-in.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.bidding.PreloadManager;
import com.lannevel.union.sdk.report.AdReporter;

final class TTNativeAdInteractionListener implements TTNativeAd.AdInteractionListener {
    TTNativeAdInteractionListener(UnionDrawVideoAdImpl outer) {
        this.outer = outer;
    }

    final UnionDrawVideoAdImpl outer;

    public void onAdClicked(View view, TTNativeAd ad) {
    }

    public void onAdCreativeClick(View view, TTNativeAd ad) {
        AdReporter.reportClick(this.outer.adInfo);
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdClick(view, 0);
        }

    }

    public void onAdShow(TTNativeAd ad) {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdShow(null, 0);
        }

        AdReporter.reportShow(this.outer.adInfo);
        AdReporter.reportImpression(this.outer.adInfo);
        PreloadManager.getInstance().preloadDrawAdWf(this.outer.adSlot);
    }
}

/*
 * Each click and show is forwarded when an interaction listener is set and is reported to
 * AdReporter either way. A show is reported both as show and impression, then asks PreloadManager
 * to preload for the same adSlot.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.bidding.PreloadManager;
import com.lannevel.union.sdk.report.AdReporter;

/**
 * Relays TT template-ad callbacks to the wrapper's listener. Render success for template ads
 * arrives only here, after ttExpressAd.render().
 */
final class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    private final UnionDrawVideoAdImpl outer;

    ExpressInteractionListener(UnionDrawVideoAdImpl outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdClick(view, type);
        }
        AdReporter.reportClick(this.outer.adInfo);
    }

    @Override
    public void onAdShow(View view, int type) {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdShow(view, type);
        }
        AdReporter.reportShow(this.outer.adInfo);
        AdReporter.reportImpression(this.outer.adInfo);
        PreloadManager.getInstance().preloadDrawAdWf(this.outer.adSlot);
    }

    /**
     * Render failures and successes are forwarded only; nothing is reported for them.
     */
    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onRenderFail(view, msg, code);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onRenderSuccess(view, width, height);
        }
    }
}

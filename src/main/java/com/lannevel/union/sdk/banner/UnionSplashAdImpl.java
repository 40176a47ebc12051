/*
 * Wraps one loaded splash ad from one of several ad networks behind UnionSplashAd and records when
 * it was created. adType selects which network field render uses. The tt, ks and adx constructors
 * set the type and the ad together, while the String constructor expects the ad through a matching
 * setter. For tt and adx the interaction listener must be set before render, which captures it
 * then; the ks callbacks read the field each time. isValid and getCacheTime both measure age from
 * creation, and AdInfo supplies report data, price, sort key and an optional validity override.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.helper.GdtSplashRenderer;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.splash.SplashAD;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import java.util.concurrent.atomic.AtomicInteger;

public final class UnionSplashAdImpl implements UnionSplashAd {
    private CSJSplashAd ttSplashAd;
    private com.baidu.mobads.sdk.api.SplashAd bdSplashAd;
    private SplashAD gdtSplashAd;
    private UnifiedVivoSplashAd vivoSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private LiquidSplashAd adxSplashAd;
    /**
     * Package-private so CsjSplashListener and SplashDownloadListener can read it at callback
     * time; null after the String constructor until setAdInfo runs.
     */
    AdInfo adInfo;
    /**
     * Matched case-insensitively in render against "adx", "tt", "vv", "gdt", "ssp" and "ks"; any
     * other value makes render return false.
     */
    private String adType;
    /**
     * Wall-clock millis at construction; the base for both isValid and getCacheTime.
     */
    private long createTime = 0;
    private InteractionListener interactionListener;
    private View vivoSplashView;
    private static AtomicInteger sCreatedCount = new AtomicInteger(0);
    private static AtomicInteger sRenderedCount = new AtomicInteger(0);

    /**
     * adType must match the setter used later, e.g. "gdt" with setSplashAd or "ssp" with
     * setBdSplashAd, or render finds no branch.
     */
    public UnionSplashAdImpl(String adType) {
        createTime = System.currentTimeMillis();
        adInfo = null;
        this.adType = adType;
    }

    public UnionSplashAdImpl(CSJSplashAd ad , AdInfo adInfo) {
        createTime = System.currentTimeMillis();
        this.adType = "tt";
        ttSplashAd = ad;
        this.adInfo = adInfo;
    }

    public UnionSplashAdImpl(KsSplashScreenAd ad, AdInfo info) {
        createTime = System.currentTimeMillis();
        this.adType = "ks";
        ksSplashAd = ad;
        this.adInfo = info;
    }

    public UnionSplashAdImpl(LiquidSplashAd ad, AdInfo info) {
        createTime = System.currentTimeMillis();
        this.adType = "adx";
        adxSplashAd = ad;
        this.adInfo = info;
    }

    @Override
    public final AdInfo getAdInfo() { return this.adInfo; }

    @Override
    public final SplashAd getBdSplashAd() { return this.bdSplashAd; }

    @Override
    public final String getCacheTime() {
        // Age in whole seconds as text, truncated by integer division: 125,900 ms since creation
        // gives "125".
        return (System.currentTimeMillis()- createTime)/1000+"";
    }

    @Override
    public final String getCpm() { return adInfo != null ? adInfo.cpm : "0"; }

    @Override
    public final InteractionListener getInteractionListener() { return this.interactionListener; }

    @Override
    public final KsSplashScreenAd getKsSplashAd() { return this.ksSplashAd; }

    @Override
    public final SplashAD getSplashAD() { return this.gdtSplashAd; }

    @Override
    public final CSJSplashAd getTTSplashAd() { return this.ttSplashAd; }

    @Override
    public final UnifiedVivoSplashAd getVivoSplashAd() { return this.vivoSplashAd; }

    @Override
    public final View getVivoSplashView() { return this.vivoSplashView; }

    /**
     * Empty string rather than null when AdInfo is missing, unlike source(), which returns null.
     */
    @Override
    public final String getWfSort() { return adInfo == null ? "" : this.adInfo.wfSort; }

    @Override
    public final boolean isValid() {
        // Default lifetime of 10 minutes (600,000 ms), used when there is no AdInfo or its
        // validTime is zero or negative.
        long validTime = 10*60*1000;
        if (adInfo != null) {
            if (adInfo.validTime > 0) {
                validTime = adInfo.validTime;
            }
        }
        BLogger.d("UAD_LOG", "isValid time= "+ String.valueOf(validTime));
        // Strict comparison: with the default, an ad exactly 600,000 ms old is already invalid.
        return (System.currentTimeMillis()- createTime) < validTime;
    }

    @Override
    public final boolean render(ViewGroup container) {
        // A null container, or a type whose ad object is missing, falls through to false with
        // nothing added or reported.
        if (container != null) {
            // This branch only relays the four callbacks unchanged; no AdReporter call is made
            // from it.
            if ("adx".equalsIgnoreCase(adType) && adxSplashAd != null) {
                // Snapshot of the current listener: one set after render does not reach these
                // callbacks.
                InteractionListener userListener = interactionListener;
                if (adxSplashAd != null) {
                    adxSplashAd.setInteractionListener(new LiquidSplashAd.InteractionListener() {
                        @Override
                        public final void onAdClick(View view) {
                            if (userListener != null) {
                                userListener.onAdClick(view);
                            }
                        }

                        @Override
                        public final void onAdShow(View view) {
                            if (userListener != null) {
                                userListener.onAdShow(view);
                            }
                        }

                        @Override
                        public final void onAdSkip() {
                            if (userListener != null) {
                                userListener.onAdSkip();
                            }

                        }

                        @Override
                        public final void onAdTimeOver() {
                            if (userListener != null) {
                                userListener.onAdTimeOver();
                            }
                        }
                    });
                }
                // Clearing first leaves the ad view as the container's only child.
                container.removeAllViews();
                container.addView(adxSplashAd.getView());
                return true;
            }
            if ("tt".equalsIgnoreCase(adType) && ttSplashAd != null) {
                // Reported once per render call, before the listeners are attached and the view is
                // added.
                AdReporter.reportRender(adInfo);
                CSJSplashAd csjSplashAd = ttSplashAd;
                InteractionListener userListener = interactionListener;
                if (csjSplashAd != null) {
                    // A new listener on each render; click, close and show reports then come from
                    // CsjSplashListener.
                    csjSplashAd.setSplashAdListener(new CsjSplashListener(this, userListener));
                    // A download listener is attached only when the interaction type is 4; it
                    // reports download start and finish and starts the install.
                    if (csjSplashAd.getInteractionType() == 4) {
                        csjSplashAd.setDownloadListener(new SplashDownloadListener(this));
                    }
                }
                container.removeAllViews();
                container.addView(ttSplashAd.getSplashView());
                return true;
            }
            // Checks the stored view, not vivoSplashAd, so setVivoSplashAdView must have been
            // called.
            if ("vv".equalsIgnoreCase(adType) && vivoSplashView != null) {
                AdReporter.reportRender(adInfo);
                container.removeAllViews();
                container.addView(vivoSplashView);
                return true;
            }
            if ("gdt".equalsIgnoreCase(adType) && gdtSplashAd != null) {
                AdReporter.reportRender(adInfo);
                // Attaching the view is left to GdtSplashRenderer; the container is not cleared
                // here.
                GdtSplashRenderer.render(container, gdtSplashAd);
                return true;
            }
            if ("ssp".equalsIgnoreCase(adType) && bdSplashAd != null) {
                AdReporter.reportRender(adInfo);
                // The Baidu ad shows itself into the container, again without clearing it first.
                bdSplashAd.show(container);
                return true;
            }
            if ("ks".equalsIgnoreCase(adType) && ksSplashAd != null) {
                AdReporter.reportRender(adInfo);
                container.removeAllViews();
                // Needs the current Activity from UnionActivityUtils; these callbacks read
                // interactionListener when called, so a listener set after render still receives
                // them.
                View view = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public final void onAdClicked() {
                        AdReporter.reportClick(adInfo);
                        if (interactionListener != null) {
                            // This network gives no view in its callbacks, so null is passed to
                            // onAdClick and onAdShow.
                            interactionListener.onAdClick(null);
                        }
                    }

                    // Both the end of display and a show error end the ad for the caller: the end
                    // maps to onAdTimeOver, an error to onAdSkip with its code and message
                    // dropped.
                    @Override
                    public final void onAdShowEnd() {
                        if (interactionListener != null) {
                            interactionListener.onAdTimeOver();
                        }
                    }

                    @Override
                    public final void onAdShowError(int i, String s) {
                        if (interactionListener != null) {
                            interactionListener.onAdSkip();
                        }
                    }

                    @Override
                    public final void onAdShowStart() {
                        AdReporter.reportShow(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null);
                        }
                    }

                    // The three download-tip dialog events are ignored.
                    @Override
                    public final void onDownloadTipsDialogCancel() {

                    }

                    @Override
                    public final void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public final void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public final void onSkippedAd() {
                        if (interactionListener != null) {
                            interactionListener.onAdSkip();
                        }
                    }
                });
                // Makes the view fill the container in both directions.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(view);
                return true;
            }
        }

        return false;
    }


    @Override
    public final void setAdInfo(AdInfo adInfo) {
        // Replaces the data read later by reports, isValid, getCpm, getWfSort and source,
        // including by CSJ listeners already attached, since they read it through this object.
        this.adInfo = adInfo;
    }

    @Override
    public final void setBdSplashAd(com.baidu.mobads.sdk.api.SplashAd bdSplashAd) {
        this.bdSplashAd = bdSplashAd;
    }

    @Override
    public final void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public final void setSplashAd(SplashAD splashAd) {
        this.gdtSplashAd = splashAd;
    }

    @Override
    public final void setVivoSplashAd(UnifiedVivoSplashAd vivoSplashAd) {
        this.vivoSplashAd = vivoSplashAd;
    }

    @Override
    public final void setVivoSplashAdView(View view) {
        this.vivoSplashView = view;
    }

    /**
     * Null when AdInfo is missing.
     */
    @Override
    public final String source() { return this.adInfo != null ? this.adInfo.source : null; }
}

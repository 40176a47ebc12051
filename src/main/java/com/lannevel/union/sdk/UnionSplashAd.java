/*
 * Common face of a splash ad from any network: it holds the AdInfo and one ad object for each
 * network (Bd, Ks, SplashAD, CSJSplashAd, and Vivo with its view), with setters for only some of
 * them. render puts the ad into the given container and returns a boolean, and the
 * InteractionListener receives show, click, skip and time-over.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.qq.e.ads.splash.SplashAD;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

/**
 * A splash ad from one of the networks, rendered into the app's container.
 */
public interface UnionSplashAd {

    /**
     * The app's splash callbacks.
     */
    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    SplashAd getBdSplashAd();

    void setBdSplashAd(SplashAd bdSplashAd);

    String getCacheTime();

    String getCpm();

    String getWfSort();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener interactionListener);

    KsSplashScreenAd getKsSplashAd();

    SplashAD getSplashAD();

    void setSplashAd(SplashAD splashAd);

    CSJSplashAd getTTSplashAd();

    UnifiedVivoSplashAd getVivoSplashAd();

    void setVivoSplashAd(UnifiedVivoSplashAd vivoSplashAd);

    View getVivoSplashView();

    void setVivoSplashAdView(View view);

    boolean isValid();

    boolean render(ViewGroup container);

    String source();
}

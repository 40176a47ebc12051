package com.vivo.mobilead.unified.splash;

/**
 * Stand-in for the vivo network's splash ad (an ad service). Its view reaches the SDK through
 * UnionSplashAdImpl.setVivoSplashAdView.
 */
public class UnifiedVivoSplashAd {
}

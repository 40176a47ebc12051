/*
 * Relays a tt template ad's playback events to the wrapper's video listener when one is set, and
 * reports completion, pauses and errors to AdReporter. Start and resume stamp outer.playStartTime;
 * pause reports the time since then and zeros it.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.report.AdReporter;

final class ExpressVideoListener implements TTNativeExpressAd.ExpressVideoAdListener {

    final private UnionDrawVideoAdImpl outer;

    ExpressVideoListener(UnionDrawVideoAdImpl outer) {
        this.outer = outer;
    }

    @Override
    public void onVideoLoad() {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoLoad();
        }

    }

    @Override
    public void onVideoError(int errorCode, int errorExtraCode) {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoError(errorCode, errorExtraCode);
        }
        // Reported under tag "tt" with code 60009 and detail "errorCode:extraCode", e.g. 5 and 2
        // give "5:2"; outer.adInfo is read without a null check, so it must be set before errors
        // arrive.
        AdReporter.reportError(this.outer.adInfo.baseInfo, "tt", 60009, errorCode + ":" + errorExtraCode);
    }

    @Override
    public void onVideoAdStartPlay() {
        // Stamped so the next pause can report how long the video played.
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdStartPlay();
        }
    }

    @Override
    public void onVideoAdPaused() {
        // Pause length is measured from the last start or resume. A start at 1000 and a pause at
        // 4500 report 3500 ms, and playStartTime is then zeroed.
        AdReporter.reportVideoPause(this.outer.adInfo, System.currentTimeMillis() - this.outer.playStartTime);
        this.outer.playStartTime = 0;
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdPaused();
        }
    }

    @Override
    public void onVideoAdContinuePlay() {
        // Restamped on resume, so time played before the last pause is not added to the next pause
        // report.
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdContinuePlay();
        }

    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onProgressUpdate(current, duration);
        }
    }

    @Override
    public void onVideoAdComplete() {
        AdReporter.reportVideoComplete(outer.adInfo);
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdComplete();
        }

    }

    @Override
    public void onClickRetry() {

    }
}

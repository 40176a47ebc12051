/*
 * Video listener for the tt self-rendered ad outside scenes 1–3. It relays each playback event to
 * the wrapper's video listener when one is set and reports completion, pauses and errors, as
 * FeedVideoListener does. It runs no countdown, though, and leaves remainingTime and the shared
 * timer untouched.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.report.AdReporter;

final class TTFeedVideoListener implements TTFeedAd.VideoAdListener {
    final private UnionDrawVideoAdImpl outer;
    TTFeedVideoListener(UnionDrawVideoAdImpl outer) {
        this.outer = outer;
    }

    public void onProgressUpdate(long current, long duration) {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onProgressUpdate(current, duration);
        }

    }

    public void onVideoAdComplete(TTFeedAd ad) {
        AdReporter.reportVideoComplete(this.outer.adInfo);
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdComplete();
        }

    }

    public void onVideoAdContinuePlay(TTFeedAd ad) {
        // Restamped so the next pause measures only from this resume.
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdContinuePlay();
        }

    }

    public void onVideoAdPaused(TTFeedAd ad) {
        // Pause length is measured from the last start or resume. playStartTime is then zeroed,
        // so the next pause measures from the next start or resume.
        AdReporter.reportVideoPause(this.outer.adInfo, System.currentTimeMillis() - this.outer.playStartTime);
        this.outer.playStartTime = 0L;
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdPaused();
        }

    }

    public void onVideoAdStartPlay(TTFeedAd ad) {
        // Stamped so the first pause can report how long the video played.
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdStartPlay();
        }

    }

    public void onVideoError(int errorCode, int extraCode) {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoError(errorCode, extraCode);
        }

        // Reported under tag "tt", code 60009, detail "errorCode:extraCode", e.g. 2 and 0 give
        // "2:0"; adInfo is read unchecked, so it must be set.
        AdReporter.reportError(this.outer.adInfo.baseInfo, "tt", 60009, errorCode + ":" + extraCode);
    }

    public void onVideoLoad(TTFeedAd ad) {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoLoad();
        }

    }
}

/*
 * Maps a ks draw ad's callbacks, which carry no view or position, onto the wrapper's interaction
 * and video listeners with a null view and 0, and reports clicks, shows, completion, pauses and
 * errors to AdReporter. In scene 1 it drives the countdown: play start creates a KsVideoStartTimer
 * from adInfo.videoDuration, pause cancels the static timer shared by all instances, and resume
 * creates a KsVideoResumeTimer from the remainingTime those ticks left. playStartTime is stamped
 * on start and resume and zeroed after each pause report.
 */
package com.lannevel.union.sdk.banner;

import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.bidding.PreloadManager;
import com.lannevel.union.sdk.report.AdReporter;

final class KsInteractionListener implements KsDrawAd.AdInteractionListener {
    KsInteractionListener(UnionDrawVideoAdImpl outer) {
        this.outer = outer;
    }

    final UnionDrawVideoAdImpl outer;
    public void onAdClicked() {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdClick(null, 0);
        }

        AdReporter.reportClick(this.outer.adInfo);
    }

    public void onAdShow() {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdShow(null, 0);
        }

        AdReporter.reportShow(this.outer.adInfo);
        AdReporter.reportImpression(this.outer.adInfo);
        // Like the tt and gdt paths, a show also triggers PreloadManager's draw-ad preload for the
        // same adSlot.
        PreloadManager.getInstance().preloadDrawAdWf(this.outer.adSlot);
    }

    public void onVideoPlayEnd() {
        AdReporter.reportVideoComplete(this.outer.adInfo);
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdComplete();
        }
    }

    public void onVideoPlayError() {
        if (this.outer.videoListener != null) {
            // The ks callback has no error codes, so 403 is passed as both and reported as
            // "403:403".
            this.outer.videoListener.onVideoError(403, 403);
        }

        // adInfo is read unchecked here, so it must be set before errors arrive.
        AdReporter.reportError(this.outer.adInfo.baseInfo, "ks", 60009, "403:403");
    }

    public void onVideoPlayPause() {
        BLogger.d("UAD_LOG", "onVideoPlayPause");
        // Pause length is the time since the last start or resume; playStartTime is zeroed right
        // after.
        AdReporter.reportVideoPause(this.outer.adInfo, System.currentTimeMillis() - this.outer.playStartTime);
        this.outer.playStartTime = 0L;
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdPaused();
        }

        // Cancelled but kept; resume replaces it.
        if (UnionDrawVideoAdImpl.timer != null) {
            UnionDrawVideoAdImpl.timer.cancel();
        }

    }

    public void onVideoPlayResume() {
        BLogger.d("UAD_LOG", "onVideoPlayResume");
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdContinuePlay();
        }

        if (this.outer.scene == 1) {
            // No countdown without adInfo or time left; e.g. remainingTime starts at 3000 and
            // three ticks bring it to 0, so a later resume stays stopped.
            if (this.outer.adInfo == null || this.outer.remainingTime <= 0L) {
                return;
            }

            if (UnionDrawVideoAdImpl.timer != null) {
                UnionDrawVideoAdImpl.timer.cancel();
                UnionDrawVideoAdImpl.timer = null;
            }

            // Restarts from the time left at the pause, not from the full duration.
            UnionDrawVideoAdImpl.timer = new KsVideoResumeTimer(this, this.outer.remainingTime);
            UnionDrawVideoAdImpl.timer.start();
        }

    }

    public void onVideoPlayStart() {
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdStartPlay();
        }

        BLogger.d("UAD_LOG", "onVideoPlayStart");
        if (this.outer.scene == 1) {
            if (this.outer.adInfo == null || !(this.outer.adInfo.videoDuration > 0)) {
                return;
            }

            if (UnionDrawVideoAdImpl.timer != null) {
                UnionDrawVideoAdImpl.timer.cancel();
                UnionDrawVideoAdImpl.timer = null;
            }

            // Each start resets remainingTime to the full duration in milliseconds, so a replay
            // counts from the top.
            this.outer.remainingTime = (long) this.outer.adInfo.videoDuration;
            UnionDrawVideoAdImpl.timer = new KsVideoStartTimer(this, this.outer.remainingTime);
            UnionDrawVideoAdImpl.timer.start();
        }

    }
}

/*
 * Video listener for the tt self-rendered ad in scenes 1–3. It relays each event to the wrapper's
 * video listener, reports completion, pauses and errors, and stamps playStartTime on start and
 * resume. In scene 1 it also runs the countdown: start creates a FeedCountDownTimer from
 * adInfo.videoDuration, pause cancels it, and resume creates one from the remainingTime the ticks
 * left. The timer is the static UnionDrawVideoAdImpl.timer, shared by every instance, so each new
 * timer first cancels whatever is stored there.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.report.AdReporter;

final class FeedVideoListener implements TTFeedAd.VideoAdListener {
    FeedVideoListener(final UnionDrawVideoAdImpl outer) {
        this.outer = outer;
    }

    final UnionDrawVideoAdImpl outer;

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
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdContinuePlay();
        }

        // Goes on from the time left when the pause stopped the countdown.
        if (this.outer.scene == 1 && this.outer.adInfo != null && this.outer.remainingTime > 0L) {
            // Cancelled first so two timers never tick together; e.g. a 15000 ms duration that
            // ticked five times before the pause resumes from 10000.
            if (UnionDrawVideoAdImpl.timer != null) {
                UnionDrawVideoAdImpl.timer.cancel();
            }
            UnionDrawVideoAdImpl.timer = new FeedCountDownTimer(this, this.outer.remainingTime);
            UnionDrawVideoAdImpl.timer.start();
        }
    }

    public void onVideoAdPaused(TTFeedAd ad) {
        // Pause length is measured from the last start or resume, then playStartTime is reset.
        AdReporter.reportVideoPause(this.outer.adInfo, System.currentTimeMillis() - this.outer.playStartTime);
        this.outer.playStartTime = 0L;
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdPaused();
        }

        // Cancelled but kept; the next resume or start replaces it.
        if (UnionDrawVideoAdImpl.timer != null) {
            UnionDrawVideoAdImpl.timer.cancel();
        }

    }

    public void onVideoAdStartPlay(TTFeedAd ad) {
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdStartPlay();
        }

        if (this.outer.scene == 1) {
            // No countdown without adInfo or a positive duration, the same case in which
            // setInteractionListener hides ad_video_time.
            if (this.outer.adInfo == null || !(this.outer.adInfo.videoDuration > 0)) {
                return;
            }

            if (UnionDrawVideoAdImpl.timer != null) {
                UnionDrawVideoAdImpl.timer.cancel();
                UnionDrawVideoAdImpl.timer = null;
            }

            // videoDuration is in milliseconds (getVideoDuration divides it by 1000); each start
            // resets to the full length, so a replay counts from the top.
            this.outer.remainingTime = (long) this.outer.adInfo.videoDuration;
            UnionDrawVideoAdImpl.timer = new FeedCountDownTimer(this, this.outer.remainingTime);
            UnionDrawVideoAdImpl.timer.start();
        }

    }

    public void onVideoError(int errorCode, int extraCode) {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoError(errorCode, extraCode);
        }

        // Reported under tag "tt", code 60009, detail "errorCode:extraCode"; adInfo is read
        // unchecked, so it must be set.
        AdReporter.reportError(this.outer.adInfo.baseInfo, "tt", 60009, errorCode + ":" + extraCode);
    }

    public void onVideoLoad(TTFeedAd ad) {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoLoad();
        }

    }
}

/*
 * Once-a-second countdown for a scene 1 tt self-rendered ad, created and restarted by
 * FeedVideoListener. Each tick takes 1000 from outer.remainingTime and shows the whole seconds
 * left in ad_video_time, e.g. 7400 ms left shows "7s".
 */
package com.lannevel.union.sdk.banner;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

final class FeedCountDownTimer extends CountDownTimer {

    final private FeedVideoListener owner;

    FeedCountDownTimer(FeedVideoListener owner, long millisInFuture) {
        super(millisInFuture, 1000);
        this.owner = owner;
    }

    public void onTick(long millisUntilFinished) {
        // Any exception from the view update is ignored, so the tick still logs.
        try {
            // Keeping remainingTime in step lets a resume restart from the time still left.
            this.owner.outer.remainingTime = this.owner.outer.remainingTime - 1000;
            if (millisUntilFinished < 0L) {
                this.owner.outer.ttAdViewHolder.ad_video_time.setText("0s");
            } else {
                this.owner.outer.ttAdViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
            }
        } catch (Exception e) {
        }

        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
    }

    public void onFinish() {

    }

}

/*
 * Countdown that KsInteractionListener starts on play start in scene 1, from the full
 * adInfo.videoDuration. Each tick takes 1000 from remainingTime, which a later resume restarts
 * from, and writes the whole seconds left, e.g. 9001 ms shows "9s".
 */
package com.lannevel.union.sdk.banner;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

final class KsVideoStartTimer extends CountDownTimer {

    final private KsInteractionListener owner;

    KsVideoStartTimer(KsInteractionListener owner, long millisInFuture) {
        super(millisInFuture, 1000);
        this.owner = owner;
    }

    public void onTick(long millisUntilFinished) {
        // Any exception from the view update is ignored, so the tick still logs.
        try {
            this.owner.outer.remainingTime = this.owner.outer.remainingTime - 1000;
            if (millisUntilFinished < 0L) {
                this.owner.outer.ksAdViewHolder.ad_video_time.setText("0s");
            } else {
                this.owner.outer.ksAdViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
            }
        } catch (Exception e) {
        }

        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
    }

    public void onFinish() {

    }

}

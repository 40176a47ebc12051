/*
 * Countdown that KsInteractionListener starts on resume in scene 1, from the remainingTime left at
 * the pause. Each one-second tick takes 1000 from remainingTime and shows the whole seconds left
 * in the ks holder's ad_video_time, e.g. 4999 ms shows "4s".
 */
package com.lannevel.union.sdk.banner;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

final class KsVideoResumeTimer extends CountDownTimer {

    final private KsInteractionListener owner;

    KsVideoResumeTimer(KsInteractionListener owner, long millisInFuture) {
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

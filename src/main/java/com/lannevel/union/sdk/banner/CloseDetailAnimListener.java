/*
 * Slides the detail row back once the detail card has finished sliding away: if the card sits at
 * its off-screen offset of -1000, the row animates to x 0 over 300 ms.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;

final class CloseDetailAnimListener implements Animator.AnimatorListener {
    CloseDetailAnimListener(CloseDetailClickListener owner) {
        this.owner = owner;
    }

    final CloseDetailClickListener owner;

    public void onAnimationEnd(Animator animator) {
        // Exact float match on the target CloseDetailClickListener animates to, so any other end
        // position leaves the row where it is.
        if (this.owner.outer.adViewHolder.rl_ad_detail_card.getTranslationX() == -1000.0F) {
            this.owner.outer.adViewHolder.ll_ad_detail.animate().translationX(0.0F).setDuration(300L).start();
        }

    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationCancel(Animator animator) {
    }
}

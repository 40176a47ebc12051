/*
 * Sequences the detail UI of the tt layout used outside scenes 1–3. When the row animation starts,
 * the action button is posted to show after 3000 ms and to turn selected after 5000 ms. When it
 * ends, the detail card becomes visible and slides from its -1000 offset to 0 over 300 ms.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

final class ShowDetailAnimListener implements Animator.AnimatorListener {
    ShowDetailAnimListener(UnionDrawVideoAdImpl outer) {
        this.outer = outer;
    }

    final UnionDrawVideoAdImpl outer;
    public void onAnimationEnd(Animator animator) {
        this.outer.adViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
        this.outer.adViewHolder.rl_ad_detail_card.animate().translationX(0.0F).setDuration(300L).start();
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        (new Handler()).postDelayed(new ShowButtonRunnable(this), 3000L);
        (new Handler()).postDelayed(new SelectButtonRunnable(this), 5000L);
    }

    public void onAnimationCancel(Animator animator) {
    }
}

/*
 * Makes the detail action button visible; ShowDetailAnimListener posts it 3000 ms after the detail
 * animation starts.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

final class ShowButtonRunnable implements Runnable {
    ShowButtonRunnable(ShowDetailAnimListener owner) {
        this.owner = owner;
    }

    final ShowDetailAnimListener owner;
    public void run() {
        owner.outer.adViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
    }
}

/*
 * Marks the detail action button selected; ShowDetailAnimListener posts it 5000 ms after the
 * detail animation starts.
 */
package com.lannevel.union.sdk.banner;

final class SelectButtonRunnable implements Runnable {
    SelectButtonRunnable(ShowDetailAnimListener owner) {
        this.owner = owner;
    }

    final ShowDetailAnimListener owner;
    public void run() {
        owner.outer.adViewHolder.btn_video_ad_action.setSelected(true);
    }
}

/*
 * Handles the detail card's close button: the card slides to x -1000 over 300 ms, and
 * CloseDetailAnimListener, attached as its listener, brings the detail row back when that ends.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

final class CloseDetailClickListener implements View.OnClickListener {
    CloseDetailClickListener(UnionDrawVideoAdImpl outer) {
        this.outer = outer;
    }

    final UnionDrawVideoAdImpl outer;

    @Override
    public void onClick(View view) {
        this.outer.adViewHolder.rl_ad_detail_card.animate().translationX(-1000.0F).setDuration(300L).setListener(new CloseDetailAnimListener(this)).start();
    }
}

/*
 * Reveals a hidden ad info container: after a further 500 ms it makes the layout visible and
 * slides it up from one full own height below to its place over 400 ms. The tt and gdt paths post
 * it 3000 ms after a show in scene 3.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

final class SlideInRunnable implements Runnable {

    final private RelativeLayout layout;

    final private UnionDrawVideoAdImpl impl;

    SlideInRunnable(UnionDrawVideoAdImpl impl, RelativeLayout ad_info_container) {
        this.impl = impl;
        this.layout = ad_info_container;
    }

    @Override
    public void run() {
        if (this.layout != null) {
            // RELATIVE_TO_SELF with 1.0 makes the start offset equal to the layout's own height.
            final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            animation.setDuration(400);
            this.layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.setVisibility(View.VISIBLE);
                    layout.startAnimation(animation);
                }
            }, 500);
        }

    }
}

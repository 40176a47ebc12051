/*
 * Looks up the compact layout's views by id once; unlike DrawVideoAdViewHolder it has no card, and
 * its title, description, time and action ids are the ones GDTDrawVideoAdViewHolder uses.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * Views of the compact TT draw-video layout (listitem_tt_ad_draw_video).
 */
public class TTDrawVideoAdViewHolder {
    public FrameLayout layout_container_ad;
    public FrameLayout video_layout;
    public ImageView img_thumb;
    public RelativeLayout adInfoContainer;
    /**
     * layoutTitle and layoutAction are plain Views, so the layout may use any view type for them.
     */
    public View layoutTitle;
    public TextView ad_title;
    public TextView tv_ad_desc;
    public TextView ad_video_time;
    public View layoutAction;
    public TextView ad_action;

    public TTDrawVideoAdViewHolder(View v) {
        layout_container_ad = v.findViewById(R.id.layout_container_ad);
        video_layout = v.findViewById(R.id.video_layout);
        img_thumb = v.findViewById(R.id.img_thumb);
        adInfoContainer = v.findViewById(R.id.ad_info_container);
        layoutTitle = v.findViewById(R.id.layout_title);
        ad_title = v.findViewById(R.id.ad_title);
        tv_ad_desc = v.findViewById(R.id.tv_ad_desc);
        ad_video_time = v.findViewById(R.id.ad_video_time);
        layoutAction = v.findViewById(R.id.layout_action);
        ad_action = v.findViewById(R.id.ad_action);
    }
}

/*
 * Looks up the GDT draw layout's views once by id and keeps them in public fields; a missing id
 * leaves its field null. Its title, description, time and action fields use the same ids as
 * TTDrawVideoAdViewHolder, and its card fields the same ids as DrawVideoAdViewHolder.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * Views of the GDT draw-video layout (listitem_gdt_ad_draw_video).
 */
public class GDTDrawVideoAdViewHolder {
    public FrameLayout layout_container_ad;
    public FrameLayout video_layout;
    /**
     * The field name differs from its id, ad_info_container, as layoutTitle and layoutAction
     * differ from layout_title and layout_action.
     */
    public RelativeLayout adInfoContainer;
    /**
     * Typed as plain View, so the layout may use any view type for it.
     */
    public View layoutTitle;
    public TextView ad_title;
    public TextView tv_ad_desc;
    public TextView ad_video_time;
    public View layoutAction;
    public TextView ad_action;
    public RelativeLayout rl_ad_detail_card;
    public ImageView iv_close;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;

    public GDTDrawVideoAdViewHolder(View v) {
        layout_container_ad = v.findViewById(R.id.layout_container_ad);
        video_layout = v.findViewById(R.id.video_layout);
        adInfoContainer = v.findViewById(R.id.ad_info_container);
        layoutTitle = v.findViewById(R.id.layout_title);
        ad_title = v.findViewById(R.id.ad_title);
        tv_ad_desc = v.findViewById(R.id.tv_ad_desc);
        ad_video_time = v.findViewById(R.id.ad_video_time);
        layoutAction = v.findViewById(R.id.layout_action);
        ad_action = v.findViewById(R.id.ad_action);
        rl_ad_detail_card = v.findViewById(R.id.rl_ad_detail_card);
        iv_close = v.findViewById(R.id.iv_close);
        iv_app_icon = v.findViewById(R.id.iv_app_icon);
        tv_app_name = v.findViewById(R.id.tv_app_name);
        tv_app_desc = v.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = v.findViewById(R.id.tv_video_ad_action);
    }
}

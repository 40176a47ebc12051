/*
 * Finds each view of the full TT draw layout once, in the constructor, and keeps it in a public
 * field named after its id, so binding code reads fields instead of calling findViewById again. A
 * field stays null when the inflated view lacks that id, since findViewById returns null.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * Views of the full TT draw-video layout (listitem_ad_draw_video): the detail row and the card
 * that slides in over it.
 */
public class DrawVideoAdViewHolder {
    public FrameLayout layout_container_ad;
    public FrameLayout video_layout;
    public ImageView img_thumb;
    public LinearLayout ll_ad_detail;
    public ImageView iv_head_icon;
    public TextView user_nick_name;
    public TextView tv_desc;
    public Button btn_video_ad_action;
    public ProgressBar pb_ad;
    /**
     * From here on the ids match the card fields of GDTDrawVideoAdViewHolder, so code that drives
     * the card can work with either holder.
     */
    public RelativeLayout rl_ad_detail_card;
    public ImageView iv_close;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;

    /**
     * v must be the inflated layout or a view that contains it, because findViewById searches only
     * v and its descendants.
     */
    public DrawVideoAdViewHolder(View v) {
        layout_container_ad = v.findViewById(R.id.layout_container_ad);
        video_layout = v.findViewById(R.id.video_layout);
        img_thumb = v.findViewById(R.id.img_thumb);
        ll_ad_detail = v.findViewById(R.id.ll_ad_detail);
        iv_head_icon = v.findViewById(R.id.iv_head_icon);
        user_nick_name = v.findViewById(R.id.user_nick_name);
        tv_desc = v.findViewById(R.id.tv_desc);
        btn_video_ad_action = v.findViewById(R.id.btn_video_ad_action);
        pb_ad = v.findViewById(R.id.pb_ad);
        rl_ad_detail_card = v.findViewById(R.id.rl_ad_detail_card);
        iv_close = v.findViewById(R.id.iv_close);
        iv_app_icon = v.findViewById(R.id.iv_app_icon);
        tv_app_name = v.findViewById(R.id.tv_app_name);
        tv_app_desc = v.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = v.findViewById(R.id.tv_video_ad_action);
    }
}

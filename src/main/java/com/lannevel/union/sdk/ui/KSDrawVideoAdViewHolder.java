/*
 * Keeps only the countdown TextView found by the id ad_video_time; it is null when the view lacks
 * that id.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The KS draw-video countdown label.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;

    public KSDrawVideoAdViewHolder(View v) {
        ad_video_time = v.findViewById(R.id.ad_video_time);
    }
}

package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;

import standin.AdStandInView;

/**
 * Stand-in for the adx SDK's draw-video ad (an ad service): a plain view whose video starts on
 * startVideo.
 */
public class LiquidDrawVideoAd {

    public interface InteractionListener {
        void onAdShow(View view, int position);

        void onAdClicked(View view, int position);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    private final String id;
    private final String title;
    private final double duration;
    private InteractionListener listener;
    private AdStandInView view;

    /** duration in seconds */
    public LiquidDrawVideoAd(Context context, String id, String title, double duration) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        view = new AdStandInView(context, title, (long) (duration * 1000), false, false, new AdStandInView.Events() {
            public void onShow(View v) { if (listener != null) listener.onAdShow(v, 0); }
            public void onClick(View v) { if (listener != null) listener.onAdClicked(v, 0); }
        });
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener == null) {
            return;
        }
        if (view == null) {
            listener.onRenderFail(null, "ad destroyed", 1);
        } else {
            listener.onRenderSuccess(view, 0, 0);
        }
    }

    public void startVideo() {
        if (view != null) {
            view.start();
        }
    }

    public View getView() {
        return view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public void destroy() {
        if (view != null) {
            view.destroy();
            view = null;
        }
    }
}

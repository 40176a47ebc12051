package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdStandInView;

/**
 * Stand-in for the KS network's draw-video ad (an ad service): one plain view that plays the
 * video and reports to the interaction listener.
 */
public class KsDrawAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    private final long videoMillis;
    private AdStandInView view;
    private AdInteractionListener listener;

    /** videoMillis: the video's length; a negative one is a video that can't play */
    public KsDrawAd(long videoMillis) {
        this.videoMillis = videoMillis;
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = new AdStandInView(context, "ks draw", videoMillis, true, false, new AdStandInView.Events() {
                public void onShow(View v) { if (listener != null) listener.onAdShow(); }
                public void onClick(View v) { if (listener != null) listener.onAdClicked(); }
                public void onStart() { if (listener != null) listener.onVideoPlayStart(); }
                public void onPause() { if (listener != null) listener.onVideoPlayPause(); }
                public void onResume() { if (listener != null) listener.onVideoPlayResume(); }
                public void onComplete() { if (listener != null) listener.onVideoPlayEnd(); }
                public void onError() { if (listener != null) listener.onVideoPlayError(); }
            });
        }
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}

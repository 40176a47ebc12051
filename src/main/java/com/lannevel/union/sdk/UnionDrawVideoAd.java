/*
 * Common face of a draw-video ad from any network: metadata getters, the AdInfo it reports, three
 * listener slots, and a lifecycle of render, resume, destroy and release. The app sets its
 * listeners and then waits for InteractionListener.onRenderSuccess to hand it the view to add, as
 * ExampleActivity does.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * A draw (full-screen feed) video ad from one of the networks.
 */
public interface UnionDrawVideoAd {

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        /**
         * Progress comes as long values, while getVideoDuration returns a double.
         */
        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        /**
         * Carries the rendered view with its width and height as floats; the app adds the view to
         * its own layout.
         */
        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * Taps on the SDK's own parts of the view: the title, and the download confirm dialog.
     */
    interface CustomItemClickListener {
        void onTitleClick(int type);

        void onCancel();

        void onDownload();
    }

    double getVideoDuration();

    String getWfSort();

    int getProType();

    String getTitle();

    String getSource();

    String getId();

    String getCpm();

    String getCacheTime();

    boolean isValid();

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    void setAdInfo(AdInfo adInfo);

    AdInfo getAdInfo();

    String source();

    View getDrawView();

    void render();

    void resume();

    void destroy();

    void release();
}

package com.lannevel.union.sdk.report;

import android.util.Log;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * Stand-in for the ad tracking service, whose server can't be had: each report is one log line
 * (tag "AdReporter") naming the event and the ad.
 */
public class AdReporter {
    private static void report(String event, AdInfo info, String extra) {
        String ad = info == null ? "ad=null"
                : "source=" + info.source + " id=" + info.adId + " cpm=" + info.cpm;
        Log.i("AdReporter", event + " " + ad + (extra == null ? "" : " " + extra));
    }

    public static void reportShow(AdInfo info) { report("show", info, null); }

    public static void reportClick(AdInfo info) { report("click", info, null); }

    public static void reportClose(AdInfo info) { report("close", info, null); }

    public static void reportRender(AdInfo info) { report("render", info, null); }

    public static void reportImpression(AdInfo info) { report("impression", info, null); }

    public static void reportDownloadStart(AdInfo info) { report("download_start", info, null); }

    public static void reportDownloadFinish(AdInfo info) { report("download_finish", info, null); }

    public static void reportVideoComplete(AdInfo info) { report("video_complete", info, null); }

    public static void reportVideoPause(AdInfo info, long playedMillis) {
        report("video_pause", info, "played=" + playedMillis);
    }

    public static void reportError(String baseInfo, String network, int code, String message) {
        Log.i("AdReporter", "error network=" + network + " code=" + code + " msg=" + message + " base=" + baseInfo);
    }
}

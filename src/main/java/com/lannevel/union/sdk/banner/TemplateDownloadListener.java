/*
 * Reports download events for a tt template ad whose interaction type is 4, with the same
 * once-only logic as the self-rendered download listeners. The first active callback reports a
 * start; the first finished callback reports completion and hands adInfo.packageName to
 * AdInstallHandler.
 */
package com.lannevel.union.sdk.banner;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.install.AdInstallHandler;
import com.lannevel.union.sdk.report.AdReporter;

final class TemplateDownloadListener implements TTAppDownloadListener {

    final private UnionDrawVideoAdImpl outer;

    TemplateDownloadListener(UnionDrawVideoAdImpl outer) {
        this.outer = outer;
    }

    @Override
    public void onIdle() {
    }

    /**
     * Set by the first active callback, so later progress callbacks skip the report.
     */
    private boolean downloadActive = false;
    /**
     * Guards the finish report and the install request against repeated finished callbacks.
     */
    private boolean downloadFinished = false;

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!downloadActive) {
            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
            AdReporter.reportDownloadStart(outer.adInfo);
            downloadActive = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // Failures are only logged; downloadActive stays set, so a retried download reports no
        // second start.
        Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");
    }

    @Override
    public void onInstalled(String fileName, String appName) {

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!downloadFinished) {
            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");
            AdReporter.reportDownloadFinish(outer.adInfo);
            // With a null adInfo no install is requested, yet downloadFinished is still set.
            if (outer.adInfo != null) {
                String packageName = outer.adInfo.packageName;
                Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) " + packageName);
                AdInstallHandler.install(packageName, outer.adInfo);
            }
            downloadFinished = true;
        }
    }

}

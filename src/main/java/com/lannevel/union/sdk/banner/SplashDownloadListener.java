/*
 * Turns CSJ download callbacks for a splash ad into one-time reports and an install request. The
 * first onDownloadActive reports a download start. The first onDownloadFinished reports completion
 * and, when the owning ad has AdInfo, passes its package name and AdInfo to AdInstallHandler.
 * Failures are only logged, and pause, idle and installed events do nothing.
 */
package com.lannevel.union.sdk.banner;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.install.AdInstallHandler;
import com.lannevel.union.sdk.report.AdReporter;

/**
 * 穿山甲开屏下载与安装监听。
 */
final class SplashDownloadListener implements TTAppDownloadListener {
    /**
     * Per-instance guards against repeated callbacks; render attaches a fresh listener each time,
     * so each render starts with both cleared.
     */
    private boolean activeNotified;
    private boolean finishedNotified;
    final UnionSplashAdImpl outer;

    SplashDownloadListener(UnionSplashAdImpl outer) {
        this.outer = outer;
    }

    @Override
    public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!activeNotified) {
            Log.d("UAD_LOG", "头条开屏广告下载开始");
            AdReporter.reportDownloadStart(outer.adInfo);
            activeNotified = true;
        }
    }

    @Override
    public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("UAD_LOG", "头条开屏广告下载出错");
    }

    @Override
    public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!finishedNotified) {
            Log.d("UAD_LOG", "头条开屏广告下载完成");
            AdReporter.reportDownloadFinish(outer.adInfo);
            // The finish report above is sent in any case, but install needs the package name from
            // AdInfo, so it is skipped without it.
            if (outer.adInfo != null) {
                String pkg = outer.adInfo.packageName;
                Log.d("UAD_LOG", "准备安装头条开屏广告 " + pkg);
                AdInstallHandler.install(pkg, outer.adInfo);
            }
            // Set last, so if install throws, a repeated finish callback runs the whole block
            // again.
            finishedNotified = true;
        }
    }

    @Override
    public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onInstalled(String fileName, String appName) {
    }
}

/*
 * Builds the SDK's confirm dialog with an AlertDialog.Builder and routes its two buttons to the
 * listener; the caller decides when to show it.
 */
package com.lannevel.union.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.banner.AdInfo;

/**
 * The SDK's own dialogs.
 */
public class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /**
     * Asks to confirm downloading the ad's app. The dialog is returned unshown.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // Prefers fallbackAppName over title; a null adInfo, or a null title with no fallback,
        // gives an empty name.
        String app = adInfo == null ? "" : (adInfo.fallbackAppName != null ? adInfo.fallbackAppName : adInfo.title);
        // listener must not be null, as both buttons call it with no check; an AlertDialog
        // dismisses itself after either button is tapped.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.download_sure_title)
                .setMessage(context.getString(R.string.download_sure_msg, app == null ? "" : app))
                .setNegativeButton(R.string.download_sure_cancel, (dialog, which) -> listener.onCancel())
                .setPositiveButton(R.string.feed_ad_action_download, (dialog, which) -> listener.onDownload())
                .create();
    }
}

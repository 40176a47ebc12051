/*
 * Answers the two buttons of the download confirmation dialog that TitleClickListener opens.
 * Cancel is only passed to the custom item listener, when one is set.
 */
package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.ui.UnionSDKDialog;

final class DownloadDialogListener implements UnionSDKDialog.OnDownloadDialogBtnClickListener {
    DownloadDialogListener(TitleClickListener owner) {
        this.owner = owner;
    }

    final TitleClickListener owner;
    public void onCancel() {
        if (owner.outer.customItemClickListener != null) {
            owner.outer.customItemClickListener.onCancel();
        }

    }

    public void onDownload() {
        // Clicking the registered action view hands the download to the ad SDK's own click
        // handling before the custom listener hears of it.
        owner.outer.ttAdViewHolder.layoutAction.performClick();
        if (owner.outer.customItemClickListener != null) {
            owner.outer.customItemClickListener.onDownload();
        }

    }
}

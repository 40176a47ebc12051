/*
 * Handles a title tap on a tt ad in scenes 1–3 whose interaction type is 4. It builds the download
 * confirmation dialog with a DownloadDialogListener and passes the ad's interaction type to the
 * custom item listener. The dialog is shown only while a current activity exists that is neither
 * destroyed nor finishing.
 */
package com.lannevel.union.sdk.banner;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class TitleClickListener implements View.OnClickListener {
    final UnionDrawVideoAdImpl outer;
    final Context context;
    final TTDrawFeedAd ad;

    TitleClickListener(UnionDrawVideoAdImpl outer, Context context, TTDrawFeedAd ad) {
        this.outer = outer;
        this.context = context;
        this.ad = ad;
    }

    public void onClick(View view) {
        BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(this.context, new DownloadDialogListener(this), this.outer.adInfo);
        if (this.outer.customItemClickListener != null) {
            this.outer.customItemClickListener.onTitleClick(this.ad.getInteractionType());
        }

        // Showing a dialog on a destroyed or finishing activity can throw, so in that case the
        // dialog is built but left unshown.
        if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
            dialog.show();
        }

    }
}

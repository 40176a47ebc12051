package com.lannevel.union.sdk.install;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * Hands a downloaded ad app to Android for installing: its store page, opened from the activity
 * in front.
 */
public class AdInstallHandler {
    public static void install(String packageName, AdInfo adInfo) {
        // A null package name returns before any lookup.
        if (packageName == null) {
            return;
        }
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            Log.d("UAD_LOG", "no activity to install " + packageName);
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}

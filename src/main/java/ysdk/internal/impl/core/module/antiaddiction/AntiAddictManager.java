/*
 * Lazily made singleton that measures play time from its own creation and turns an anti-addiction
 * result into an AlertDialog. notifyResult picks the dialog's buttons from the instruction type
 * and its dismissability from modal.
 */
package ysdk.internal.impl.core.module.antiaddiction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import app.user.UserApiFacade;
import common.log.AppLog;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.framework.d;

/**
 * Counts the time played and carries out anti-addiction instructions: 1 shows a tip, 2 makes the
 * player leave, 3 offers a page to open. A modal instruction can't be dismissed.
 */
public class AntiAddictManager {
    private static final long REFRESH_SECONDS = 5 * 60;
    /**
     * volatile so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile AntiAddictManager instance;
    /**
     * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes; the clock
     * starts when getInstance first builds the manager.
     */
    private final long startTime = SystemClock.elapsedRealtime();

    public static AntiAddictManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictManager.class) {
                if (instance == null) {
                    instance = new AntiAddictManager();
                }
            }
        }
        return instance;
    }

    /**
     * Seconds played since the SDK started, refreshed every 5 minutes.
     */
    public int getPlayTime() {
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        // Integer division rounds down to whole 300-second steps: 299 s gives 0, 301 s gives 300,
        // 659 s gives 600.
        return (int) (seconds / REFRESH_SECONDS * REFRESH_SECONDS);
    }

    public void notifyResult(int taskId, AntiAddictRet ret) {
        final SingleInstructionModel instruction = ret.instruction;
        AppLog.info("YSDK AntiAddict", "task " + taskId + " instruction " + instruction.type + " " + instruction.ruleFamily);
        final Context context = d.k().m();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(instruction.title)
                .setMessage(instruction.msg)
                .setCancelable(instruction.modal != 1);
        if (instruction.type == 2) {
            // Quitting logs the player out through UserApiFacade.
            builder.setPositiveButton("退出游戏", (dialog, which) -> UserApiFacade.getInstance().logout());
        } else if (instruction.type == 3) {
            builder.setPositiveButton("打开", (dialog, which) -> context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(instruction.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            if (instruction.modal != 1) {
                // A modal page instruction gets only the open button.
                builder.setNegativeButton("取消", null);
            }
        } else {
            // Type 1 and any other type get a single button that just closes the dialog.
            builder.setPositiveButton("知道了", null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(instruction.modal != 1);
        dialog.show();
    }
}

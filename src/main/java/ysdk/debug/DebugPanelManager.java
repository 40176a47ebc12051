/*
 * Builds and holds one shared manager that owns the floating debug icon view and the debug config
 * panel. It also gives both views their common services: a cached WindowManager, debug-domain
 * overrides stored in ConfigStore, clipboard copy, and a text summary of app, device-id, login and
 * play-time values. attach() records an activity's WindowManager and shows the icon three seconds
 * later. Tapping the icon calls showConfigView(), and the panel's buttons call back into this same
 * instance.
 */
package ysdk.debug;

import ysdk.debug.ui.DebugConfigView;
import ysdk.debug.ui.DebugIconView;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import app.user.UserApiFacade;
import app.sdk.core.impl.base.thread.MainThreadHelper;
import ysdk.internal.impl.core.base.storage.ConfigStore;
import ysdk.internal.impl.core.module.antiaddiction.AntiAddictManager;

public class DebugPanelManager {

    /**
     * Static and shared by both views. attach() always overwrites it with the activity's window
     * manager, while getWindowManager() fills it from d.k().b() only while it is still null.
     */
    private static WindowManager windowManager;
    private static DebugPanelManager instance;

    private DebugIconView iconView;
    private DebugConfigView configView;

    private DebugPanelManager(Context context) {
        iconView = new DebugIconView(context);
        configView = new DebugConfigView(context);
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static DebugPanelManager getInstance() {
        if (instance == null) {
            synchronized (DebugPanelManager.class) {
                if (instance == null) {
                    // Both views are built here with the same context, so they exist before
                    // attach() or any show call.
                    instance = new DebugPanelManager(d.k().m());
                }
            }
        }
        return instance;
    }

    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) d.k().b().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public void showConfigView() {
        configView.show();
    }

    UserLoginRet getLoginRecord(){
        return UserApiFacade.getInstance().getLoginRecord();
    }

    public void clearDebugDomain() {
        // The set, test and formal methods all share the key key_debug_http_domain, so removing it
        // drops whichever override was last stored. The panel's toasts tell the user each change
        // applies only after a restart.
        ConfigStore.remove("key_debug_http_domain");
    }

    public void useTestDomain() {
        ConfigStore.put("key_debug_http_domain", "https://sandbox.example");
    }

    public String getAppInfo() {
        return d.k().g();
    }

    public void hideIcon() {
        iconView.hide();
    }

    public void useFormalDomain() {
        ConfigStore.put("key_debug_http_domain", "https://api.example");
    }

    public void attach(Activity activity) {
        // The activity's manager is stored before the delayed post, so when iconView.show() later
        // calls getWindowManager() it gets this one and not the fallback.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        MainThreadHelper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                iconView.show();
            }
        }, 3000);
    }

    public void copyToClipboard(String text) {
        // The config panel passes the debug summary with its newlines already replaced by commas,
        // so the clip is one line.
        ClipboardManager clipboard = (ClipboardManager) d.k().b().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }

   /**
    * Reads the login record once and expects it to be non-null, since open_id, pf and pf_key are
    * read directly. The result has one "name: value" line per field, and the last line is
    * AntiAddictManager's play time in seconds.
    */
   public String buildDebugInfo() {
        UserLoginRet  loginRet = getLoginRecord();
        return "pkgName: " + d.k().d()
                +"\nappid: " + d.k().n()
                +"\nysdk_version: " + d.k().p()
                +"\nwx_appkey: " + d.k().q()
                +"\nqimei: " + YSDKApi.getQImei()
                +"\nqimei36: " + YSDKApi.getQImei36()
                +"\nopenid: "+loginRet.open_id
                +"\npf: "+loginRet.pf
                +"\npfkey: "+loginRet.pf_key
                +"\n防沉迷时长(秒，每5分钟刷新一次)：" + AntiAddictManager.getInstance().getPlayTime();
    }
}

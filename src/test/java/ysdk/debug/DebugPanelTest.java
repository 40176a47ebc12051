/*
 * Tests the floating debug icon and config panel that DebugPanelManager adds as windows to the
 * activity's window manager. The shadow window manager lists those windows. attach shows the icon
 * after 3 s, and the icon can be dragged, snaps back to x 0 when released, and opens the panel on
 * a tap. The panel's buttons store or clear the HTTP domain in ConfigStore's preferences, copy the
 * info text, show anti-addiction dialogs that can log the user out or open a URL, and close the
 * windows.
 */
package ysdk.debug;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.user.UserApiFacade;

import com.lannevel.union.sdk.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import testsupport.Host;
import ysdk.debug.ui.DebugConfigView;
import ysdk.debug.ui.DebugIconView;
import ysdk.internal.impl.core.base.storage.ConfigStore;
import ysdk.internal.impl.core.module.antiaddiction.AntiAddictManager;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {
    private Activity activity;
    private ShadowWindowManagerImpl windows;

    @Before
    public void setUp() {
        Host.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialises again with the activity as context, in place of the application Host.start
        // used.
        d.init(activity, Host.config());
        // Nulls the static manager and its window manager, so each test's manager binds to this
        // test's activity.
        Host.set(DebugPanelManager.class, "instance", null);
        Host.set(DebugPanelManager.class, "windowManager", null);
        windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // Clears the windows left over from earlier tests, so views and counts reflect this test
        // only.
        ShadowWindowManagerImpl.reset();
    }

    /**
     * Returns the first added window of the given type, or null when none is showing.
     */
    private <T extends View> T window(Class<T> type) {
        List<View> views = windows.getViews();
        for (View v : views) {
            if (type.isInstance(v)) return type.cast(v);
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // The event is created with down time 0 and meta state 0. Only the action and the
        // coordinates matter to the icon.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
    }

    private DebugConfigView openPanel() {
        DebugPanelManager.getInstance().attach(activity);
        // Waits out the 3 s delay before the icon appears.
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        DebugPanelManager.getInstance().showConfigView();
        return window(DebugConfigView.class);
    }

    @Test
    public void iconAppearsAfterThreeSecondsDragsSnapsAndOpensPanelOnTap() {
        DebugPanelManager.getInstance().attach(activity);
        // The icon appears exactly at 3000 ms, not at 2999.
        ShadowLooper.idleMainLooper(2999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(window(DebugIconView.class));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        DebugIconView icon = window(DebugIconView.class);
        assertNotNull(icon);

        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 300, 500);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        // Dragging from touch point (10, 10) to (300, 500) gives x = 300 - 10 = 290.
        assertEquals(290, params.x);
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // y is the raw 500 minus the status bar height, minus the 10 touch offset, minus 60.
        assertEquals(500 - statusBar - 10 - 60, params.y);
        touch(icon, MotionEvent.ACTION_UP, 300, 500);
        // Releasing after the long drag snaps x to 0 and does not open the panel.
        assertEquals(0, ((WindowManager.LayoutParams) icon.getLayoutParams()).x);
        assertNull(window(DebugConfigView.class));

        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 20, 20);
        // A move of only 10 px counts as a tap and opens the panel.
        touch(icon, MotionEvent.ACTION_UP, 20, 20);
        assertNotNull(window(DebugConfigView.class));
    }

    @Test
    public void iconShownTwiceIsAddedOnceAndHiddenTwiceRemovedOnce() {
        DebugPanelManager.getInstance().attach(activity);
        DebugPanelManager.getInstance().attach(activity);
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Two attach calls still add only one icon window.
        assertEquals(1, windows.getViews().size());
        DebugPanelManager.getInstance().hideIcon();
        DebugPanelManager.getInstance().hideIcon();
        // The second hideIcon finds nothing to remove and does not throw.
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void configPanelShowsInfoStoresDomainCopiesAndCloses() {
        // Logs in first, so the panel's info text can show an openid.
        UserApiFacade.getInstance().login(ePlatform.QQ);
        String openId = UserApiFacade.getInstance().getLoginRecord().open_id;
        DebugConfigView panel = openPanel();
        String info = ((android.widget.TextView) panel.findViewById(R.id.com_tencent_ysdk_debug_config_info_text)).getText().toString();
        assertTrue(info.contains("pkgName: " + activity.getPackageName()));
        // These lines come in this order from the Host.config values for appId, version and
        // wxAppKey.
        assertTrue(info.contains("appid: 1106000001\nysdk_version: 2.1.0\nwx_appkey: wx123"));
        assertTrue(info.contains("qimei: " + YSDKApi.getQImei() + "\nqimei36: " + YSDKApi.getQImei36()));
        assertTrue(info.contains("openid: " + openId));
        String appInfo = ((android.widget.TextView) panel.findViewById(R.id.com_tencent_ysdk_debug_config_current_domain_text)).getText().toString();
        assertTrue(appInfo.contains("channel: 73213123"));

        android.content.SharedPreferences prefs = activity.getSharedPreferences(ConfigStore.PREFS_NAME, Context.MODE_PRIVATE);
        panel.findViewById(R.id.com_tencent_ysdk_debug_config_formal_button).performClick();
        // The formal and test buttons each write their domain under key_debug_http_domain and show
        // a toast. The clear button removes the key.
        assertEquals("https://api.example", prefs.getString("key_debug_http_domain", null));
        assertEquals("已切换至正式环境，重启应用生效", ShadowToast.getTextOfLatestToast());
        panel.findViewById(R.id.com_tencent_ysdk_debug_config_test_button).performClick();
        assertEquals("https://sandbox.example", prefs.getString("key_debug_http_domain", null));
        panel.findViewById(R.id.com_tencent_ysdk_debug_config_clear_button).performClick();
        assertFalse(prefs.contains("key_debug_http_domain"));

        panel.findViewById(R.id.com_tencent_ysdk_debug_config_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text has its newlines replaced by commas, so openid appears between two
        // commas.
        assertFalse(copied.contains("\n"));
        assertTrue(copied.contains(",openid: " + openId + ","));

        panel.findViewById(R.id.com_tencent_ysdk_debug_config_remove_icon).performClick();
        // The remove button takes the icon window away, and close then removes the panel itself.
        assertNull(window(DebugIconView.class));
        panel.findViewById(R.id.com_tencent_ysdk_debug_config_close_button).performClick();
        assertNull(window(DebugConfigView.class));
    }

    @Test
    public void antiAddictionButtonsShowTipsLogoutAndOfferUrl() {
        UserApiFacade.getInstance().login(ePlatform.WX);
        DebugConfigView panel = openPanel();
        panel.findViewById(R.id.com_tencent_ysdk_debug_loginantiaddictuon_tips_button).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        // The login tip dialog can be cancelled. The logout dialog that follows cannot.
        assertEquals("登录-游戏温馨提示", shadowOf(tip).getTitle().toString());
        assertTrue(shadowOf(tip).getMessage().toString().contains("为了您的健康着想"));
        assertTrue(shadowOf(tip).isCancelable());

        panel.findViewById(R.id.com_tencent_ysdk_debug_timeantiaddictuon_logout_button).performClick();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(leave).isCancelable());
        // The logout takes effect only after the positive button is clicked and the main looper
        // runs, when ret changes from 0 to 1.
        assertEquals(0, UserApiFacade.getInstance().getLoginRecord().ret);
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, UserApiFacade.getInstance().getLoginRecord().ret);

        panel.findViewById(R.id.com_tencent_ysdk_debug_loginantiaddictuon_openurl_one_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The URL dialog's positive button starts an ACTION_VIEW activity from the application
        // context.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith("https://guardian.example"));
    }

    @Test
    public void playTimeCountsSecondsInFiveMinuteSteps() {
        ShadowLooper.idleMainLooper(Duration.ofMinutes(6).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        // After 6 minutes the play time is 300, and after 11 minutes it is 600, so it grows in
        // 300-second steps. Host.start alone starts the count, without any panel.
        assertEquals(300, AntiAddictManager.getInstance().getPlayTime());
        ShadowLooper.idleMainLooper(Duration.ofMinutes(5).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(600, AntiAddictManager.getInstance().getPlayTime());
    }
}

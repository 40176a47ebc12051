/*
 * Robolectric tests that drive the SDK layers through testsupport.Host, which starts them from a
 * config of key-value pairs, and check the analytics events recorded by BeaconReport, the login
 * facade, the delayed-report queue and the device helpers. Each test starts the host itself, and
 * event checks compare against a count taken before the call, so events left from earlier work do
 * not matter.
 */
package app;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import app.device.AppContextHolder;
import app.device.ImeiEncoder;
import app.stat.StatFacade;
import app.stat.beacon.BeaconStatModule;
import app.stat.delay.DelayReportApiImpl;
import app.stat.delay.DelayReportQueue;
import app.user.OnLoginListener;
import app.user.UserApiFacade;
import app.user.UserLoginReporter;

import com.tencent.ydk.qimei.sdk.QimeiSDK;
import com.tencent.ydkbeacon.event.UserAction;
import com.tencent.ydkbeacon.event.open.BeaconEvent;
import com.tencent.ydkbeacon.event.open.BeaconReport;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.Host;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Searches newest first so the most recent event with the code wins; null when none matches.
     */
    private static BeaconEvent lastEvent(String code) {
        List<BeaconEvent> events = BeaconReport.getInstance().getEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (code.equals(events.get(i).code)) return events.get(i);
        }
        return null;
    }

    private static int eventCount() {
        return BeaconReport.getInstance().getEvents().size();
    }

    @Test
    public void statReportsReachTheAnalyticsTwice() {
        Host.start();
        Map<String, String> params = new HashMap<>();
        params.put("k", "v");
        int before = eventCount();
        StatFacade.getInstance().reportEvent("YSDK_Pay_Result", params, true);
        // One reportEvent yields two events, one under the full code and one under the code
        // without its YSDK_ prefix, which carries the app key.
        assertEquals(before + 2, eventCount());
        assertEquals("v", lastEvent("YSDK_Pay_Result").params.get("k"));
        assertEquals("YOUR_BEACON_APP_KEY", lastEvent("Pay_Result").appKey);
        // The detailed report returns true while the module is on; the info string is empty, the
        // enabled flag is "1" and the system info begins with the Android prefix.
        assertTrue(StatFacade.getInstance().reportEventDetailed("YSDK_Pay", false, 1, 2, params, null, true));
        assertEquals("", StatFacade.getInstance().getStatInfo());
        assertEquals("1", StatFacade.getStatEnabledFlag());
        assertTrue(StatFacade.getSystemInfo().startsWith("Android "));
    }

    @Test
    public void statModuleStartSetsUpAnalyticsAndDeviceIds() {
        // Host.start takes alternating keys and values; version and channel reach the analytics as
        // app version and channel id.
        Host.start("version", "3.0.1", "channel", "c42");
        BeaconReport beacon = BeaconReport.getInstance();
        assertTrue(beacon.isStarted());
        assertEquals("3.0.1", beacon.getAppVersion());
        assertEquals("c42", beacon.getChannelID());
        // Device ids: the 36-character form for one key and the 32-character form for the app key.
        assertEquals(36, QimeiSDK.getInstance("1106000001").getQimei36().length());
        assertEquals(32, QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").getQimei().length());
        // Starting the stat module registers exactly one login listener with the facade.
        assertEquals(1, UserApiFacade.getListeners().size());
    }

    @Test
    public void statSwitchOffRefusesReportsAndAddsNoListener() {
        // With the switch set to "false" the module refuses both kinds of report, registers no
        // login listener and logs that it is closed.
        Host.init(Host.config("YSDK_BEACON_SWITCH", "false"));
        BeaconStatModule module = new BeaconStatModule();
        module.initModule();
        assertFalse(module.reportEventDetailed("YSDK_X", true, 0, 0, new HashMap(), null, true));
        assertFalse(module.reportEvent("YSDK_X", new HashMap(), true));
        assertTrue(UserApiFacade.getListeners().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("YSDK SModule").stream().anyMatch(l -> l.msg.equals("stat module is closed!")));
    }

    @Test
    public void cloudEnvironmentSendsOnlyMarkedEvents() {
        Host.start("YSDK_CLOUD_ENV", "true");
        int before = eventCount();
        // In the cloud environment an unmarked event is accepted (true) yet sends nothing; marking
        // sys with isCloudEnv "1" sends the usual two events.
        assertTrue(StatFacade.getInstance().reportEventDetailed("YSDK_Skipped", true, 0, 0, new HashMap(), null, true));
        assertEquals(before, eventCount());
        Map sys = new HashMap();
        sys.put("isCloudEnv", "1");
        assertTrue(StatFacade.getInstance().reportEventDetailed("YSDK_Sent", true, 0, 0, new HashMap(), sys, true));
        assertEquals(before + 2, eventCount());
    }

    @Test
    public void roleInfoSendsDecimalStringsWithExtraLast() {
        Host.start();
        HashMap<String, String> extra = new HashMap<>();
        extra.put("zoneId", "override");
        extra.put("vip", "3");
        // Times and level arrive as decimal strings, and extra entries are applied last, so zoneId
        // "override" replaces "z1".
        UserApiFacade.reportRoleInfo("z1", "zone", "r1", "role", 1700000000L, 12, 1700000100L, extra);
        Map params = lastEvent("YSDK_User_Role_Info").params;
        assertEquals("12", params.get("roleLevel"));
        assertEquals("1700000000", params.get("roleCTime"));
        assertEquals("override", params.get("zoneId"));
        assertEquals("3", params.get("vip"));
        assertEquals("0", params.get("ret"));
    }

    @Test
    public void loginRequestReportCarriesTheCurrentLogin() {
        Host.start("offerId", "offer9", "channel", "ch9");
        UserApiFacade.getInstance().login(ePlatform.QQ);
        String openId = UserApiFacade.getInstance().getLoginRecord().open_id;
        // The request report fills offerid and channel from the config, platform from
        // ePlatform.QQ's code 1, and openid from the current login record.
        UserLoginReporter.reportLoginRequest(0, "manual", ePlatform.QQ);
        Map params = lastEvent("YSDK_User_Login_Request").params;
        assertEquals("manual", params.get("loginType"));
        assertEquals("offer9", params.get("offerid"));
        assertEquals("ch9", params.get("channel"));
        assertEquals("1", params.get("platform"));
        assertEquals(openId, params.get("openid"));
    }

    @Test
    public void loginFacadeReachesTheUserModule() {
        Host.start("channel", "first");
        UserApiFacade api = UserApiFacade.getInstance();
        List<UserLoginRet> told = new ArrayList<>();
        api.setUserListener(told::add);
        api.login(ePlatform.WX);
        // Login with WX tells the app's listener once and sets both the login and the start
        // platform.
        assertEquals(1, told.size());
        assertEquals(ePlatform.WX, api.getLoginPlatform());
        assertEquals(ePlatform.WX, api.getStartPlatform());
        assertEquals("first", api.getRegisterChannelId());
        UserLoginRet filled = new UserLoginRet();
        // fillLoginRecord copies the current login into the given record and returns 2 here.
        assertEquals(2, api.fillLoginRecord(filled));
        assertEquals(told.get(0).open_id, filled.open_id);
        List<UserLoginRet> queried = new ArrayList<>();
        api.queryUserInfo(ePlatform.WX, queried::add);
        assertEquals(filled.open_id, queried.get(0).open_id);
        // notifyLoginAsync hands the record to the same listener, which has heard it by the next
        // assert.
        api.notifyLoginAsync(filled);
        assertEquals(2, told.size());
        // switchUser(false) refuses; switchUser(true) succeeds and leaves a login record with ret
        // 1.
        assertFalse(api.switchUser(false));
        assertTrue(api.switchUser(true));
        assertEquals(1, api.getLoginRecord().ret);
        api.login(ePlatform.QQ);
        // Logout returns the platform to None.
        api.logout();
        assertEquals(ePlatform.None, api.getLoginPlatform());
    }

    @Test
    public void loginFacadeWithoutModuleGivesDefaults() {
        // Host.init without start leaves no user module, so the facade falls back to defaults: ret
        // 1, platform None, an empty channel, and flag 3100 from fillLoginRecord.
        Host.init(Host.config());
        UserApiFacade api = UserApiFacade.getInstance();
        api.login(ePlatform.QQ);
        assertEquals(1, api.getLoginRecord().ret);
        assertEquals(ePlatform.None, api.getLoginPlatform());
        assertEquals(ePlatform.None, api.getStartPlatform());
        assertEquals("", api.getRegisterChannelId());
        assertFalse(api.switchUser(true));
        UserLoginRet ret = new UserLoginRet();
        assertEquals(0, api.fillLoginRecord(ret));
        assertEquals(3100, ret.flag);
        // The failed login is logged under YSDK_LOGIN_CORE, and without the stat module the
        // detailed report returns false.
        assertTrue(ShadowLog.getLogsForTag("YSDK_LOGIN_CORE").stream().anyMatch(l -> l.msg.startsWith("login failed")));
        assertFalse(StatFacade.getInstance().reportEventDetailed("YSDK_X", true, 0, 0, null, null, true));
        assertEquals("", StatFacade.getInstance().getStatInfo());
    }

    @Test
    public void innerListenersRefuseNullAndDuplicatesAndHearLogins() {
        Host.start();
        List<String> heard = new ArrayList<>();
        OnLoginListener listener = ret -> heard.add(ret.open_id);
        // null and a second add of the same listener are refused; the listener then hears exactly
        // one open id for the login.
        assertFalse(UserApiFacade.addInnerListener(null));
        assertTrue(UserApiFacade.addInnerListener(listener));
        assertFalse(UserApiFacade.addInnerListener(listener));
        UserApiFacade.getInstance().login(ePlatform.QQ);
        String openId = UserApiFacade.getInstance().getLoginRecord().open_id;
        assertEquals(List.of(openId), heard);
        // The login also sets the analytics user id to the open id.
        assertEquals(openId, UserAction.getUserID());
    }

    @Test
    public void delayedReportsRunInOrderIncludingLateOnes() {
        List<String> ran = new ArrayList<>();
        DelayReportApiImpl.getInstance().addDelayReport(() -> {
            ran.add("a");
            DelayReportApiImpl.getInstance().addDelayReport(() -> ran.add("c"));
        });
        DelayReportApiImpl.getInstance().addDelayReport(() -> ran.add("b"));
        // Adding only queues; nothing runs until executeAll.
        assertTrue(ran.isEmpty());
        DelayReportQueue.getInstance().executeAll();
        // A report added while the queue runs is still run in the same executeAll, after those
        // already queued.
        assertEquals(List.of("a", "b", "c"), ran);
    }

    @Test
    public void deviceHelpersReadTheHostAndTheDevice() {
        // Clearing AppContextHolder's context and initialising the framework with a null first
        // argument makes initContext throw until Host.start supplies the application.
        Host.set(AppContextHolder.class, "context", null);
        Host.init(Host.config());
        com.tencent.ysdk.shell.framework.d.init(null, Host.config());
        assertThrows(RuntimeException.class, AppContextHolder::initContext);
        Host.start();
        AppContextHolder.initContext();
        assertSame(RuntimeEnvironment.getApplication(), AppContextHolder.context);

        // Without READ_PHONE_STATE the encoded IMEI is empty; once granted, it is the Base64 of
        // the IMEI bytes without line wraps.
        assertEquals("", ImeiEncoder.getImeiBase64());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("867530912345678");
        assertEquals(Base64.encodeToString("867530912345678".getBytes(), Base64.NO_WRAP), ImeiEncoder.getImeiBase64());
    }
}

/*
 * Sends analytics events through BeaconReport and sets up QimeiSDK, acting as the StatModule that
 * StatFacade finds under the name "stat". initModule must run first: it reads the app key, channel
 * and on/off switch, configures Qimei and Beacon device fields, and, only when the switch is on,
 * loads native libraries, starts BeaconReport and registers a login listener that sets the Beacon
 * user ID. reportEvent and reportEventDetailed check the switch and the cloud environment, then
 * sendBeaconEvent builds two events and reports both.
 */
package app.stat.beacon;

import app.BaseModule;
import app.stat.StatModule;
import app.user.OnLoginListener;
import app.user.UserApiFacade;
import app.user.platform.cloud.CloudEnvManager;
import common.device.DeviceInfo;
import common.log.AppLog;

import com.tencent.ydk.qimei.sdk.QimeiSDK;
import com.tencent.ydkbeacon.event.UserAction;
import com.tencent.ydkbeacon.event.open.BeaconConfig;
import com.tencent.ydkbeacon.event.open.BeaconEvent;
import com.tencent.ydkbeacon.event.open.BeaconReport;
import com.tencent.ydkbeacon.event.open.EventResult;
import com.tencent.ydkbeacon.event.open.EventType;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class BeaconStatModule extends BaseModule implements StatModule {
    private Context context = null;
    /**
     * appKey and channelId stay null until initModule sets them; initBeaconAndQimei and
     * BeaconReport.start both read appKey, so they must run after that assignment.
     */
    private String appKey = null;
    private String channelId = null;

    /**
     * Starts true, but initModule overwrites it with what g.a_2.a returns for YSDK_BEACON_SWITCH;
     * when false, every report call returns false without sending.
     */
    private boolean statEnabled = true;



    public BeaconStatModule() {
        // "stat" is the key StatFacade passes to ModuleManager.getModule to find this module.
        name = "stat";
    }

    /**
     * Each library is first loaded through d.k().b; an UnsatisfiedLinkError from it is logged and
     * the same name is retried through n.a_2.b, so only an error from the retry leaves this
     * method.
     */
    private void loadNativeLibs() {
        AppLog.debug("YSDK SModule", "versionName = " + d.k().p());

        try {
            d.k().b("libydkqmp.so");
        } catch (UnsatisfiedLinkError e) {
            AppLog.warn("YSDK SModule", e);
            com.tencent.ysdk.shell.framework.n.a_2.b("libydkqmp.so");
        }

        try {
            d.k().b("libydkbeaconid.so");
        } catch (UnsatisfiedLinkError e) {
            AppLog.warn("YSDK SModule", e);
            com.tencent.ysdk.shell.framework.n.a_2.b("libydkbeaconid.so");
        }
    }

    /**
     * Applies the same setup twice, first to the QimeiSDK instance for the fixed key string and
     * then to the one for appKey: collection of OAID, IMEI, IMSI, Android ID, MAC, Cid, process
     * info and build model is turned off, the Android ID and model are supplied from DeviceInfo
     * instead, then the app version is set and init is called.
     */
    private void initBeaconAndQimei() {
        BeaconReport.getInstance().setCollectProcessInfo(false);
        BeaconReport.getInstance().setAndroidID(DeviceInfo.getAndroidId(d.k().e()));
        BeaconReport.getInstance().setModel(DeviceInfo.getModel());

        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY")
                .getStrategy()
                .enableOAID(false)
                .enableIMEI(false)
                .enableIMSI(false)
                .enableAndroidId(false)
                .enableMAC(false)
                .enableCid(false)
                .enableProcessInfo(false)
                .enableBuildModel(false);

        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY")
                .getStrategy()
                .setAndroidId(DeviceInfo.getAndroidId(d.k().e()))
                .setBuildModel(DeviceInfo.getModel());

        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").setAppVersion(d.k().p()).init(d.k().e());


        QimeiSDK.getInstance(appKey)
                .getStrategy()
                .enableOAID(false)
                .enableIMEI(false)
                .enableIMSI(false)
                .enableAndroidId(false)
                .enableMAC(false)
                .enableCid(false)
                .enableProcessInfo(false)
                .enableBuildModel(false);

        QimeiSDK.getInstance(appKey)
                .getStrategy()
                .setAndroidId(DeviceInfo.getAndroidId(d.k().e()))
                .setBuildModel(DeviceInfo.getModel());

        QimeiSDK.getInstance(appKey).setAppVersion(d.k().p()).init(d.k().e());
    }

    @Override
    public void initModule() {
        super.initModule();

        context = d.k().e();
        appKey = d.k().n();
        channelId = d.k().f();


        statEnabled = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_BEACON_SWITCH", true);

        // Runs before the switch is checked, so Qimei is initialized and Beacon's device fields
        // are set even when the switch is off.
        initBeaconAndQimei();

        if (!statEnabled) {
            AppLog.info("YSDK SModule", "stat module is closed!");
            return;
        }

        com.tencent.ysdk.shell.framework.n.a_2.a();
        loadNativeLibs();
        BeaconReport.getInstance().setLogAble(d.k().s());
        BeaconReport.getInstance().setAppVersion(d.k().p());
        BeaconReport.getInstance().setChannelID(channelId);
        BeaconConfig beaconConfig = new BeaconConfig.Builder()
                .build();

        BeaconReport.getInstance().start(context, appKey, beaconConfig);

        // Only reached when the switch is on, so with it off no listener is registered to set the
        // Beacon user ID.
        UserApiFacade.addInnerListener(new ModuleLoginListener());

    }

    @Override
    public String getModuleName() {
        return "";
    }

    @Override
    public boolean reportEvent(String name, Map params, boolean commonParams) {
        // Reports a success with elapse and totalElapse of -1 and null sysParams; in the cloud
        // environment that null means the event is skipped and true is returned.
        return reportEventDetailed(name, true, -1, -1, params, null, commonParams);
    }

    @Override
    public boolean reportEventDetailed(String eventName,
                                       boolean isSuccess,
                                       long elapse,
                                       long totalElapse,
                                       Map params,
                                       Map sysParams,
                                       boolean commonParams) {
        if (!statEnabled) {
            AppLog.info("YSDK SModule", "beacon module is closed!");
            return false;
        }

        // In the cloud environment only events whose sysParams contain the key isCloudEnv are
        // sent; any other event is dropped yet still returns true, so callers see success with
        // nothing reported.
        if (CloudEnvManager.getInstance().isCloudEnv()) {
            if (sysParams != null && sysParams.containsKey("isCloudEnv")) {
                return sendBeaconEvent(eventName, isSuccess, elapse, totalElapse, params, sysParams, commonParams);
            } else {
                if (d.k().s()) {
                    AppLog.info("YSDK SModule", "isCloudEnv and skip report " + eventName);
                }
                return true;
            }
        }

        return sendBeaconEvent(eventName, isSuccess, elapse, totalElapse, params, sysParams, commonParams);
    }

    private boolean sendBeaconEvent(String name, boolean isSuccess, long elapse,
                                    long totalElapse, Map params, Map sysParams, boolean commonParams) {
        // The debug dump sits in a try so that any exception from it, such as a non-String key or
        // value failing the casts, is printed and the events are still built and reported.
        try {
            if (d.k().s()) {
                StringBuilder buffer = new StringBuilder();
                buffer.append("eventName:" + name);
                buffer.append(";elapse:" + elapse);

                if (null != params) {
                    Iterator iterator = params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry entry = (Entry)iterator.next();
                        String key = (String)entry.getKey();
                        String val = (String)entry.getValue();
                        buffer.append(";Key = " + key + ", Value = " + val);
                    }
                }

                AppLog.debug("YSDK SModule", buffer.toString());
                AppLog.debug("YSDK SModule", "reportEvent: commonparams " + params.toString());

            }
        } catch ( Exception e) {
            e.printStackTrace();
        }

        // The first event keeps the name unchanged and sets no app key; only its EventResult is
        // returned to the caller.
        BeaconEvent initEvent = BeaconEvent.builder()
                .withIsSucceed(isSuccess)
                .withCode(name)
                .withType(EventType.REALTIME)
                .withParams(params)
                .build();

        // The second event goes to the fixed key string with every "YSDK_" and then every "ysdk"
        // removed from the name, e.g. YSDK_User_Login_Request becomes User_Login_Request; its
        // result is ignored.
        BeaconEvent ysdkEvent = BeaconEvent.builder()
                .withIsSucceed(isSuccess)
                .withAppKey("YOUR_BEACON_APP_KEY")
                .withCode(name.replace("YSDK_", "").replace("ysdk", ""))
                .withType(EventType.REALTIME)
                .withParams(params)
                .build();

        EventResult eventResult = BeaconReport.getInstance().report(initEvent);
        BeaconReport.getInstance().report(ysdkEvent);
        return eventResult.isSuccess();
    }

    /**
     * Sets the Beacon user ID to the open_id of each non-null login result it receives while the
     * switch is on.
     */
    private class ModuleLoginListener implements OnLoginListener{

        @Override
        public void OnLoginNotify(UserLoginRet userInfo) {
            if (userInfo != null) {
                if (statEnabled) {
                    UserAction.setUserID(userInfo.open_id);
                } else {
                    AppLog.info("YSDK SModule", "beacon module is closed!");
                }
            }
        }
    }
}

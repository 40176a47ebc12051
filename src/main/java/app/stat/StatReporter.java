/*
 * Builds the param map for the SDK's own events and sends it through StatFacade. The short
 * reportEvent fills a fresh UserLoginRet from UserApiFacade to get platform and open id, then
 * calls the full form with ReportMode.Default and no extra info; reportException logs the
 * throwable and sends it as a YSDK_Exception event.
 */
package app.stat;

import app.user.UserApiFacade;
import common.log.AppLog;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the SDK's own events and hands them to StatFacade. ret, msg, platform, open id and time
 * travel in the params.
 */
public class StatReporter {

    /**
     * Platform and open id come from the current login record.
     */
    public static void reportEvent(String name, int ret, String msg, Map params, long time, boolean commonParams) {
        UserLoginRet login = new UserLoginRet();
        UserApiFacade.getInstance().fillLoginRecord(login);
        reportEvent(name, ret, msg, login.platform, login.open_id, params, time, commonParams, ReportMode.Default, "");
    }

    public static void reportEvent(String name, int ret, String msg, int platform, String openId, Map params,
                                   long time, boolean commonParams, ReportMode mode, String extraInfo) {
        // Copies the caller's map so the added keys never change it, and a null map starts empty;
        // the fixed keys go in after the copy, so they overwrite caller params of the same name.
        Map map = params == null ? new HashMap() : new HashMap(params);
        map.put("ret", String.valueOf(ret));
        map.put("msg", msg);
        map.put("platform", String.valueOf(platform));
        map.put("openid", openId);
        map.put("time", String.valueOf(time));
        // An empty extraInfo, which the short form passes, adds no key.
        if (extraInfo != null && !extraInfo.isEmpty()) {
            map.put("extraInfo", extraInfo);
        }
        // Success means ret == 0; both elapsed times go as -1 and no system params are sent.
        StatFacade.getInstance().reportEventDetailed(name, ret == 0, -1, -1, map, null, commonParams);
    }

    public static void reportException(String tag, Throwable ex) {
        AppLog.warn("YSDK StatReporter", ex);
        Map map = new HashMap();
        map.put("tag", String.valueOf(tag));
        // String.valueOf turns a null tag or exception into "null" rather than failing.
        map.put("exception", String.valueOf(ex));
        StatFacade.getInstance().reportEvent("YSDK_Exception", map, true);
    }
}

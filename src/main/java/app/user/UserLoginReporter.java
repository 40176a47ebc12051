/*
 * Reports a login request event through StatReporter, tagged with the open_id from a fresh
 * UserLoginRet that UserApiFacade.fillLoginRecord fills; if the module is missing or the resumed
 * check fails, that open_id is whatever the unfilled record holds.
 */
package app.user;

import app.stat.ReportMode;
import app.stat.StatReporter;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

public class UserLoginReporter {

    public static void reportLoginRequest(int loginRet, String loginType, ePlatform inputPlatform) {
        reportLoginRequest(loginRet, loginType, new HashMap(), inputPlatform);
    }

    public static void reportLoginRequest(int loginRet, String loginType, Map param, ePlatform inputPlatform) {
        // A caller's map is used directly and gains loginType, offerid and channel, overwriting
        // entries with those keys; inputPlatform must be non-null because its val() is sent.
        Map map = param == null ? new HashMap() : param;
        UserLoginRet ret = new UserLoginRet();
        UserApiFacade.getInstance().fillLoginRecord(ret);

        map.put("loginType", loginType);
        map.put("offerid", d.k().l());
        map.put("channel", d.k().f());

        StatReporter.reportEvent(
                "YSDK_User_Login_Request",
                loginRet,
                "user login request",
                inputPlatform.val(),
                ret.open_id,
                map,
                System.currentTimeMillis(),
                true, ReportMode.Default,
                "");
    }
}

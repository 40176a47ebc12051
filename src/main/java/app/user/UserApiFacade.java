/*
 * Forwards user and login calls to the module ModuleManager holds under "user", provided it
 * implements UserModuleApi; when none is found each method logs a warning and returns a fallback
 * instead of throwing. It also keeps a static queue of OnLoginListener objects that other modules
 * register through addInnerListener, and reportRoleInfo turns role data into a string map sent
 * through StatReporter. fillLoginRecord checks the resumed flag before copying the module's login
 * record into the caller's object.
 */
package app.user;

import app.BaseModule;
import app.ModuleManager;
import app.stat.StatReporter;
import common.log.AppLog;
import common.util.ApiMessages;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UserApiFacade {
    /**
     * Cached after the first successful lookup; while no user module is found it stays null and
     * every call repeats the lookup.
     */
    private UserModuleApi userModule;
    private static volatile UserApiFacade instance = null;
    /**
     * Starts true and is set true again only by onResume when a module exists; while false,
     * fillLoginRecord returns an error record instead of the module's.
     */
    private boolean resumed = true;
    /**
     * One queue shared by all callers; ConcurrentLinkedQueue lets listeners be added and read from
     * different threads, and addInnerListener refuses duplicates through contains, which compares
     * with equals.
     */
    private static volatile ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue();

    private UserApiFacade() {

    }

    /**
     * A module under "user" that does not implement UserModuleApi is treated the same as a missing
     * one.
     */
    private UserModuleApi getUserModule() {
        if (userModule != null) {
            return userModule;
        }

        ModuleManager manager = ModuleManager.getInstance();
        if (manager != null) {
            BaseModule module = manager.getModule("user");
            if (module instanceof UserModuleApi) {
                userModule = (UserModuleApi)module;
            }
        }
        return userModule;
    }

    public static ConcurrentLinkedQueue getListeners() {
        return listeners;
    }
    public static UserApiFacade getInstance() {
        if (instance == null) {
            synchronized (UserApiFacade.class) {
                if (instance == null) {
                    instance = new UserApiFacade();
                }
            }
        }
        return instance;
    }

    /**
     * 上报追踪角色信息
     *
     * @param zoneId 区 id
     * @param zoneName 区名
     * @param roleId 角色 id
     * @param roleName 角色名
     * @param roleCTime 角色创建时间  时间戳的形式
     * @param roleLevel 角色等级
     * @param roleLevelMTime 角色等级变化时间 时间戳的形式
     * @param extra 其他信息
     */
    public static void reportRoleInfo(String zoneId, String zoneName, String roleId,
                                      String roleName, long roleCTime, long roleLevel,
                                      long roleLevelMTime, HashMap extra) {
        try {
            // Long values are stored as decimal strings, e.g. roleLevel 30 becomes "30"; extra is
            // merged last, so an extra entry with a key such as roleLevel replaces the value built
            // here.
            HashMap map = new HashMap();
            map.put("zoneId", zoneId);
            map.put("zoneName", zoneName);
            map.put("roleId", roleId);
            map.put("roleName", roleName);
            map.put("roleCTime", String.valueOf(roleCTime));
            map.put("roleLevel", String.valueOf(roleLevel));
            map.put("roleLevelMTime", String.valueOf(roleLevelMTime));
            if (extra != null) {
                map.putAll(extra);
            }
            // Sent as YSDK_User_Role_Info with 0 and the current time in milliseconds; any
            // exception while building or sending goes to StatReporter.reportException and is not
            // rethrown.
            StatReporter.reportEvent("YSDK_User_Role_Info", 0, "user role info", map, System.currentTimeMillis(),true);
        } catch (Exception ex) {
            StatReporter.reportException(null, ex);
        }
    }

    /**
     * Returns true only when the listener is non-null and not already queued; a null or repeated
     * listener is logged and gets false.
     */
    public static boolean addInnerListener(OnLoginListener innerListener) {
        if (innerListener == null || listeners == null) {
            AppLog.info("YSDK UserAPI", "mInnerListener or innerListener is null");
            return false;
        }

        if (listeners.contains(innerListener)) {
            AppLog.info("YSDK UserAPI", "add innerListener again");
            return false;
        }

        AppLog.info("YSDK UserAPI", "add innerListener");
        listeners.add(innerListener);
        return true;
    }

    /**
     * 获取首次通道号
     */
    public String getRegisterChannelId() {
        // Falls back to an empty string when no user module is found.
        String channelId = "";
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            channelId = userModule.getRegisterChannelId();
        } else {
            AppLog.warn("YSDK UserAPI", ApiMessages.moduleMissing("getRegisterChannelId"));
        }
        return channelId;

    }

    /**
     * 本地登陆
     */
    public void localLogin() {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            userModule.localLogin();
            return;
        }
        AppLog.warn("YSDK UserAPI", ApiMessages.moduleMissing("localLogin"));
    }

    public void autoLogin() {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            userModule.autoLogin();
            return;
        }
        AppLog.warn("YSDK UserAPI", ApiMessages.moduleMissing("autoLogin"));
    }

    public void logout() {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            userModule.logout();
            return;
        }
        AppLog.warn("YSDK_LOGIN_CORE", ApiMessages.moduleMissing("logout"));
    }

    public ePlatform getLoginPlatform() {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            return userModule.getLoginPlatform();
        }

        AppLog.debug(" YSDK_LOGIN_QQ", ApiMessages.moduleMissing("getLoginPlatform"));
        return ePlatform.None;
    }

    public UserLoginRet getLoginRecord() {
        UserLoginRet loginRet;
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            loginRet = userModule.getLoginRecord();
        } else {
            AppLog.warn("YSDK UserAPI", ApiMessages.moduleMissing("getLoginRecord"));
            // The fallback record has ret set to 1, with other fields as the UserLoginRet
            // constructor leaves them.
            loginRet = new UserLoginRet();
            loginRet.ret = 1;
        }
        return loginRet;
    }

    /**
     * Fills the caller's non-null ret in place and returns its platform value: if not resumed, ret
     * 1, flag 3100, platform None and a message; with a module, a copy of its login record; with
     * no module, ret 1, flag 3100 and platform None, leaving msg unchanged.
     */
    public int fillLoginRecord(UserLoginRet ret) {
        if (!resumed) {
            AppLog.warn("YSDK UserAPI", "YSDKApi.onResume hava not beed called");
            ret.ret = 1;
            ret.flag = 3100;
            ret.platform = ePlatform.None.val();
            ret.msg = "YSDKApi.onResume hava not beed called";
            return ret.platform;
        }

        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            ret.copy(userModule.getLoginRecord());
        } else {
            AppLog.warn("YSDK UserAPI", ApiMessages.moduleMissing("getLoginRecord"));
            ret.platform = ePlatform.None.val();
            ret.ret = 1;
            ret.flag = 3100;
        }

        return ret.platform;
    }


    public void onPause(Activity activity) {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            userModule.onPause(activity);
        } else {
            AppLog.warn("YSDK UserAPI", ApiMessages.moduleMissing("onPause"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            userModule.onActivityResult(requestCode, resultCode, data);
        } else {
            AppLog.warn(" YSDK_LOGIN_QQ", ApiMessages.moduleMissing("onActivityResult"));
        }
    }

    public void onResume(Activity activity) {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            userModule.onResume(activity);
            // Set only after the module's onResume returns, so without a module the flag is left
            // as it was.
            resumed = true;
        } else {
            AppLog.warn("YSDK UserAPI", ApiMessages.moduleMissing("onResume"));
        }
    }

    public void handleIntent(Intent intent) {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            userModule.handleIntent(intent);
        } else {
            AppLog.warn("YSDK UserAPI", ApiMessages.moduleMissing("handleIntent"));
        }
    }

    /**
     * 登录
     */
    public void login(ePlatform platform) {
        AppLog.debug("YSDK_DOCTOR", "login");
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            userModule.login(platform);
            return;
        }
        AppLog.warn("YSDK_LOGIN_CORE", ApiMessages.moduleMissing("login"));
    }

    /**
     * 查询平台账号信息
    */
    public void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            userModule.queryUserInfo(platform, listener);
        } else {
            AppLog.warn(" YSDK_LOGIN_QQ", ApiMessages.moduleMissing("queryUserInfo"));
        }
    }


    /**
     * 注册监听
     */
    public void setUserListener(UserListener listener) {
        AppLog.debug("YSDK_DOCTOR", "setUserListener");

        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            userModule.setUserListener(listener);
        } else {
            AppLog.warn("YSDK UserAPI", ApiMessages.moduleMissing("setUserListener"));
        }
    }

    public void notifyLoginAsync(UserLoginRet userInfo) {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            userModule.notifyLoginAsync(userInfo);
        } else {
            AppLog.warn("YSDK_LOGIN_CORE", ApiMessages.moduleMissing("notifyLoginAsync"));
        }
    }

    public boolean switchUser(boolean forceLogout) {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            return userModule.switchUser(forceLogout);
        }

        AppLog.warn("YSDK UserAPI", ApiMessages.moduleMissing("switchUser"));
        // Without a module the switch is reported as failed by returning false.
        return false;
    }

    public ePlatform getStartPlatform() {
        UserModuleApi userModule = getUserModule();
        if (userModule != null) {
            return userModule.getStartPlatform();
        }

        AppLog.warn(" YSDK_LOGIN_QQ", ApiMessages.moduleMissing("getStartPlatform"));
        return ePlatform.None;
    }
}

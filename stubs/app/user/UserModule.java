package app.user;

import android.app.Activity;
import android.content.Intent;

import app.BaseModule;
import common.log.AppLog;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.shell.framework.d;

import java.util.UUID;

/**
 * Stand-in for the "user" module, which signs players in through QQ and WeChat, sign-in services
 * that can't be had here. A login makes a fresh record for the platform asked for and tells the
 * app's listener and every inner listener.
 */
public class UserModule extends BaseModule implements UserModuleApi {
    private UserLoginRet current;
    private UserListener userListener;
    private ePlatform startPlatform = ePlatform.None;
    private String registerChannelId = "";

    public UserModule() {
        name = "user";
    }

    @Override
    public void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        ret.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        ret.pf = platform.name().toLowerCase() + "-" + d.k().f();
        ret.pf_key = UUID.randomUUID().toString().replace("-", "");
        ret.msg = "login success";
        if (startPlatform == ePlatform.None) {
            startPlatform = platform;
            registerChannelId = d.k().f();
        }
        // Listeners hear the result on the calling thread before login returns, with a made-up
        // record (random open_id and pf_key). The real module instead hands sign-in to the chosen
        // platform's app and reports only once the user is done there.
        notifyLoginAsync(ret);
    }

    @Override
    public void notifyLoginAsync(UserLoginRet userInfo) {
        current = userInfo;
        if (userListener != null) {
            userListener.OnLoginNotify(userInfo);
        }
        for (Object listener : UserApiFacade.getListeners()) {
            ((OnLoginListener) listener).OnLoginNotify(userInfo);
        }
    }

    @Override
    public void localLogin() {
        if (current != null) {
            notifyLoginAsync(current);
        }
    }

    @Override
    public void autoLogin() {
        localLogin();
    }

    @Override
    public void logout() {
        current = null;
    }

    @Override
    public ePlatform getLoginPlatform() {
        if (current != null) {
            for (ePlatform platform : ePlatform.values()) {
                if (platform.val() == current.platform) {
                    return platform;
                }
            }
        }
        return ePlatform.None;
    }

    @Override
    public UserLoginRet getLoginRecord() {
        UserLoginRet ret = new UserLoginRet();
        if (current == null) {
            ret.ret = 1;
            ret.msg = "not logged in";
        } else {
            ret.copy(current);
        }
        return ret;
    }

    @Override
    public ePlatform getStartPlatform() {
        return startPlatform;
    }

    @Override
    public String getRegisterChannelId() {
        return registerChannelId;
    }

    @Override
    public void onPause(Activity activity) {
        AppLog.debug("YSDK UserModule", "onPause");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug("YSDK UserModule", "onActivityResult " + requestCode);
    }

    @Override
    public void onResume(Activity activity) {
        AppLog.debug("YSDK UserModule", "onResume");
    }

    @Override
    public void handleIntent(Intent intent) {
        AppLog.debug("YSDK UserModule", "handleIntent " + intent);
    }

    @Override
    public void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        if (listener != null) {
            listener.OnRelationNotify(getLoginRecord());
        }
    }

    @Override
    public void setUserListener(UserListener listener) {
        userListener = listener;
    }

    @Override
    public boolean switchUser(boolean forceLogout) {
        if (!forceLogout || current == null) {
            return false;
        }
        logout();
        return true;
    }
}

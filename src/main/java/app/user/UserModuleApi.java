/*
 * Lists the operations UserApiFacade forwards to the user module; the module ModuleManager holds
 * under "user" must implement this, or UserApiFacade treats it as absent and uses its fallbacks.
 */
package app.user;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

public interface UserModuleApi {

    /**
     * 本地登录
     */
    void localLogin();

    void autoLogin();

    void logout();

    ePlatform getLoginPlatform();

    /**
     * UserApiFacade returns this record directly from getLoginRecord and copies it into the
     * caller's object in fillLoginRecord.
     */
    UserLoginRet getLoginRecord();

    ePlatform getStartPlatform();

    String getRegisterChannelId();

    void onPause(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume(Activity activity);

    void handleIntent(Intent intent);


    void login(ePlatform platform);

    /*查询平台账号信息*/
    void queryUserInfo(ePlatform platform, UserRelationListener listener);

    void setUserListener(UserListener listener);

    void notifyLoginAsync(UserLoginRet userInfo);

    boolean switchUser(boolean forceLogout);
}

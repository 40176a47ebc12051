package app.user;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Internal login callback, registered through UserApiFacade.addInnerListener.
 */
public interface OnLoginListener {
    /**
     * 登录通知
     *
     * @ param loginRet 登录返回信息
     */
    void OnLoginNotify(UserLoginRet loginRet);
}

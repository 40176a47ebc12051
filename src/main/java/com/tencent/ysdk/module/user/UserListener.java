/*
 * Single callback that receives each login result as a UserLoginRet.
 */
package com.tencent.ysdk.module.user;

/**
 * The app's login callback, set through UserApiFacade.setUserListener.
 */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);
}

/*
 * Single callback handed the account record that a query produced.
 */
package com.tencent.ysdk.module.user;

/**
 * Receives the account info asked for through UserApiFacade.queryUserInfo.
 */
public interface UserRelationListener {
    void OnRelationNotify(UserLoginRet ret);
}

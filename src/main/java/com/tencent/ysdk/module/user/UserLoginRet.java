/*
 * Fields default to 0 and empty strings, so a fresh record reads as an unset login.
 */
package com.tencent.ysdk.module.user;

/**
 * A login record: its result and the signed-in account.
 */
public class UserLoginRet {
    public int ret = 0;
    public int flag = 0;
    public String msg = "";
    public int platform = 0;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";

    public void copy(UserLoginRet other) {
        // A null source leaves this record unchanged; otherwise every field is overwritten, with
        // the strings shared by reference.
        if (other == null) {
            return;
        }
        ret = other.ret;
        flag = other.flag;
        msg = other.msg;
        platform = other.platform;
        open_id = other.open_id;
        pf = other.pf;
        pf_key = other.pf_key;
    }
}

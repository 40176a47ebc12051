package com.g.is;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the device library's settings: the IMEI read from the device, "" when there is
 * none or it may not be read.
 */
public class AConfig {
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) CUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}

package com.tencent.ysdk.shell.framework.g;

import com.tencent.ysdk.shell.framework.d;

/**
 * Stand-in for the host shell's configuration switches, read from the configuration the app
 * handed to the shell.
 */
public class a_2 {
    public static boolean a(String key, boolean defaultValue) {
        String value = d.k().c(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static int a(String key, int defaultValue) {
        String value = d.k().c(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }
}

package com.tencent.ysdk.shell.framework.n;

import com.tencent.ysdk.shell.framework.d;

/**
 * Stand-in for the host shell's fallback library loader: it loads through the shell.
 */
public class a_2 {
    public static void a() {
    }

    public static void b(String libName) {
        d.k().b(libName);
    }
}

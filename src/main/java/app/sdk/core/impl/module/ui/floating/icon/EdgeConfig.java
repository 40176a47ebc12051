/*
 * One shared instance; neither size is cached, each getter calls a_2.a with its key and 0 as the
 * default and returns that int.
 */
package app.sdk.core.impl.module.ui.floating.icon;

import com.tencent.ysdk.shell.framework.g.a_2;

/**
 * The icon's size in dp from the host's configuration ("YSDK_ICON_WIDTH", "YSDK_ICON_HEIGHT"), 0
 * when it gives none.
 */
public class EdgeConfig {
    private static final EdgeConfig instance = new EdgeConfig();

    public static EdgeConfig getInstance() {
        return instance;
    }

    public int getWidth() {
        return a_2.a("YSDK_ICON_WIDTH", 0);
    }

    public int getHeight() {
        return a_2.a("YSDK_ICON_HEIGHT", 0);
    }
}

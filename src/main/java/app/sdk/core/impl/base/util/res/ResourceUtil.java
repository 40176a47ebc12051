/*
 * Looks up resource ids by name and type with getIdentifier in the package of the Context returned
 * by d.k().e(); getResId is the same lookup as getId.
 */
package app.sdk.core.impl.base.util.res;

import android.content.Context;

import com.tencent.ysdk.shell.framework.d;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourceUtil {
    private static int find(String name, String type) {
        Context context = d.k().e();
        // getIdentifier returns 0 when no resource has that name and type, so callers must check
        // for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return find(name, "layout");
    }

    public static int getId(String name) {
        return find(name, "id");
    }

    public static int getResId(String name) {
        return getId(name);
    }
}

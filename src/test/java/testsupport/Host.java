/*
 * Starts the SDK for each test through config, init and start, in that order. config builds the
 * start-up map, init clears the static singletons by reflection and initialises the host shell
 * with the application, and start then starts the modules and the ad SDK. set is also used
 * directly by tests to reset other static fields.
 */
package testsupport;

import android.app.Application;

import app.ModuleManager;
import app.stat.StatFacade;
import app.user.UserApiFacade;

import com.lannevel.union.sdk.AdUnionTool;
import com.tencent.ysdk.shell.framework.d;

import ysdk.internal.impl.core.module.antiaddiction.AntiAddictManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the SDK for a test as an app does, from a clean state: the singletons a former test
 * filled are dropped first.
 */
public class Host {
    /**
     * Default values first, then the pairs given as key, value, key, value, overriding any default
     * with the same key. An odd number of arguments throws on the missing value.
     */
    public static Map<String, String> config(String... pairs) {
        Map<String, String> config = new HashMap<>();
        config.put("appId", "1106000001");
        config.put("channel", "73213123");
        config.put("offerId", "1450000001");
        config.put("version", "2.1.0");
        config.put("wxAppKey", "wx123");
        config.put("debug", "true");
        for (int i = 0; i < pairs.length; i += 2) {
            config.put(pairs[i], pairs[i + 1]);
        }
        return config;
    }

    /** Hands the host shell the app's context and configuration, with no module started. */
    public static Application init(Map<String, String> config) {
        // Clears earlier tests' log lines, which tests read back, for example through the
        // "AdReporter" tag.
        ShadowLog.clear();
        // Nulls each class's static "instance" field, so the next getInstance call builds a fresh
        // object.
        for (Class<?> c : new Class<?>[]{ModuleManager.class, StatFacade.class, UserApiFacade.class, AntiAddictManager.class}) {
            set(c, "instance", null);
        }
        // Registered login listeners are cleared too, so a listener from an earlier test hears
        // nothing in the next one.
        UserApiFacade.getListeners().clear();
        Application app = RuntimeEnvironment.getApplication();
        d.init(app, config);
        return app;
    }

    /** The SDK's start: the core's modules and the ad SDK. */
    public static Application start(String... pairs) {
        Application app = init(config(pairs));
        // Modules are started before the ad SDK is initialised.
        ModuleManager.getInstance().start();
        AdUnionTool.init(app);
        return app;
    }

    /**
     * Works only on static fields, since null is passed as the target. A missing field or a failed
     * access becomes an AssertionError, which fails the test.
     */
    public static void set(Class<?> c, String field, Object value) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

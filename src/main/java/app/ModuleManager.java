/*
 * Keeps one lazily created registry of modules in a ConcurrentHashMap keyed by name. start builds
 * a fixed list of modules, registers each one before calling its initModule, and last obtains
 * AntiAddictManager's instance so it exists once the modules are running.
 */
package app;

import app.stat.beacon.BeaconStatModule;
import app.user.UserModule;
import common.log.AppLog;
import ysdk.internal.impl.core.module.antiaddiction.AntiAddictManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the SDK's modules, looked up by name. start creates, registers and starts them,
 * and starts the play-time clock.
 */
public class ModuleManager {
    /**
     * volatile pairs with the double-checked lock in getInstance, so another thread never sees a
     * half-built manager.
     */
    private static volatile ModuleManager instance = null;
    private final ConcurrentHashMap<String, BaseModule> modules = new ConcurrentHashMap<>();

    public static ModuleManager getInstance() {
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * The SDK's start, once the host shell holds the app's context and configuration.
     */
    public void start() {
        BaseModule[] all = {new BeaconStatModule(), new UserModule()};
        for (BaseModule module : all) {
            // Registered before initModule, so a module's init can already look up itself and the
            // modules started before it; a repeated name replaces the older entry.
            modules.put(module.getName(), module);
            module.initModule();
            AppLog.info("YSDK ModuleManager", "module started: " + module.getName());
        }
        AntiAddictManager.getInstance();
    }

    public BaseModule getModule(String name) {
        // A null name returns null instead of reaching ConcurrentHashMap.get, which throws on a
        // null key.
        return name == null ? null : modules.get(name);
    }
}

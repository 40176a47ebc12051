package app.stat;

import app.BaseModule;
import app.ModuleManager;
import common.analytics.AnalyticsProvider;
import common.device.DeviceInfo;
import common.util.TextUtil;

import java.util.Map;

/**
 * Entry point for stat reporting. Every call falls back to a no-op or a default value when no
 * "stat" module is registered.
 */
public class StatFacade {
    private StatModule statModule;
    private static volatile StatFacade instance = null;

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static StatFacade getInstance() {
        if (instance == null) {
            synchronized (StatFacade.class) {
                if (instance == null) {
                    instance = new StatFacade();
                }
            }
        }
        return instance;
    }

    private StatFacade() {

    }

    /**
     * The module is cached only once it is found, so a lookup that fails before registration is
     * tried again on the next call.
     */
    private StatModule getStatModule() {
        if (statModule != null) {
            return statModule;
        }

        ModuleManager manager = ModuleManager.getInstance();
        if (manager != null) {
            BaseModule module = manager.getModule("stat");
            if (module instanceof StatModule) {
                statModule = (StatModule)module;
            }
        }

        return statModule;
    }

    /**
     * Never returns null. A missing module and an empty module name both give "".
     */
    public String getStatInfo() {
        String ret = "";
        StatModule statModule = getStatModule();
        if (statModule != null) {
            ret = statModule.getModuleName();
        }
        if (TextUtil.isEmpty(ret)) ret = "";
        return ret;
    }

    /**
     * report a stat
     * @param name the stat name
     * @param params the stat params
     * @param commonParams contains common params
     */
    public void reportEvent(String name, Map params, boolean commonParams) {
        StatModule statModule = getStatModule();
        if (statModule != null) {
            statModule.reportEvent(name, params, commonParams);
        }
    }

    /**
     * report a stat
     * @param name the stat name
     * @param isSuccess run status
     * @param elpse elapsed time
     * @param totalElpse total elapsed time
     * @param params the custom param
     * @param sysParams the system param
     * @param commonParams contains common params
     * @return is deivery to backend.
     */
    public boolean reportEventDetailed(String name,
                                       boolean isSuccess,
                                       long elpse,
                                       long totalElpse,
                                       Map params,
                                       Map sysParams,
                                       boolean commonParams) {
        // Also returns false when no module is registered, so callers cannot tell that apart from
        // a failed delivery.
        StatModule statModule = getStatModule();
        if (statModule != null) {
            return statModule.reportEventDetailed(name, isSuccess, elpse, totalElpse, params, sysParams, commonParams);
        }

        return false;
    }

    /**
     * Gives "1" only if the analytics provider instance exists. Any throwable, including Errors,
     * is reported and leaves "0".
     */
    public static String getStatEnabledFlag() {
        String flag = "0";
        try {
            if (AnalyticsProvider.getInstance() != null) {
                flag = "1";
            }
        } catch (Throwable ex) {
            StatReporter.reportException(null, ex);
        }
        return flag;
    }

    /**
     * Gives "" when reading the device info throws an Exception.
     */
    public static String getSystemInfo() {
        String systemInfo = "";
        try {
            systemInfo = DeviceInfo.getSystemInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemInfo;
    }
}

/*
 * reportEvent sends named params, while reportEventDetailed adds a success flag, two elapsed times
 * and system params; both return a boolean.
 */
package app.stat;

import java.util.Map;

/**
 * Contract of the "stat" module that StatFacade forwards to.
 */
public interface StatModule {
    String getModuleName();

    boolean reportEvent(String name, Map params, boolean commonParams);

    boolean reportEventDetailed(String name, boolean isSuccess, long elapse, long totalElapse,
                                Map params, Map sysParams, boolean commonParams);
}

/*
 * Hands the stat module the shared BeaconReport instance, unchanged.
 */
package common.analytics;

import com.tencent.ydkbeacon.event.open.BeaconReport;

/**
 * The analytics SDK the stat module reports to.
 */
public class AnalyticsProvider {
    public static BeaconReport getInstance() {
        return BeaconReport.getInstance();
    }
}

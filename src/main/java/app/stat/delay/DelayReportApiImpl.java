/*
 * Implements IDelayReportApi by handing each DelayReport to the shared DelayReportQueue singleton;
 * nothing runs until DelayReportQueue.executeAll is called.
 */
package app.stat.delay;

import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.module.stat.IDelayReportApi;

public class DelayReportApiImpl implements IDelayReportApi {
    private static IDelayReportApi instance;

    public static IDelayReportApi getInstance() {
        if (instance == null) {
            synchronized (DelayReportApiImpl.class) {
                if (instance == null) {
                    instance = new DelayReportApiImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void addDelayReport(DelayReport report) {
        DelayReportQueue.getInstance().enqueue(report);
    }
}

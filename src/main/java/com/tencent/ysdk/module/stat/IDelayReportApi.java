/*
 * Queues a DelayReport to run later instead of at once.
 */
package com.tencent.ysdk.module.stat;

public interface IDelayReportApi {
    void addDelayReport(DelayReport report);
}

/*
 * A single deferred report; execute runs it when the queue is drained.
 */
package com.tencent.ysdk.module.stat;

/**
 * A report held back until DelayReportQueue.executeAll runs it.
 */
public interface DelayReport {
    void execute();
}

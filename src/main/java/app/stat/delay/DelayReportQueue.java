/*
 * Holds DelayReport objects first-in, first-out in an ArrayDeque behind one lazily created
 * instance; enqueue adds to the tail and executeAll removes and runs them in arrival order.
 */
package app.stat.delay;

import com.tencent.ysdk.module.stat.DelayReport;

import java.util.ArrayDeque;
import java.util.Queue;

public class DelayReportQueue {
    private  static volatile DelayReportQueue instance = null;

    private Queue reportQueue;

    private DelayReportQueue() {
        this.reportQueue = new ArrayDeque();
    }

    public static DelayReportQueue getInstance() {
        if (instance == null) {
            synchronized (DelayReportQueue.class) {
                if (instance == null) {
                    instance = new DelayReportQueue();
                }
            }
        }
        return instance;
    }

    /**
     * The emptiness check repeats on every pass, so reports enqueued while an execute call runs
     * are also run before this returns, leaving the queue empty.
     */
    public void executeAll() {
        while(!reportQueue.isEmpty()) {
            DelayReport report = (DelayReport)reportQueue.remove();
            if (report != null) {
                report.execute();
            }
        }
    }

    public void enqueue(DelayReport report) {
        reportQueue.add(report);
    }
}

package com.tencent.ydkbeacon.event.open;

/** Stand-in for the analytics SDK's answer to a report. */
public class EventResult {
    private final boolean success;

    EventResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}

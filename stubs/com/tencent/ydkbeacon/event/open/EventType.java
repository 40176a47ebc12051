package com.tencent.ydkbeacon.event.open;

/** Stand-in for the analytics SDK's event kinds. */
public enum EventType {
    NORMAL,
    REALTIME
}

package com.tencent.ydkbeacon.event.open;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK; its server can't be had. It keeps its settings, and once
 * started takes each event into its local list (and the log); before that it refuses them.
 */
public class BeaconReport {
    private static final BeaconReport instance = new BeaconReport();
    private boolean started;
    private boolean collectProcessInfo = true;
    private boolean logAble;
    private String androidId;
    private String model;
    private String appVersion;
    private String channelId;
    private String appKey;
    private final List<BeaconEvent> events = new ArrayList<>();

    public static BeaconReport getInstance() {
        return instance;
    }

    public void setCollectProcessInfo(boolean collect) {
        collectProcessInfo = collect;
    }

    public void setAndroidID(String androidId) {
        this.androidId = androidId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelID(String channelId) {
        this.channelId = channelId;
    }

    public void start(Context context, String appKey, BeaconConfig config) {
        this.appKey = appKey;
        started = true;
    }

    /**
     * In this stub an event is only kept in the local list and logged, never sent anywhere,
     * whereas the real analytics SDK uploads reported events to its server.
     */
    public synchronized EventResult report(BeaconEvent event) {
        if (!started) {
            return new EventResult(false);
        }
        events.add(event);
        if (logAble) {
            Log.d("BeaconReport", (event.appKey == null ? appKey : event.appKey) + " " + event.code + " " + event.params);
        }
        return new EventResult(true);
    }

    public boolean isStarted() {
        return started;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannelID() {
        return channelId;
    }

    public synchronized List<BeaconEvent> getEvents() {
        return new ArrayList<>(events);
    }
}

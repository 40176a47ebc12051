package com.tencent.ydk.qimei.sdk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the device-id SDK; its server can't be had. Per app key it keeps its strategy and,
 * after init, a device id made from the key and the ids the strategy was given.
 */
public class QimeiSDK {
    private static final Map<String, QimeiSDK> instances = new HashMap<>();
    private final String appKey;
    private final Strategy strategy = new Strategy();
    private String appVersion;
    private String qimei36;

    private QimeiSDK(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized QimeiSDK getInstance(String appKey) {
        QimeiSDK sdk = instances.get(appKey);
        if (sdk == null) {
            sdk = new QimeiSDK(appKey);
            instances.put(appKey, sdk);
        }
        return sdk;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public QimeiSDK setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public void init(Context context) {
        String seed = appKey + "|" + strategy.androidId + "|" + strategy.buildModel + "|" + context.getPackageName();
        qimei36 = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The 16-byte id in hex, "" before init. */
    public String getQimei() {
        return qimei36 == null ? "" : qimei36.replace("-", "");
    }

    public String getQimei36() {
        return qimei36 == null ? "" : qimei36;
    }

    /**
     * What the SDK may collect by itself, and the ids handed in instead.
     */
    public static class Strategy {
        final Map<String, Boolean> enabled = new HashMap<>();
        String androidId;
        String buildModel;

        private Strategy enable(String what, boolean on) {
            enabled.put(what, on);
            return this;
        }

        public Strategy enableOAID(boolean on) { return enable("oaid", on); }

        public Strategy enableIMEI(boolean on) { return enable("imei", on); }

        public Strategy enableIMSI(boolean on) { return enable("imsi", on); }

        public Strategy enableAndroidId(boolean on) { return enable("androidId", on); }

        public Strategy enableMAC(boolean on) { return enable("mac", on); }

        public Strategy enableCid(boolean on) { return enable("cid", on); }

        public Strategy enableProcessInfo(boolean on) { return enable("processInfo", on); }

        public Strategy enableBuildModel(boolean on) { return enable("buildModel", on); }

        public Strategy setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Strategy setBuildModel(String buildModel) {
            this.buildModel = buildModel;
            return this;
        }
    }
}

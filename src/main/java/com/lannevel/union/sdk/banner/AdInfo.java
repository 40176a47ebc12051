/*
 * Plain mutable record with public fields and no checks: any string may be null, and the numbers
 * start at 0, which for validTime and validDuration means the default lifetime.
 */
package com.lannevel.union.sdk.banner;

/**
 * The data of one ad that the banner classes read and report.
 */
public class AdInfo {
    public String adId;
    public String source;
    public String title;
    public String packageName;
    public String cpm;
    public String wfSort;
    public int proType;
    /** Splash lifetime in ms; the default applies when not positive. */
    public long validTime;
    /** Draw-video lifetime in ms; the default applies when not positive. */
    public long validDuration;
    /** Video length in ms. */
    public double videoDuration;
    public String baseInfo;
    public String iconUrl;
    public String fallbackAppName;
}

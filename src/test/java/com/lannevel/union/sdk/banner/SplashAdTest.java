/*
 * Drives the unified splash wrapper UnionSplashAdImpl against each ad source ("tt", "ks", "adx",
 * "vv", "gdt", "ssp") under Robolectric. Each test wraps a network's ad object, renders it into a
 * container and clicks the ad's views. It then compares two ordered records: the listener
 * callbacks collected in events, and the first word of each line logged under the "AdReporter"
 * tag. Host.start runs before every test, so each test starts from a fresh SDK and an empty log.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Listener callbacks in arrival order; the assertions compare the whole list, so both order
     * and duplicates matter.
     */
    private final List<String> events = new ArrayList<>();

    private final UnionSplashAd.InteractionListener listener = new UnionSplashAd.InteractionListener() {
        public void onAdClick(View view) { events.add("click"); }
        public void onAdShow(View view) { events.add("show"); }
        public void onAdSkip() { events.add("skip"); }
        public void onAdTimeOver() { events.add("timeover"); }
    };

    /**
     * These fixed values come back in later assertions: cpm "350" and wfSort "2" through the
     * getters, and packageName in the market install intent.
     */
    static AdInfo info(String source) {
        AdInfo info = new AdInfo();
        info.source = source;
        info.adId = "ad-1";
        info.cpm = "350";
        info.wfSort = "2";
        info.packageName = "com.example.game";
        return info;
    }

    /**
     * Keeps only the first space-separated word of each "AdReporter" log line, so a line such as
     * "render ad-1 …" becomes "render". The result is in log order.
     */
    static List<String> reports() {
        return ShadowLog.getLogsForTag("AdReporter").stream().map(l -> l.msg.split(" ")[0]).collect(Collectors.toList());
    }

    @Before
    public void setUp() {
        // Host.start clears ShadowLog among other things, so reports() sees only lines logged by
        // this test.
        Host.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container starts with one existing child, so the child counts checked after render
        // show whether a render replaced that child or added beside it.
        container.addView(new TextView(activity));
    }

    /**
     * The "show" callbacks appear only after the container is attached to a window and the queued
     * main-looper work has run.
     */
    private void show() {
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Assumes the splash view is a ViewGroup whose second child is the skip control.
     */
    private static View skipOf(View splash) {
        return ((ViewGroup) splash).getChildAt(1);
    }

    @Test
    public void ttSplashRendersReportsAndPassesEvents() {
        CSJSplashAd ad = new CSJSplashAd(activity, 3, 5000);
        UnionSplashAdImpl splash = new UnionSplashAdImpl(ad, info("tt"));
        splash.setInteractionListener(listener);
        assertTrue(splash.render(container));
        assertEquals(1, container.getChildCount());
        assertSame(ad.getSplashView(), container.getChildAt(0));
        show();
        ad.getSplashView().performClick();
        skipOf(ad.getSplashView()).performClick();
        assertEquals(List.of("show", "click", "skip"), events);
        // The skip reaches the listener as "skip" but is reported as "close". The earlier render
        // produced the leading "render" report.
        assertEquals(List.of("render", "show", "click", "close"), reports());
    }

    @Test
    public void ttDownloadIsReportedOnceAndInstalled() {
        CSJSplashAd ad = new CSJSplashAd(activity, 4, 5000);
        UnionSplashAdImpl splash = new UnionSplashAdImpl(ad, info("tt"));
        splash.render(container);
        ad.getSplashView().performClick();
        // The first click reports click, download_start and download_finish. The second click
        // reports only click, so the download is reported once.
        ad.getSplashView().performClick();
        assertEquals(List.of("render", "click", "download_start", "download_finish", "click"), reports());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", install.getDataString());
        // Exactly one install activity was started for the two clicks.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ksSplashFillsTheContainerAndReadsTheListenerLate() {
        KsSplashScreenAd ad = new KsSplashScreenAd(3000);
        UnionSplashAdImpl splash = new UnionSplashAdImpl(ad, info("ks"));
        assertTrue(splash.render(container));
        // The listener is set only after render and still hears every event, so on this path the
        // listener is read when each event fires.
        splash.setInteractionListener(listener);
        View view = container.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        show();
        view.performClick();
        // Idling the same 3000 ms passed to the ad's constructor makes it call timeover. For "ks"
        // a timeover produces no report.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("show", "click", "timeover"), events);
        assertEquals(List.of("render", "show", "click"), reports());
    }

    @Test
    public void adxSplashKeepsTheListenerSetBeforeRender() {
        LiquidSplashAd ad = new LiquidSplashAd(activity, 2000);
        UnionSplashAdImpl splash = new UnionSplashAdImpl(ad, info("adx"));
        splash.setInteractionListener(listener);
        assertTrue(splash.render(container));
        // Clearing the listener after render does not stop the events, so on the "adx" path the
        // listener set before render is kept.
        splash.setInteractionListener(null);
        assertEquals(1, container.getChildCount());
        show();
        ad.getView().performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // This skip click after timeover adds no "skip" event. The "adx" path also logs no reports
        // at all.
        skipOf(ad.getView()).performClick();
        assertEquals(List.of("show", "click", "timeover"), events);
        assertTrue(reports().isEmpty());
    }

    @Test
    public void vivoGdtAndSspSplashesShowInTheContainer() {
        UnionSplashAdImpl vivo = new UnionSplashAdImpl("vv");
        // A "vv" splash cannot render until its view has been supplied.
        assertFalse(vivo.render(container));
        View vivoView = new View(activity);
        vivo.setVivoSplashAdView(vivoView);
        assertTrue(vivo.render(container));
        assertSame(vivoView, container.getChildAt(0));

        UnionSplashAdImpl gdt = new UnionSplashAdImpl("gdt");
        gdt.setSplashAd(new SplashAD(activity, 3000));
        assertTrue(gdt.render(container));
        assertEquals(1, container.getChildCount());
        // The "gdt" render replaces the container's contents: one child remains, and it is no
        // longer the vivo view.
        assertNotSame(vivoView, container.getChildAt(0));

        UnionSplashAdImpl ssp = new UnionSplashAdImpl("ssp");
        ssp.setBdSplashAd(new SplashAd(activity, 3000));
        assertTrue(ssp.render(container));
        // The "ssp" render adds beside the existing child, so the count grows from 1 to 2. Each of
        // the three successful renders logged one "render".
        assertEquals(2, container.getChildCount());
        assertEquals(List.of("render", "render", "render"), reports());
    }

    @Test
    public void renderFailsWithoutContainerOrTheNetworksAd() {
        UnionSplashAdImpl tt = new UnionSplashAdImpl(new CSJSplashAd(activity, 3, 5000), info("tt"));
        assertFalse(tt.render(null));
        // A "ks" or "adx" wrapper built without the network's ad object fails to render.
        assertFalse(new UnionSplashAdImpl("ks").render(container));
        assertFalse(new UnionSplashAdImpl("adx").render(container));
        // The SplashAd setter alone is not enough: under source "baidu" render fails, and only the
        // "ssp" source renders it.
        UnionSplashAdImpl wrong = new UnionSplashAdImpl("baidu");
        wrong.setBdSplashAd(new SplashAd(activity, 3000));
        assertFalse(wrong.render(container));
        // None of the failed renders touched the container, which still holds only its original
        // child.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void splashInfoAndExpiry() throws Exception {
        UnionSplashAdImpl splash = new UnionSplashAdImpl("gdt");
        // With no AdInfo set, the getters return "0" for cpm and cache time, "" for wfSort and
        // null for source.
        assertEquals("0", splash.getCpm());
        assertEquals("", splash.getWfSort());
        assertNull(splash.source());
        assertEquals("0", splash.getCacheTime());
        AdInfo info = info("gdt");
        // A validTime of 0 still counts as valid after 20 ms.
        info.validTime = 0;
        splash.setAdInfo(info);
        Thread.sleep(20);
        assertTrue(splash.isValid());
        // validTime is changed after setAdInfo and isValid sees the change, so it reads the stored
        // AdInfo at call time. With 10 and about 20 ms elapsed, the ad is no longer valid.
        info.validTime = 10;
        assertFalse(splash.isValid());
        assertEquals("350", splash.getCpm());
        assertEquals("2", splash.getWfSort());
        assertEquals("gdt", splash.source());
    }
}

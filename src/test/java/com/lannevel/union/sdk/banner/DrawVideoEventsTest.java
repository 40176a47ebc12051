/*
 * Attaches draw-video ads to a live activity page and detaches them, checking listener events,
 * AdReporter logs, the countdown label and stored remainder, downloads and the title dialog.
 * prepare() wires the video and item listeners before the interaction listener, because that last
 * call renders and sets rendered. attach() and detach() then add and remove that view, which
 * starts, pauses and resumes play. Time moves only through idle, so countdowns are traced by
 * idling set amounts and reading label() or remainingTime. PreloadManager's request list is
 * cleared first because getInstance() hands every test the same instance.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.bidding.PreloadManager;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoEventsTest {
    /**
     * Kept so the dialog test can take the activity through pause, stop and destroy.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout page;
    private final List<String> events = new ArrayList<>();
    /**
     * Set by onRenderSuccess. Each new ad replaces it, so attach, detach and label act on the
     * latest ad.
     */
    private View rendered;

    private final UnionDrawVideoAd.InteractionListener listener = new UnionDrawVideoAd.InteractionListener() {
        public void onAdClick(View view, int type) { events.add("click"); }
        public void onAdShow(View view, int type) { events.add("show"); }
        public void onRenderFail(View view, String msg, int code) { events.add("fail"); }
        public void onRenderSuccess(View view, float width, float height) { rendered = view; }
    };

    private final UnionDrawVideoAd.VideoListener video = new UnionDrawVideoAd.VideoListener() {
        public void onVideoLoad() { events.add("load"); }
        public void onVideoError(int errorCode, int extraCode) { events.add("error " + errorCode + ":" + extraCode); }
        public void onVideoAdStartPlay() { events.add("start"); }
        public void onVideoAdPaused() { events.add("pause"); }
        public void onVideoAdContinuePlay() { events.add("continue"); }
        // Records only the current position in ms, so a list of these shows how far the countdown
        // ran.
        public void onProgressUpdate(long current, long duration) { events.add("progress " + current); }
        public void onVideoAdComplete() { events.add("complete"); }
    };

    private final UnionDrawVideoAd.CustomItemClickListener items = new UnionDrawVideoAd.CustomItemClickListener() {
        public void onTitleClick(int type) { events.add("title " + type); }
        public void onCancel() { events.add("cancel"); }
        public void onDownload() { events.add("download"); }
    };

    @Before
    public void setUp() {
        Host.start();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
        PreloadManager.getInstance().getRequested().clear();
    }

    /**
     * setInteractionListener comes last because it renders the view; the other listeners are in
     * place before the view exists.
     */
    private UnionDrawVideoAdImpl prepare(UnionDrawVideoAdImpl ad) {
        ad.setVideoListener(video);
        ad.setCustomItemClickListener(items);
        ad.setInteractionListener(listener);
        return ad;
    }

    /**
     * Draining the looper runs what attaching posted, such as show and start.
     */
    private void attach() {
        page.addView(rendered);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Removing the view pauses the video and writes a video_pause report.
     */
    private void detach() {
        page.removeView(rendered);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private String label() {
        return ((TextView) rendered.findViewById(R.id.ad_video_time)).getText().toString();
    }

    private static List<String> reports() {
        return SplashAdTest.reports();
    }

    /**
     * Reads the newest AdReporter message. At least one such log must already exist, or the index
     * −1 throws.
     */
    private static String lastReport() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdReporter");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void ttCompactShowClickAndInfoBlockSlidingIn() {
        // Slot 3, tt ad, zero length.
        prepare(new UnionDrawVideoAdImpl(DrawVideoAdTest.ttAd(activity, 3, null, "x"), DrawVideoAdTest.info("tt", 0), new UnionAdSlot(3)));
        View block = rendered.findViewById(R.id.ad_info_container);
        // The view is added without draining the looper. The info block stays GONE until exactly
        // 3500 ms.
        page.addView(rendered);
        idle(3499);
        assertEquals(View.GONE, block.getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, block.getVisibility());
        // A title tap in slot 3 counts as a click. For tt the events run show, load, start.
        rendered.findViewById(R.id.layout_title).performClick();
        assertEquals(List.of("show", "load", "start"), events.subList(0, 3));
        assertEquals("click", events.get(events.size() - 1));
        assertEquals(List.of("show", "impression", "click"), reports());
        // One preload request is recorded by the end of show and click.
        assertEquals(1, PreloadManager.getInstance().getRequested().size());
    }

    @Test
    public void ttCompactVideoEventsAndCountdown() {
        UnionDrawVideoAdImpl ad = prepare(new UnionDrawVideoAdImpl(DrawVideoAdTest.ttAd(activity, 3, null, "x"),
                DrawVideoAdTest.info("tt", 15000), new UnionAdSlot(1)));
        attach();
        // Cleared after attach so only countdown events are counted.
        events.clear();
        // 15000 − 1000 = 14000 shows as 14s, with one progress event at 1000.
        idle(1000);
        assertEquals("14s", label());
        assertEquals(List.of("progress 1000"), events);
        idle(2000);
        assertEquals("12s", label());
        // Detaching writes a pause report with source, id, cpm and the played time.
        detach();
        assertTrue(lastReport().startsWith("video_pause source=tt id=ad-1 cpm=350 played="));
        // While detached the label holds 12s for five seconds. The stored remainder reads 11000
        // ms, and reattaching shows 11s at once.
        idle(5000);
        assertEquals("12s", label());
        assertEquals(11000, ad.remainingTime);
        attach();
        assertEquals("11s", label());
        idle(1000);
        assertEquals("10s", label());
        // Running out the rest yields pause, continue and complete, and the last report is
        // video_complete.
        idle(13000);
        assertTrue(events.containsAll(List.of("pause", "continue", "complete")));
        assertEquals("video_complete", reports().get(reports().size() - 1));

        // One second after release the shared timer is null.
        ad.release();
        idle(1000);
        assertNull(UnionDrawVideoAdImpl.timer);
    }

    @Test
    public void aSecondPauseReportsOnlyThePlaySinceTheResume() {
        // One ad of each kind: tt compact and full, tt template, ks and gdt.
        UnionDrawVideoAdImpl[] ads = {
                new UnionDrawVideoAdImpl(DrawVideoAdTest.ttAd(activity, 3, null, "x"), DrawVideoAdTest.info("tt", 15000), new UnionAdSlot(1)),
                new UnionDrawVideoAdImpl(DrawVideoAdTest.ttAd(activity, 3, null, "x"), DrawVideoAdTest.info("tt", 15000), new UnionAdSlot(0)),
                new UnionDrawVideoAdImpl(new TTNativeExpressAd(activity, 3, 15), DrawVideoAdTest.info("tt", 15000), new UnionAdSlot(1)),
                new UnionDrawVideoAdImpl(new KsDrawAd(15000), DrawVideoAdTest.info("ks", 15000), 1, new UnionAdSlot(1)),
                new UnionDrawVideoAdImpl(DrawVideoAdTest.gdtAd("Farm", true, 15000), DrawVideoAdTest.info("gdt", 15000), 1, new UnionAdSlot(1))};
        // Each ad pauses right after starting, resumes, plays 1000 ms and pauses again. The played
        // value in that second report must stay under 60000.
        for (UnionDrawVideoAdImpl ad : ads) {
            prepare(ad);
            attach();
            detach();
            attach();
            idle(1000);
            detach();
            String report = lastReport();
            assertTrue(report, report.startsWith("video_pause"));
            assertTrue(report, Long.parseLong(report.substring(report.indexOf("played=") + 7)) < 60000);
            ad.release();
        }
    }

    @Test
    public void videoErrorsAreReportedPerNetwork() {
        // A negative length makes each ad fail as soon as it is attached.
        prepare(new UnionDrawVideoAdImpl(new TTDrawFeedAd(activity, "t", "d", "b", 3, -1, null, null),
                DrawVideoAdTest.info("tt", 0), new UnionAdSlot(2)));
        attach();
        assertEquals("error 1001:0", events.get(events.size() - 1));
        // The report uses code 60009, the error pair as msg and base from the info.
        assertEquals("error network=tt code=60009 msg=1001:0 base=base", lastReport());

        prepare(new UnionDrawVideoAdImpl(new KsDrawAd(-1), DrawVideoAdTest.info("ks", 0), 1, new UnionAdSlot(1)));
        attach();
        assertEquals("error 403:403", events.get(events.size() - 1));
        assertEquals("error network=ks code=60009 msg=403:403 base=base", lastReport());

        prepare(new UnionDrawVideoAdImpl(new TTNativeExpressAd(activity, 3, -1), DrawVideoAdTest.info("tt", 0), new UnionAdSlot(1)));
        attach();
        // The template ad gives the same 1001:0 pair as the tt feed ad.
        assertEquals("error 1001:0", events.get(events.size() - 1));

        prepare(new UnionDrawVideoAdImpl(DrawVideoAdTest.gdtAd("Farm", false, -1), DrawVideoAdTest.info("gdt", 0), 2, new UnionAdSlot(2)));
        attach();
        assertEquals("error 5001:5001", events.get(events.size() - 1));
        // For gdt the callback gets 5001 twice, while the report pairs 5001 with the error text.
        assertEquals("error network=gdt code=60009 msg=5001:video can't play base=base", lastReport());
    }

    @Test
    public void ksEventsAndCountdownWithoutLabel() {
        UnionDrawVideoAdImpl ad = prepare(new UnionDrawVideoAdImpl(new KsDrawAd(10000), DrawVideoAdTest.info("ks", 10000), 1, new UnionAdSlot(1)));
        attach();
        // After 2000 ms of a 10000 ms video, the remainder stored on detach reads 7000.
        idle(2000);
        detach();
        assertEquals(7000, ad.remainingTime);
        // Three seconds detached change nothing. After reattaching and 1000 ms it reads 5000.
        idle(3000);
        attach();
        idle(1000);
        assertEquals(5000, ad.remainingTime);
        rendered.performClick();
        idle(7000);
        // ks sends no load or progress events. The click lands between continue and complete.
        assertEquals(List.of("show", "start", "pause", "continue", "click", "complete"), events);
        assertEquals(List.of("show", "impression", "video_pause", "click", "video_complete"), reports());
    }

    @Test
    public void gdtEventsCountdownCompletionAndStatus() {
        UnionDrawVideoAdImpl ad = prepare(new UnionDrawVideoAdImpl(DrawVideoAdTest.gdtAd("Farm", true, 5000),
                DrawVideoAdTest.info("gdt", 5000), 1, new UnionAdSlot(1)));
        attach();
        // gdt reports load before show, unlike tt's show, load, start.
        assertEquals(List.of("load", "show", "start"), events);
        idle(2000);
        // 5000 − 2000 = 3000 shows as 3s. A second detached, then each further idle, steps it down
        // to 0s.
        assertEquals("3s", label());
        detach();
        idle(1000);
        attach();
        assertEquals("2s", label());
        idle(1000);
        assertEquals("1s", label());
        idle(2000);
        assertEquals("0s", label());
        assertTrue(events.containsAll(List.of("pause", "continue", "complete")));

        // Tapping the action on a gdt app ad changes its label to the asserted fixed string.
        rendered.findViewById(R.id.layout_action).performClick();
        assertEquals("安装", ((TextView) rendered.findViewById(R.id.ad_action)).getText().toString());
        assertTrue(reports().containsAll(List.of("show", "impression", "video_pause", "video_complete", "click")));
        assertNotNull(ad.getDrawView());

        // A non-app gdt ad in slot 3 also shows its info block by 3500 ms, and its action keeps
        // the asserted label.
        prepare(new UnionDrawVideoAdImpl(DrawVideoAdTest.gdtAd("Farm", false, 5000), DrawVideoAdTest.info("gdt", 5000), 3, new UnionAdSlot(3)));
        View block = rendered.findViewById(R.id.ad_info_container);
        page.addView(rendered);
        idle(3500);
        assertEquals(View.VISIBLE, block.getVisibility());
        rendered.findViewById(R.id.layout_action).performClick();
        assertEquals("了解更多", ((TextView) rendered.findViewById(R.id.ad_action)).getText().toString());
    }

    @Test
    public void downloadsAreReportedOnceAndInstalled() {
        // Type 4 ads start downloads.
        prepare(new UnionDrawVideoAdImpl(new TTNativeExpressAd(activity, 4, 10), DrawVideoAdTest.info("tt", 0), new UnionAdSlot(1)));
        rendered.performClick();
        // The second click on the same ad reports only click, so download start and finish are
        // reported once per ad.
        rendered.performClick();
        prepare(new UnionDrawVideoAdImpl(DrawVideoAdTest.ttAd(activity, 4, null, "x"), DrawVideoAdTest.info("tt", 0), new UnionAdSlot(2)));
        rendered.findViewById(R.id.layout_action).performClick();
        prepare(new UnionDrawVideoAdImpl(DrawVideoAdTest.ttAd(activity, 4, null, "x"), DrawVideoAdTest.info("tt", 0), new UnionAdSlot(0)));
        rendered.findViewById(R.id.btn_video_ad_action).performClick();
        rendered.findViewById(R.id.tv_video_ad_action).performClick();
        assertEquals(List.of("click", "download_start", "download_finish", "click",
                "click", "download_start", "download_finish",
                "click", "download_start", "download_finish", "click"), reports());
        // Each of the three ads starts one store activity for the same package, and no fourth is
        // started.
        for (int i = 0; i < 3; i++) {
            assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowLog.clear();
        // With null info the click logs download_finish ad=null and starts nothing.
        prepare(new UnionDrawVideoAdImpl(new TTNativeExpressAd(activity, 4, 10), null, new UnionAdSlot(1)));
        rendered.performClick();
        assertEquals("download_finish ad=null", lastReport());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void titleTapAsksToConfirmTheDownload() {
        prepare(new UnionDrawVideoAdImpl(DrawVideoAdTest.ttAd(activity, 4, null, "x"), DrawVideoAdTest.info("tt", 0), new UnionAdSlot(2)));
        // For a type 4 ad a title tap opens a confirm dialog before any other event.
        rendered.findViewById(R.id.layout_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming reports title with the ad's type, then click and download, and logs the
        // download start and finish pair.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("title 4", "click", "download"), events);
        assertEquals(List.of("click", "download_start", "download_finish"), reports());

        rendered.findViewById(R.id.layout_title).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining gives title then cancel and nothing more.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("title 4", "cancel"), events.subList(3, 5));

        prepare(new UnionDrawVideoAdImpl(DrawVideoAdTest.gdtAd("Farm", true, 5000), DrawVideoAdTest.info("gdt", 5000), 2, new UnionAdSlot(2)));
        events.clear();
        rendered.findViewById(R.id.layout_title).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This gdt ad reports type 2 on a title tap and, once confirmed, its action label changes.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("title 2", "click", "download"), events);
        assertEquals("安装", ((TextView) rendered.findViewById(R.id.ad_action)).getText().toString());

        // reset() clears the last-dialog record, so the null check sees only the tap after the
        // activity is destroyed. That tap is still reported, but no dialog opens.
        ShadowDialog.reset();
        controller.pause().stop().destroy();
        rendered.findViewById(R.id.layout_title).performClick();
        assertEquals("title 2", events.get(events.size() - 1));
        assertNull(ShadowDialog.getLatestDialog());
    }
}

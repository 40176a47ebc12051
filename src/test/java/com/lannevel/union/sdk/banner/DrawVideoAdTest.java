/*
 * Builds draw-video ads from each source's ad object (tt feed and template, gdt, ks, adx) and
 * checks the view handed to onRenderSuccess. Rendering happens inside setInteractionListener: each
 * such call adds one event and replaces rendered, so text() and visibility() always read the
 * newest ad's view. Tests step through UnionAdSlot numbers and assert, per layout, which parts
 * show, what text they carry and how the full layout's detail card animates. The last test checks
 * the values read back from AdInfo, the defaults when the ad and info are null, and what release
 * clears.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AdStandInView;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdTest {
    Activity activity;
    final List<String> events = new ArrayList<>();
    /**
     * Latest view passed to onRenderSuccess. Every render overwrites it, so the helpers below
     * always read the most recent ad.
     */
    View rendered;

    final UnionDrawVideoAd.InteractionListener listener = new UnionDrawVideoAd.InteractionListener() {
        public void onAdClick(View view, int type) { events.add("click"); }
        public void onAdShow(View view, int type) { events.add("show"); }
        public void onRenderFail(View view, String msg, int code) { events.add("fail " + msg); }
        public void onRenderSuccess(View view, float width, float height) {
            rendered = view;
            // Width and height are recorded, so tests can tell a 0x0 layout render from one sized
            // by the network.
            events.add("rendered " + width + "x" + height);
        }
    };

    /**
     * Starts from SplashAdTest's info for the source and adds a title, a video length in ms and a
     * base string. 15000 here reads back as 15.0 from getVideoDuration, and base shows up in error
     * reports.
     */
    static AdInfo info(String source, double videoDuration) {
        AdInfo info = SplashAdTest.info(source);
        info.title = "Info title";
        info.videoDuration = videoDuration;
        info.baseInfo = "base";
        return info;
    }

    /**
     * Type 3 and type 4 ads get different action labels. 15.2 is the ad's own length, which the
     * full layout turns into a progress max of 15200. A null icon URL passes no icon image, and
     * the cover always points at a missing file.
     */
    static TTDrawFeedAd ttAd(Activity activity, int type, String iconUrl, String buttonText) {
        return new TTDrawFeedAd(activity, "Hero Quest", "A long adventure", buttonText, type, 15.2,
                iconUrl == null ? null : new TTImage(iconUrl), new TTImage("file:///nonexistent/cover.png"));
    }

    @Before
    public void setUp() {
        Host.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    String text(int id) {
        return ((TextView) rendered.findViewById(id)).getText().toString();
    }

    int visibility(int id) {
        return rendered.findViewById(id).getVisibility();
    }

    @Test
    public void ttCompactLayoutPerScene() {
        // setInteractionListener renders synchronously, and this layout reports 0x0.
        TTDrawFeedAd data = ttAd(activity, 4, null, "下载");
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(data, info("tt", 15000), new UnionAdSlot(1));
        ad.setInteractionListener(listener);
        assertEquals(List.of("rendered 0.0x0.0"), events);
        assertSame(rendered, ad.getDrawView());
        assertNotNull(rendered.findViewById(R.id.ad_video_time));
        assertEquals("Hero Quest", text(R.id.ad_title));
        // For type 4 the action shows a fixed download label, not the button text passed in.
        assertEquals("立即下载", text(R.id.ad_action));
        assertEquals(View.VISIBLE, visibility(R.id.ad_video_time));
        assertEquals(activity.getString(R.string.ad_draw_reward_desc), text(R.id.tv_ad_desc));
        // The ad object's own view becomes the first child of the video container.
        assertSame(data.getAdView(), ((android.view.ViewGroup) rendered.findViewById(R.id.video_layout)).getChildAt(0));

        // With a zero length the time label is GONE. Type 3 again shows a fixed label and ignores
        // its button text.
        UnionDrawVideoAdImpl noLength = new UnionDrawVideoAdImpl(ttAd(activity, 3, null, "去看看"), info("tt", 0), new UnionAdSlot(1));
        noLength.setInteractionListener(listener);
        assertEquals(View.GONE, visibility(R.id.ad_video_time));
        assertEquals("了解更多", text(R.id.ad_action));

        // Slot 3 hides the info block and the time label even with a 1000 ms length. Its
        // description shows the title instead of the reward text.
        new UnionDrawVideoAdImpl(ttAd(activity, 3, null, "x"), info("tt", 1000), new UnionAdSlot(3)).setInteractionListener(listener);
        assertEquals(View.GONE, visibility(R.id.ad_info_container));
        assertEquals(View.GONE, visibility(R.id.ad_video_time));
        assertEquals("Hero Quest", text(R.id.tv_ad_desc));
    }

    @Test
    public void ttFullLayoutAndItsDetailAnimation() {
        // Slot 0 builds the full layout with the detail card.
        TTDrawFeedAd data = ttAd(activity, 3, null, activity.getString(R.string.view_detail));
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(data, info("tt", 15000), new UnionAdSlot(0));
        ad.setInteractionListener(listener);
        assertNotNull(rendered.findViewById(R.id.rl_ad_detail_card));
        // The head icon has a drawable even though no icon URL was passed.
        assertNotNull(((android.widget.ImageView) rendered.findViewById(R.id.iv_head_icon)).getDrawable());
        assertTrue(((android.widget.ImageView) rendered.findViewById(R.id.iv_app_icon)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Hero Quest", text(R.id.user_nick_name));
        assertEquals("A long adventure", text(R.id.tv_app_desc));
        // The description is the ad's text plus " ad" and carries exactly one ImageSpan.
        CharSequence desc = ((TextView) rendered.findViewById(R.id.tv_desc)).getText();
        assertEquals("A long adventure ad", desc.toString());
        assertEquals(1, ((Spanned) desc).getSpans(0, desc.length(), ImageSpan.class).length);
        // 15.2 s × 1000 = 15200.
        assertEquals(15200, ((android.widget.ProgressBar) rendered.findViewById(R.id.pb_ad)).getMax());
        assertEquals("查看详情 >", text(R.id.btn_video_ad_action));

        View button = rendered.findViewById(R.id.btn_video_ad_action);
        View card = rendered.findViewById(R.id.rl_ad_detail_card);
        View row = rendered.findViewById(R.id.ll_ad_detail);
        // Pausing the choreographer holds frame-driven animation, so only delayed posts move
        // forward. The button stays GONE until 3000 ms, then shows unselected, and is selected at
        // 5000 ms while the card is still GONE.
        ShadowChoreographer.setPaused(true);
        ad.render();
        assertEquals(View.GONE, button.getVisibility());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.isSelected());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(button.isSelected());
        assertEquals(View.GONE, card.getVisibility());
        // Once frames run again, within 1700 ms the card slides in to 0 and the detail row out to
        // −1000.
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper(1700, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(-1000, row.getTranslationX(), 0);
        assertEquals(0, card.getTranslationX(), 0);

        // Close reverses the slide: the card goes to −1000 and the row back to 0.
        rendered.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(-1000, card.getTranslationX(), 0);
        assertEquals(0, row.getTranslationX(), 0);

        // Slot 5 shows the button text exactly as given.
        UnionDrawVideoAdImpl plain = new UnionDrawVideoAdImpl(ttAd(activity, 3, "file:///nonexistent/icon.png", "Play"), info("tt", 1), new UnionAdSlot(5));
        plain.setInteractionListener(listener);
        assertEquals("Play", text(R.id.tv_video_ad_action));
    }

    @Test
    public void ttTemplateRendersThroughTheNetwork() {
        // For a template ad the rendered view is the ad's own express view, not a layout built
        // here.
        TTNativeExpressAd data = new TTNativeExpressAd(activity, 3, 10);
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(data, info("tt", 10000), new UnionAdSlot(1));
        ad.setInteractionListener(listener);
        assertSame(data.getExpressAdView(), rendered);
        assertSame(rendered, ad.getDrawView());

        TTNativeExpressAd gone = new TTNativeExpressAd(activity, 3, 10);
        // A destroyed template fails to render. Its message is the second event, after the first
        // ad's render.
        gone.destroy();
        new UnionDrawVideoAdImpl(gone, info("tt", 10000), new UnionAdSlot(1)).setInteractionListener(listener);
        assertEquals("fail ad destroyed", events.get(1));
    }

    /**
     * The title is what slot 3 shows as description. The app name may be null, appAd switches to
     * the app-ad labels, and videoMillis is the video length.
     */
    static NativeUnifiedADData gdtAd(String appName, boolean appAd, long videoMillis) {
        return new NativeUnifiedADData("Farm Story", "file:///nonexistent/icon.png", appName, appAd, 2, videoMillis);
    }

    @Test
    public void gdtLayoutPerScene() {
        // A null app name falls back to info.fallbackAppName, and an app ad in slot 0 shows the
        // fixed download label.
        AdInfo info = info("gdt", 9000);
        info.fallbackAppName = "Fallback";
        new UnionDrawVideoAdImpl(gdtAd(null, true, 9000), info, 0, new UnionAdSlot(0)).setInteractionListener(listener);
        assertEquals(View.GONE, visibility(R.id.ad_info_container));
        assertEquals(View.VISIBLE, visibility(R.id.rl_ad_detail_card));
        assertEquals("Fallback", text(R.id.tv_app_name));
        assertEquals("立即下载", text(R.id.tv_video_ad_action));
        new UnionDrawVideoAdImpl(gdtAd("Farm", true, 9000), info, 0, new UnionAdSlot(0)).setInteractionListener(listener);
        assertEquals("Farm", text(R.id.tv_app_name));

        UnionDrawVideoAdImpl one = new UnionDrawVideoAdImpl(gdtAd("Farm", false, 9000), info, 1, new UnionAdSlot(1));
        one.setInteractionListener(listener);
        assertSame(rendered, one.getDrawView());
        assertEquals(View.VISIBLE, visibility(R.id.ad_video_time));
        assertEquals(activity.getString(R.string.ad_draw_reward_desc), text(R.id.tv_ad_desc));
        assertEquals("了解更多", text(R.id.ad_action));
        // Building the ad writes the ad's icon URL back into the shared info.
        assertEquals("file:///nonexistent/icon.png", info.iconUrl);
        assertTrue(((android.view.ViewGroup) rendered.findViewById(R.id.video_layout)).getChildAt(0) instanceof AdStandInView);

        new UnionDrawVideoAdImpl(gdtAd("Farm", false, 9000), info, 3, new UnionAdSlot(3)).setInteractionListener(listener);
        assertEquals(View.GONE, visibility(R.id.ad_info_container));
        assertEquals("Farm Story", text(R.id.tv_ad_desc));
        // Each of the four constructions adds exactly one 0x0 render event, so the fourth sits at
        // index 3.
        assertEquals(List.of("rendered 0.0x0.0"), events.subList(3, 4));
    }

    @Test
    public void ksRendersTheNetworksViewAtTheActivitysSize() {
        KsDrawAd data = new KsDrawAd(5000);
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(data, info("ks", 5000), 1, new UnionAdSlot(1));
        ad.setInteractionListener(listener);
        float density = activity.getResources().getDisplayMetrics().density;
        // For ks the reported width is the activity's pixel width divided by density, while the
        // height is the raw pixel height.
        float width = activity.getResources().getDisplayMetrics().widthPixels / density;
        float height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(List.of("rendered " + width + "x" + height), events);
        assertSame(data.getDrawView(activity), rendered);
        assertSame(rendered, ad.getDrawView());

        // A null ks ad renders nothing, so the event count stays 1.
        new UnionDrawVideoAdImpl((KsDrawAd) null, info("ks", 5000), 1, new UnionAdSlot(1)).setInteractionListener(listener);
        assertEquals(1, events.size());
    }

    @Test
    public void adxPassesOnlyRenderSuccessAndStartsOnTheMainLooper() {
        LiquidDrawVideoAd data = new LiquidDrawVideoAd(activity, "adx-7", "Adx title", 12.5);
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(data, info("adx", 0), new UnionAdSlot(1));
        ad.setInteractionListener(listener);
        assertSame(data.getView(), rendered);
        activity.setContentView(rendered);
        // Clicks on the adx view are not passed on; only the render success was recorded.
        rendered.performClick();
        assertEquals(List.of("rendered 0.0x0.0"), events);
        // render() posts the start to the main looper, so playback begins only after the looper is
        // drained.
        ad.render();
        AdStandInView view = (AdStandInView) data.getView();
        assertFalse(view.isPlaying());
        ShadowLooper.idleMainLooper();
        assertTrue(view.isPlaying());
        // Duration, title and id come from the adx ad object, not from the info, whose title is
        // "Info title".
        assertEquals(12.5, ad.getVideoDuration(), 0);
        assertEquals("Adx title", ad.getTitle());
        assertEquals("adx-7", ad.getId());
    }

    @Test
    public void infoAndLifecycle() throws Exception {
        AdInfo info = info("tt", 15000);
        info.proType = 2;
        info.adId = "tt-9";
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ttAd(activity, 3, null, "x"), info, new UnionAdSlot(1));
        // Duration is info's 15000 ms as 15.0 s, not the ad's 15.2. Cpm and wfSort come from the
        // shared SplashAdTest info.
        assertEquals(15.0, ad.getVideoDuration(), 0);
        assertEquals("Info title", ad.getTitle());
        assertEquals("tt-9", ad.getId());
        assertEquals("350", ad.getCpm());
        assertEquals("2", ad.getWfSort());
        assertEquals(2, ad.getProType());
        assertEquals("tt", ad.getSource());
        assertEquals("tt", ad.source());
        assertEquals("0", ad.getCacheTime());
        assertTrue(ad.isValid());
        // A validity window of 5 is already over after sleeping 10 ms.
        info.validDuration = 5;
        Thread.sleep(10);
        assertFalse(ad.isValid());

        // With a null ad and null info every getter falls back: cpm "0", empty title and id,
        // proType −1, length 0, null source, still valid, and no view.
        UnionDrawVideoAdImpl bare = new UnionDrawVideoAdImpl((NativeUnifiedADData) null, null, 1, new UnionAdSlot(1));
        assertEquals("0", bare.getCpm());
        assertEquals("", bare.getTitle());
        assertEquals("", bare.getId());
        assertEquals(-1, bare.getProType());
        assertEquals(0, bare.getVideoDuration(), 0);
        assertNull(bare.source());
        assertTrue(bare.isValid());
        assertNull(bare.getDrawView());

        ad.setInteractionListener(listener);
        // release() clears the listener, the static timer and the view. Calling resume() and
        // destroy() afterwards must not throw.
        ad.release();
        assertNull(ad.interactionListener);
        assertNull(UnionDrawVideoAdImpl.timer);
        assertNull(ad.getDrawView());
        ad.resume();
        ad.destroy();
    }
}

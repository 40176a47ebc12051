/*
 * Drives an icon view and its touch strategy under Robolectric and checks what they report to an
 * app-side callback. Each test builds a fresh app through icon(), which wires one strategy to the
 * shared layout params and the recording callback, then feeds motion events through the view and
 * asserts on the recorded strings. The callback copies every move into params, so the strategy
 * reads back the window position the app would have set, and later drags and snaps start from it.
 * Main-looper time moves only through idle(), which is how a test waits out the gap between
 * touches and lets posted or delayed view work run.
 */
package app.icon.touch;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.sdk.core.impl.module.ui.floating.icon.notch.NotchListener;

import com.lannevel.union.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class IconTouchTest {
    /**
     * Every callback appends one string in order, and tests assert on whole lists or fixed
     * indexes, so the exact count of earlier callbacks matters.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The same object is handed to the strategy and written by onMove, so each drag starts from
     * where the last move left the window.
     */
    private WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private IconTouchStrategy strategy;
    private IconView view;

    /** The app's side: records the callbacks and moves the window as the app would. */
    private final TouchController.TouchCallback callback = new TouchController.TouchCallback() {
        public void onDown() { calls.add("down"); }
        public void onMove(int x, int y) { calls.add("move " + x + "," + y); params.x = x; params.y = y; }
        public void onUp(View v) { calls.add("up"); }
        public void onSnap(int x, int y, int edge) { calls.add("snap " + x + "," + y + " " + edge); }
        public void onCancel() { calls.add("cancel"); }
    };

    /**
     * Builds a new app from config key/value pairs, then a strategy bound to the callback and
     * params, and a view around it. Measuring with UNSPECIFIED gives the view measured dimensions
     * before any touch arrives.
     */
    private IconView icon(String... config) {
        Application app = Host.start(config);
        strategy = new IconTouchStrategy(app, callback);
        strategy.setWindowParams(params);
        view = new IconView(app, strategy);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view;
    }

    /**
     * Down time is always 0 and event time is the current uptime, so only the clock that idle()
     * advances separates one touch from the next.
     */
    private void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Runs main-looper tasks that fall due within ms while moving the clock by that amount.
     * Delayed hides, fades and bitmap updates posted from other threads happen only through it.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @After
    public void tearDown() {
        // Turns notch handling off after every test that built a strategy, so a test that switched
        // it on does not leave it on.
        if (strategy != null) strategy.setNotchSupported(false);
    }

    /**
     * A tap gives down then up. A second up with no down before it adds nothing, so the list is
     * exactly down, up.
     */
    @Test
    public void touchesBecomeDownMoveTapSnapAndCancel() {
        icon();
        params.x = 100;
        params.y = 200;
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(List.of("down", "up"), calls);

        // A down straight after that up is dropped and the list stays at two entries. After
        // idle(1000) the next down is taken and becomes entry 2.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(2, calls.size());
        idle(1000);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // The 5-pixel move yields no callback. The move to (160,60) is a drag of (150,50) from the
        // down point, added to the window's (100,200) to give 250,250.
        touch(MotionEvent.ACTION_MOVE, 15, 15);
        touch(MotionEvent.ACTION_MOVE, 160, 60);
        assertEquals("move 250,250", calls.get(3));
        // Lifting reports a snap at the window's current position, with edge 1 for this point.
        touch(MotionEvent.ACTION_UP, 160, 60);
        assertEquals("snap 250,250 1", calls.get(4));
        touch(MotionEvent.ACTION_CANCEL, 0, 0);
        assertEquals("cancel", calls.get(5));
    }

    /**
     * The finger is held 500 ms before lifting. The next down follows with no further wait and is
     * still accepted.
     */
    @Test
    public void dragRightAfterALongPressMovesFromItsOwnPoint() {
        icon();
        params.x = 100;
        params.y = 200;
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        idle(500);
        touch(MotionEvent.ACTION_UP, 10, 10);
        touch(MotionEvent.ACTION_DOWN, 200, 100);
        // The drag is measured from the new down point: (220,130) − (200,100) = (20,30), added to
        // (100,200), gives 120,230 rather than a drag from the earlier down at (10,10).
        touch(MotionEvent.ACTION_MOVE, 220, 130);
        assertEquals("move 120,230", calls.get(calls.size() - 1));
    }

    @Test
    public void snapPicksTheClosestEdgeAndKeepsTheIconOnScreen() {
        icon();
        // With the default config the icon is 56 wide, as the last assertion checks.
        int size = view.getIconWidth();
        int height = view.getResources().getDisplayMetrics().heightPixels;
        // Each row is a drop point and its expected edge: 0 for the left drop, 2 above the top, 3
        // below the bottom, 1 for the right.
        int[][] drops = {{5, 150, 0}, {290, -40, 2}, {150, height + 100, 3}, {290, 150, 1}};
        // Only the top drop is moved, its y of −40 becoming 0. The bottom drop keeps y = height +
        // 100, and the side drops keep their points.
        String[] expected = {"snap 5,150 0", "snap 290,0 2", "snap 150," + (height + 100) + " 3", "snap 290,150 1"};
        for (int i = 0; i < drops.length; i++) {
            params.x = 0;
            params.y = 0;
            // Each drag restarts from (0,0) after a one-second wait, so the down is not dropped
            // and the drag from (0,0) equals the drop point.
            idle(1000);
            touch(MotionEvent.ACTION_DOWN, 0, 0);
            touch(MotionEvent.ACTION_MOVE, drops[i][0], drops[i][1]);
            touch(MotionEvent.ACTION_UP, drops[i][0], drops[i][1]);
            assertEquals(expected[i], calls.get(calls.size() - 1));
        }
        assertEquals(56, size);
    }

    @Test
    public void notchRectIsTheAreaEdgesAreChosenIn() {
        icon();
        // The notch area is 200 wide. A drop at x = 120 lies past its middle at 100 and snaps to
        // the right edge 1.
        Rect notch = new Rect(0, 0, 200, 470);
        List<Boolean> matches = new ArrayList<>(List.of(true));
        strategy.addNotchListener(new NotchListener() {
            public boolean checkNotch(View v, Point p, boolean isInit) { return matches.get(0); }
            public Rect getNotchRect() { return notch; }
        });
        strategy.setNotchSupported(true);
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 120, 200);
        touch(MotionEvent.ACTION_UP, 120, 200);
        assertEquals("snap 120,200 1", calls.get(calls.size() - 1));
        // The listener's rect object itself becomes the visible area.
        assertSame(notch, strategy.getVisibleRect());

        // A later check that answers false still leaves that rect as the visible area.
        matches.set(0, false);
        strategy.clampPositionWithNotch(view, new Point());
        assertSame(notch, strategy.getVisibleRect());

        // With notch support off and a second strategy that has no listener, the same drop at
        // 120,200 snaps to the left edge 0 of the display. The events go straight to onTouch with
        // time 0.
        strategy.setNotchSupported(false);
        params.x = 0;
        params.y = 0;
        IconTouchStrategy other = new IconTouchStrategy(view.getContext(), callback);
        other.setWindowParams(params);
        idle(1000);
        other.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        other.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 120, 200, 0));
        other.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 200, 0));
        assertEquals("snap 120,200 0", calls.get(calls.size() - 1));
    }

    @Test
    public void iconSizeComesFromConfigInDp() {
        // A width of 40 comes back as 40. A height of 0 falls back to 56, the size the default
        // config gives.
        assertEquals(40, icon("YSDK_ICON_WIDTH", "40", "YSDK_ICON_HEIGHT", "40").getIconWidth());
        assertEquals(56, icon("YSDK_ICON_WIDTH", "40", "YSDK_ICON_HEIGHT", "0").getIconHeight());
    }

    @Test
    public void iconStatesBitmapDotsTimersAndFades() throws Exception {
        icon();
        ImageView image = view.findViewById(R.id.com_tencent_ysdk_icon_icon);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Setting the same bitmap again and setting null both leave the current drawable alone.
        // That is why the ColorDrawable put in by hand survives.
        view.setIconBitmap(bitmap);
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        image.setImageDrawable(new ColorDrawable());
        view.setIconBitmap(bitmap);
        view.setIconBitmap(null);
        assertTrue(image.getDrawable() instanceof ColorDrawable);
        Bitmap other = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A call from another thread is not applied at once. It waits for the main looper and
        // shows only after idle(0).
        Thread worker = new Thread(() -> view.setIconBitmap(other));
        worker.start();
        worker.join();
        assertTrue(image.getDrawable() instanceof ColorDrawable);
        idle(0);
        assertSame(other, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // Dots are listed in edge order. For edges 0 to 3, only the dot at that index is shown.
        int[] dots = {R.id.com_tencent_ysdk_icon_icon_redr, R.id.com_tencent_ysdk_icon_icon_redl,
                R.id.com_tencent_ysdk_icon_icon_redd, R.id.com_tencent_ysdk_icon_icon_redu};
        for (int edge = 0; edge < 4; edge++) {
            view.setEdge(edge);
            view.setRedDotVisible(true);
            for (int i = 0; i < 4; i++) {
                assertEquals(i == edge, view.findViewById(dots[i]).getVisibility() == View.VISIBLE);
            }
        }
        // Hiding the dots makes them INVISIBLE, not GONE.
        view.setRedDotVisible(false);
        assertEquals(View.INVISIBLE, view.findViewById(dots[1]).getVisibility());

        List<String> events = new ArrayList<>();
        view.setTouchCallback(new EdgeCallback() {
            public void onTouched(IconEdgeHost host) { events.add("touched"); }
            public void onHide(int edge, IconEdgeHost host) { events.add("hide " + edge); }
            public void onRelease() { events.add("release"); }
        });
        view.setEdgeListener(new IconEdgeListener() {
            public void onEdge(int edge, IconEdgeHost host) { events.add("edge " + edge); }
            public void onEdgeRelease() { }
        });
        // The edge is still 3 from the loop. A hide without delay fires on the next looper pass,
        // while a delayed one fires at 300 ms and not at 299.
        view.scheduleHide(false, view);
        idle(0);
        assertEquals(List.of("hide 3"), events);
        view.scheduleHide(true, view);
        idle(299);
        assertEquals(1, events.size());
        idle(1);
        // After enter and exit are scheduled, one onEdge for edge 3 arrives by 200 ms and a second
        // by 500 ms.
        view.scheduleEnter();
        view.scheduleExit();
        idle(200);
        assertEquals(List.of("hide 3", "hide 3", "edge 3"), events);
        idle(300);
        assertEquals("edge 3", events.get(3));

        // An immediate hide takes alpha to 0 within 300 ms. A tap brings it back to 1 and reports
        // touched, touched, release.
        view.dispatchHideNow();
        idle(300);
        assertEquals(0f, view.getAlpha(), 0.001f);
        touch(MotionEvent.ACTION_DOWN, 1, 1);
        touch(MotionEvent.ACTION_UP, 1, 1);
        assertEquals(1f, view.getAlpha(), 0.001f);
        assertEquals(List.of("touched", "touched", "release"), events.subList(4, 7));

        // fadeIn sets alpha to 0.35 at once. A second call while that fade stands leaves a manual
        // 0.8 untouched, and fadeIn applies again only after cancelFade.
        view.fadeIn();
        assertEquals(0.35f, view.getAlpha(), 0.001f);
        view.setAlpha(0.8f);
        view.fadeIn();
        assertEquals(0.8f, view.getAlpha(), 0.001f);
        view.cancelFade();
        view.fadeIn();
        assertEquals(0.35f, view.getAlpha(), 0.001f);
    }
}

package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shared by the ad networks' stand-ins (they are ad services and are not rebuilt): the plain view
 * an ad shows. It reports a show when first attached to a window and a click when tapped, and
 * plays a "video" of the ad's length on a one-second timer: it starts when attached (or on
 * start()), pauses when detached, resumes when attached again. A video of no length fails.
 */
public class AdStandInView extends FrameLayout {

    /**
     * What the network's stand-in passes on to its listeners.
     */
    public interface Events {
        void onShow(View view);

        void onClick(View view);

        default void onSkip() {
        }

        default void onStart() {
        }

        default void onProgress(long current, long duration) {
        }

        default void onPause() {
        }

        default void onResume() {
        }

        default void onComplete() {
        }

        default void onError() {
        }
    }

    private final Events events;
    private final long duration;
    private final boolean autoPlay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown;
    private boolean started;
    private boolean playing;
    private boolean ended;
    private long position;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(duration, position + 1000);
            events.onProgress(position, duration);
            if (position >= duration) {
                playing = false;
                ended = true;
                events.onComplete();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param duration the video's length in ms; a negative one is no video at all
     * @param skippable adds a "跳过" (skip) button
     */
    public AdStandInView(Context context, String label, long duration, boolean autoPlay, boolean skippable, Events events) {
        super(context);
        this.events = events;
        this.duration = duration;
        this.autoPlay = autoPlay;
        setBackgroundColor(Color.DKGRAY);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> events.onClick(v));
        if (skippable) {
            TextView skip = new TextView(context);
            skip.setText("跳过");
            skip.setTextColor(Color.WHITE);
            skip.setBackgroundColor(Color.BLACK);
            skip.setOnClickListener(v -> stopWith(true));
            addView(skip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
    }

    private void stopWith(boolean skipped) {
        if (ended) {
            return;
        }
        handler.removeCallbacks(tick);
        playing = false;
        ended = true;
        if (skipped) {
            events.onSkip();
        }
    }

    /** Starts the video, or goes on with it after a pause. */
    public void start() {
        if (playing || ended) {
            return;
        }
        if (duration < 0) {
            ended = true;
            events.onError();
            return;
        }
        playing = true;
        if (started) {
            events.onResume();
        } else {
            started = true;
            events.onStart();
        }
        handler.postDelayed(tick, 1000);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void destroy() {
        stopWith(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            events.onShow(this);
        }
        if (autoPlay || started) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playing) {
            handler.removeCallbacks(tick);
            playing = false;
            events.onPause();
        }
    }
}

/*
 * Runs a self-rescheduling tick on a main-looper handler that draws the face while it is visible.
 * start draws once and queues the tick; each tick draws and queues the next, choosing the interval
 * from the face's ambient state at that moment; stop drops the queued tick.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.wear.watchface.Renderer;
import androidx.wear.watchface.WatchState;

/**
 * Draws a face on a surface: while started (the face is visible) it draws a frame every
 * update interval (every minute in ambient), aligned to the interval, on the main looper.
 * Each frame locks the holder's canvas, clears it to black, calls {@code face.render(canvas)}
 * and posts it.
 */
public class WatchfaceEngine extends Renderer {
    private static final long AMBIENT_INTERVAL_MILLIS = 60_000L;

    private final AbstractWatchface watchface;
    private final SurfaceHolder holder;
    /**
     * Must be above zero, since scheduleTick takes the current time modulo the interval.
     */
    private final long updateIntervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            drawFrame();
            scheduleTick();
        }
    };

    public WatchfaceEngine(AbstractWatchface watchface, WatchfaceService service, SurfaceHolder holder,
            WatchState state, long updateIntervalMillis) {
        this.watchface = watchface;
        this.holder = holder;
        this.updateIntervalMillis = updateIntervalMillis;
    }

    /** Starts the tick: draws at once, then every interval. */
    public void start() {
        drawFrame();
        scheduleTick();
    }

    /** Stops the tick. */
    public void stop() {
        handler.removeCallbacks(tick);
    }

    /** Draws one frame now onto the holder's surface (nothing if no canvas is available). */
    public void drawFrame() {
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        // The canvas is unlocked and posted even if render throws, so the surface is not left
        // locked for the next frame.
        try {
            canvas.drawColor(Color.BLACK);
            watchface.render(canvas);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private void scheduleTick() {
        // Dropping any queued tick first keeps start, called again on an ambient change, from
        // leaving two ticks in the queue.
        handler.removeCallbacks(tick);
        long interval = watchface.isAmbient() ? AMBIENT_INTERVAL_MILLIS : updateIntervalMillis;
        // Waits until the next multiple of the interval: with 1000 ms and a clock ending in 12345
        // the delay is 1000 - 345 = 655; the delay is always between 1 and the interval.
        long delay = interval - (System.currentTimeMillis() % interval);
        handler.postDelayed(tick, delay);
    }
}

/*
 * Draws one ring arc from two pieces of state: the ring number, read from the loaded composition's
 * markers, and the progress, which the caller sets. Loading happens in the background:
 * setAnimationTask registers callbacks on the task, and onDraw shows nothing until setComposition
 * has stored the composition. The animation-control methods keep the shape of an animated view but
 * have no effect.
 */
package app.watch.face.common.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.watch.watchface.widget.FaceWidget;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.model.Marker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A daily-activity ring. The animation library loads the composition, but its renderer needs
 * androidx libraries that are not served, so the ring is drawn as a plain arc at its progress,
 * clockwise from 12 o'clock, centred in the widget's box. The animation runs over three times the
 * goal, so a progress of 1/3 (the goal) is the full ring, less is the matching part of it and more
 * stays full. Which of the three concentric rings it is (radius and color) follows the
 * composition's "ring N" marker (3 outermost, 2, 1 innermost). Until the composition has loaded
 * nothing is drawn. Nothing is animated: the ring always shows the progress last set.
 */
public class AnimationWidget extends FaceWidget {
    private static final String TAG = "AnimationWidget";
    /**
     * matches() must cover the whole marker name, so "ring 2" matches but "ring 2 end" does not;
     * only one digit is captured.
     */
    private static final Pattern RING_MARKER = Pattern.compile("ring (\\d)");
    /** Stroke width of the rings and the space between two rings. */
    private static final float RING_WIDTH = 14f;
    private static final float RING_GAP = 4f;
    /** Colors of rings 1, 2 and 3. */
    private static final int[] RING_COLORS = {0xFF1BC29E, 0xFF3A9DFF, 0xFFFF5A8C};

    private LottieComposition composition;
    /** 1-based ring number taken from the composition's marker. */
    private int ring = 1;
    private float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The context and the flag (its meaning is not known; the callers pass false) are not needed. */
    public AnimationWidget(Context context, boolean flag) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(RING_WIDTH);
    }

    /** Takes the composition once the load task has it; a failed task leaves the ring empty. */
    public void setAnimationTask(LottieTask<LottieComposition> task) {
        // The composition arrives through the task's callback into setComposition, which settles
        // the ring number before the composition becomes non-null and drawing starts.
        task.addListener(this::setComposition);
        task.addFailureListener(error -> Log.w(TAG, "no composition", error));
    }

    private void setComposition(LottieComposition loaded) {
        // If several markers match, the last one wins; if none matches, ring keeps its previous
        // value, which starts at 1.
        for (Marker marker : loaded.getMarkers()) {
            Matcher name = RING_MARKER.matcher(marker.getName());
            if (name.matches()) {
                ring = Integer.parseInt(name.group(1));
            }
        }
        // Set last, so onDraw never sees a composition whose ring number is not yet settled.
        composition = loaded;
    }

    /** Nothing is animated, so the duration is not used. */
    public void setDuration(int durationMillis) {
    }

    public void start() {
    }

    public void stop() {
    }

    /** Sets the shown fraction of the ring; values outside 0..1 are clamped. */
    public void setProgress(float progress) {
        // NaN becomes 0, so it draws nothing instead of feeding NaN into the arc sweep.
        this.progress = Float.isNaN(progress) ? 0f : Math.max(0f, Math.min(1f, progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero progress skips drawing, so no round-capped dot appears at 12 o'clock.
        if (composition == null || progress <= 0f) {
            return;
        }
        // Ring 3's stroke touches the edge of the box: in a 100-wide box its radius is 50 - 7 =
        // 43, and rings 2 and 1 each step in by 18, to 25 and 7.
        float radius = Math.min(width, height) / 2f - RING_WIDTH / 2f - (3 - ring) * (RING_WIDTH + RING_GAP);
        // x, y, width and height are the box fields inherited from FaceWidget.
        float cx = x + width / 2f;
        float cy = y + height / 2f;
        paint.setColor(RING_COLORS[ring - 1]);
        // The arc starts at -90 degrees, which is 12 o'clock. The sweep is 360 * min(1, 3 *
        // progress), so progress 0.1 sweeps 108 degrees and anything from 1/3 up sweeps the full
        // circle.
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90f, 360f * Math.min(1f, 3f * progress), false, paint);
    }
}

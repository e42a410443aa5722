package app.watch.face.common.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.watch.watchface.widget.FaceWidget;

import d.a.a.d_2;
import d.a.a.m;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A daily-activity ring. The animation library is not available, so the ring is drawn as a plain
 * arc at its progress (0..1), clockwise from 12 o'clock, centred in the widget's box. Which of the
 * three concentric rings it is (radius and color) follows the composition's "ring" number, or
 * else the N of its asset name "Daily/ctype_N.json" (1 outermost, 2, 3 innermost). Without a
 * loaded composition nothing is drawn. start()/stop() only mark the ring as playing or not:
 * nothing is animated, the ring always shows the progress last set.
 */
public class AnimationWidget extends FaceWidget {
    private static final String TAG = "AnimationWidget";
    private static final Pattern RING_FIELD = Pattern.compile("\"ring\"\\s*:\\s*(\\d{1,3})");
    private static final Pattern RING_NUMBER = Pattern.compile("ctype_(\\d{1,3})");
    /** Stroke width of the rings and the space between two rings. */
    public static final float RING_WIDTH = 14f;
    public static final float RING_GAP = 4f;
    /** Colors of rings 1, 2 and 3. */
    public static final int[] RING_COLORS = {0xFF1BC29E, 0xFF3A9DFF, 0xFFFF5A8C};

    public final Context context;
    /** The constructor's flag; its meaning is not known (the callers pass false). */
    public final boolean flag;
    public d_2 composition;
    /** 1-based ring number taken from the composition. */
    public int ring = 1;
    public int duration;
    public boolean running;
    public float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimationWidget(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(RING_WIDTH);
    }

    /** Takes the composition of a finished load task; a failed task leaves the ring empty. */
    public void setAnimationTask(m<d_2> task) {
        composition = task != null ? task.getResult() : null;
        if (composition == null) {
            Log.w(TAG, "no composition", task != null ? task.getError() : null);
            return;
        }
        ring = Math.max(1, Math.min(RING_COLORS.length, ringNumber(composition)));
    }

    /** The composition's "ring" field, else the N of its asset name, else 1. */
    private static int ringNumber(d_2 composition) {
        Matcher field = RING_FIELD.matcher(composition.json != null ? composition.json : "");
        if (field.find()) {
            return Integer.parseInt(field.group(1));
        }
        Matcher name = RING_NUMBER.matcher(composition.name != null ? composition.name : "");
        return name.find() ? Integer.parseInt(name.group(1)) : 1;
    }

    public void setDuration(int durationMillis) {
        this.duration = durationMillis;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /** Sets the shown fraction of the ring; values outside 0..1 are clamped. */
    public void setProgress(float progress) {
        this.progress = Float.isNaN(progress) ? 0f : Math.max(0f, Math.min(1f, progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (composition == null || progress <= 0f) {
            return;
        }
        float radius = Math.min(width, height) / 2f - RING_WIDTH / 2f - (ring - 1) * (RING_WIDTH + RING_GAP);
        if (radius <= 0f) {
            return;
        }
        float cx = x + width / 2f;
        float cy = y + height / 2f;
        paint.setColor(RING_COLORS[ring - 1]);
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90f, 360f * progress, false, paint);
    }
}

/*
 * Draws a gauge from an Options object and a fill fraction. setOptions supplies the geometry and
 * replaces the graph type given to the constructor, and setValue or the public field supplies the
 * fraction. Each frame, onDraw strokes the whole track, then the filled share of the sweep over
 * it, then puts a disk on each end of the filled part. Options must be set before a NORMAL_FILL
 * widget is drawn, because onDraw reads them without a check.
 */
package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * An arc gauge: a base arc (the track) in the base color and, over it, the part of the arc that the
 * value (a fraction 0..1) fills, in the active color, with a round dot at each end. Angles are canvas
 * angles in degrees (0 = 3 o'clock, clockwise); the centre is in widget-local pixels.
 */
public class CurvedGraphWidget extends FaceWidget {
    /** How the graph is drawn: NONE draws nothing, NORMAL_FILL draws the track and the filled part. */
    public enum GraphType {
        NONE,
        NORMAL_FILL
    }

    /** Geometry and colors of the gauge, filled in by the complications. */
    public static class Options {
        public GraphType graphType;
        public Point center;
        public float radius;
        public float startAngle;
        public float sweepAngle;
        /** Stroke width of the arcs. */
        public float width;
        /**
         * Size of the dots at the ends of the filled part. Each is drawn as a disk of this diameter, so
         * a value equal to width gives the arc a round end (the callers pass 16 for both).
         */
        public float dotRadius;
        public int activeColor;
        public int baseColor;
    }

    private GraphType graphType;
    private Options options;
    /** The filled fraction, 0..1. */
    public float value;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CurvedGraphWidget(GraphType graphType) {
        this.graphType = graphType;
    }

    /** Sets the gauge's geometry and colors; the options' graph type replaces the current one. */
    public void setOptions(Options options) {
        this.options = options;
        this.graphType = options.graphType;
    }

    /** Sets the filled fraction, 0..1. */
    public void setValue(float value) {
        this.value = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // NONE, or any type other than NORMAL_FILL, draws nothing, not even the track.
        if (graphType != GraphType.NORMAL_FILL) {
            return;
        }
        float cx = options.center.x;
        float cy = options.center.y;
        float r = options.radius;
        // The oval is the bounding square of a circle of radius r about the centre. The arc stroke
        // is centred on that circle, so half the width lies on each side of it.
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        int saved = canvas.save();
        canvas.translate(x, y);

        // The style is set on every frame because the dot step below leaves the shared paint in
        // FILL. BUTT caps end the arcs flat at their angles, and the disks round them off.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(options.width);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(options.baseColor);
        canvas.drawArc(oval, options.startAngle, options.sweepAngle, false, paint);

        // With a zero fraction only the track shows, with no active arc and no dots.
        if (value > 0f) {
            // The filled part starts where the track starts and covers that share of its sweep.
            // For example, start 135 and sweep 270 at value 0.5 give an active sweep of 135, which
            // ends at 270 degrees, the 12 o'clock point.
            float sweep = options.sweepAngle * value;
            paint.setColor(options.activeColor);
            canvas.drawArc(oval, options.startAngle, sweep, false, paint);
            paint.setStyle(Paint.Style.FILL);
            double start = Math.toRadians(options.startAngle);
            double end = Math.toRadians(options.startAngle + sweep);
            // drawCircle takes a radius, so half of dotRadius gives a disk whose diameter is
            // dotRadius. With 16, the radius is 8.
            float dot = options.dotRadius / 2f;
            // Each end point is the circle point at that angle, (cx + r cos a, cy + r sin a).
            // Because y grows downwards, this matches the clockwise canvas angles drawArc uses. At
            // 270 degrees the point is (cx, cy - r).
            canvas.drawCircle(cx + (float) (r * Math.cos(start)), cy + (float) (r * Math.sin(start)), dot, paint);
            canvas.drawCircle(cx + (float) (r * Math.cos(end)), cy + (float) (r * Math.sin(end)), dot, paint);
        }
        canvas.restoreToCount(saved);
    }
}

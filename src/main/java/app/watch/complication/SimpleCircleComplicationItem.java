/*
 * Renders a round complication inside a 194x194 area placed at (83, 38) on the watch face.
 * createWidgets builds every image, text, gauge, graph, canvas and Lottie ring widget, and it must
 * run before any setter or layout call because they all dereference those fields. Setters fill a
 * widget, place it around the area's center and, for text-related slots, call layoutTextPositions
 * to restack title, icon and value vertically. Sleep data goes through setGraph, then
 * mergeSleepRanges, then updateSleepRing, and is drawn on the canvas that the sleep CanvasWidget
 * hands to onDraw. onTap picks one of four tap handlers in a fixed order.
 */
package app.watch.complication;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.icu.util.Calendar;
import android.util.Log;
import android.util.Size;

import com.samsung.android.watch.watchface.data.RangedLongValue;
import com.samsung.android.watch.watchface.widget.CanvasWidget;
import com.samsung.android.watch.watchface.widget.CurvedGraphWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.RenderCacheWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import app.item.ComplicationItemBase;
import app.config.ComplicationConfig;
import app.watch.face.common.core.input.TapFilter;
import app.text.ComplicationText;
import app.complication.ui.ComplicationView;
import app.complication.ui.TapListener;
import app.util.ImageLoader;
import app.util.Logger;
import app.watch.face.common.core.util.MathUtils;
import app.watch.face.common.core.widget.AnimationWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class SimpleCircleComplicationItem extends ComplicationItemBase implements ComplicationView, CanvasWidget.Callback {
    /**
     * Top-left of the complication area in face coordinates; every widget except the daily
     * container adds it to its own offset.
     */
    public static final Point PRIMARY_OFFSET = new Point(83, 38);
    /**
     * Size of the square area, used for full-size widgets and for the touch bounds.
     */
    public static final Point CANVAS_SIZE = new Point(194, 194);
    /**
     * (97, 97), the center of the area relative to PRIMARY_OFFSET, matching the 97 pivot used by
     * the sleep drawing methods.
     */
    public static final Point CENTER_OFFSET = new Point(CANVAS_SIZE.x / 2, CANVAS_SIZE.y / 2);
    /**
     * The daily container is 220 wide, so 70 + 110 = 180 = 83 + 97 puts the rings on the same
     * horizontal center as the other widgets.
     */
    public static final Point DAILY_OFFSET = new Point(70, 38);
    /**
     * Multiplied by the target progress to get the ring animation duration, so a target of 0.5
     * gives 150.
     */
    public static int ANIM_SCALE = 300;
    /**
     * Gauge needle limits in degrees; setGaugeValue maps its input onto this 166-degree span and
     * clamps to it.
     */
    public static int START_ANGLE = -83;
    public static int END_ANGLE = 83;
    /**
     * Float so range lengths in milliseconds divide to fractional minutes; times 60 it gives
     * 3,600,000 per hour.
     */
    public static float MILLIS_PER_MINUTE = 60000.0f;
    /**
     * Last canvas passed to onDraw, null until the first draw; the draw helpers use it directly,
     * so setGraph only redraws once it is set.
     */
    public Canvas canvas = null;
    /**
     * Two colors of the sleep arcs' sweep gradient, laid out from the arc's start angle around the
     * full circle by gradientPositions.
     */
    public final int[] gradientColors = {Color.parseColor("#FF1158DC"), Color.parseColor("#FF4B70F4")};
    public final float[] gradientPositions = {0.0f, 1.0f};
    public ImageWidget backgroundWidget;
    public ImageWidget sleepBackgroundBlack;
    public ImageWidget sleepBackground;
    public CanvasWidget sleepCanvas;
    public ImageWidget sleepStarBackground;
    public ImageWidget sleepBackgroundDot;
    public TextWidget sleepText;
    public AnimationWidget dailyRing1;
    public AnimationWidget dailyRing2;
    public AnimationWidget dailyRing3;
    public RenderCacheWidget dailyContainer;
    public TextWidget text;
    public TextWidget titleText;
    public ImageWidget topIcon;
    public ImageWidget icon;
    public TextWidget subText;
    public CurvedGraphWidget graph;
    public ImageWidget graphIcon;
    public ImageWidget gaugeBackground;
    public ImageWidget gaugePivot;
    public ImageWidget gaugePinBackground;
    public ImageWidget gaugePin;
    public ImageWidget gaugeIcon;
    /**
     * Last raw value given to setGraphValue; it starts at 0, so a first call with 0 changes
     * nothing.
     */
    public float lastProgress;
    public int titleFontSize = 36;
    /**
     * Chosen by setValue from the text length and read by layoutTextPositions to add a small
     * downward shift.
     */
    public int textFontSize = 58;
    public float startValue;
    public float endValue;
    public Intent tapIntent;
    public Callable<Intent> tapIntentFactory;
    public TapListener tapListener;
    /**
     * Sleep drawing mode: -1 no data, 0 one range, 1 several ranges, 2 at least 12 hours, 3 over
     * 24 hours; onDraw draws only when it is 0 or more.
     */
    public int dataState;
    /**
     * Total sleep in milliseconds; updateSleepRing divides it by 3,600,000 to compare in hours.
     */
    public double totalDuration;
    /**
     * One flag per hour mark; index j pairs with dotAngles[j] and dotRects[j], and drawDots paints
     * the flagged ones.
     */
    public Boolean[] activeDots;
    /**
     * Canvas angles of the twelve hour marks, starting at -90 (top, 12 o'clock) and going 30
     * degrees clockwise per hour.
     */
    public float[] dotAngles;
    public ArrayList<RangedLongValue> ranges;
    public ArrayList<RangedLongValue> mergedRanges;
    /**
     * Each 4x4 box is centered 80 pixels from (97, 97); index 0 gives (97, 16) at the top and
     * index 3 gives (177, 97) at angle 0.
     */
    public List<Rect> dotRects;

    /**
     * Slots that setSlotVisible can show or hide; DAILY_BACKGROUND stands for all three daily
     * rings, and the daily container itself has no slot.
     */
    public enum Slot {
        BACKGROUND,
        TITLE,
        TOP_ICON,
        ICON,
        TEXT,
        SUBTEXT,
        GRAPH,
        GRAPH_ICON,
        GAUGE_BACKGROUND,
        GAUGE_PIVOT,
        GAUGE_PIN_BACKGROUND,
        GAUGE_PIN,
        GAUGE_ICON,
        DAILY_BACKGROUND,
        SLEEP_BG_BLACK,
        SLEEP_BG,
        SLEEP_STAR_BG,
        SLEEP_BG_DOT,
        SLEEP_TEXT,
        SLEEP_CANVAS
    }

    /**
     * Stacks value text, top icon and title higher when a secondary line or graph icon is visible,
     * otherwise lower. Example: font 50 with subText visible gives value y = 38 + 66 + 6 = 110 and
     * title y = 38 + 30 + 36 / 10 = 71.
     */
    public final void layoutTextPositions() {
        int secondaryTextSize;
        // Smaller value fonts shift the value down slightly: 58 adds 0, 50 adds 6, 48 adds 4, and
        // any other size such as 40 adds 6.
        if (this.textFontSize == 58) {
            secondaryTextSize = 0;
        } else if (this.textFontSize == 50) {
            secondaryTextSize = 6;
        } else if (this.textFontSize == 48) {
            secondaryTextSize = 4;
        } else {
            secondaryTextSize = 6;
        }
        // Either secondary element needs room at the bottom, so the whole block moves up by 20
        // (value 86 to 66).
        if (this.subText.getVisible() || this.graphIcon.getVisible()) {
            this.text.setPositionY(PRIMARY_OFFSET.y + 66 + secondaryTextSize);
            this.topIcon.setPositionY(PRIMARY_OFFSET.y + 20);
            this.titleText.setPositionY(PRIMARY_OFFSET.y + 30 + (this.titleFontSize / 10));
            return;
        }
        // With font 58 this is 38 + 86 = 124, the same y that createWidgets gives the value text.
        this.text.setPositionY(PRIMARY_OFFSET.y + 86 + secondaryTextSize);
        this.topIcon.setPositionY(PRIMARY_OFFSET.y + 34);
        this.titleText.setPositionY(PRIMARY_OFFSET.y + 36 + (this.titleFontSize / 10));
    }

    /**
     * Only future drives the ring; current is just logged. Exactly zero stops the ring at 0 with
     * no animation; any other value animates to it over ANIM_SCALE * future, truncated to int.
     */
    public final void updateRingProgress(AnimationWidget ring, float current, float future) {
        if (future == 0.0f) {
            ring.setDuration(0);
            ring.stop();
            ring.setProgress(0.0f);
        } else {
            ring.setDuration((int) (ANIM_SCALE * future));
            ring.start();
            ring.setProgress(future);
        }
        Logger.i("SimpleComplicationCircleComplicationItem", "current = " + current + ", future = " + future);
    }

    /**
     * Sets up the sleep data state only; the widget fields stay null until createWidgets runs.
     */
    public SimpleCircleComplicationItem(Context context, ComplicationConfig item) {
        super(context, "SimpleComplicationCircleComplicationItem", item);
        this.startValue = 0.0f;
        this.endValue = 0.0f;
        this.tapIntent = null;
        this.tapIntentFactory = null;
        this.tapListener = null;
        this.dataState = -1;
        this.totalDuration = 0.0d;
        this.activeDots = new Boolean[]{false, false, false, false, false, false, false, false, false, false, false, false};
        // Hour-mark angles in canvas degrees, where 0 is 3 o'clock and angles grow clockwise.
        this.dotAngles = new float[]{-90.0f, -60.0f, -30.0f, 0.0f, 30.0f, 60.0f, 90.0f, 120.0f, 150.0f, 180.0f, 210.0f, 240.0f};
        this.ranges = new ArrayList<>();
        this.mergedRanges = new ArrayList<>();
        this.dotRects = Arrays.asList(new Rect(95, 14, 99, 18), new Rect(137, 24, 141, 28), new Rect(166, 53, 170, 57), new Rect(175, 95, 179, 99), new Rect(166, 137, 170, 141), new Rect(137, 166, 141, 170), new Rect(95, 176, 99, 180), new Rect(53, 165, 57, 169), new Rect(24, 136, 28, 140), new Rect(14, 95, 18, 99), new Rect(24, 53, 28, 57), new Rect(53, 25, 57, 29));
    }

    @Override
    public void setTapIntent(Intent tapIntent) {
        super.setItemTapIntent(tapIntent);
        this.tapIntent = tapIntent;
    }

    @Override
    public boolean isVisible() {
        return isShown();
    }

    @Override
    public void setSlotVisible(Slot slot, boolean visible) {
        // Each slot maps to one widget, except DAILY_BACKGROUND, which drives all three rings.
        switch (slot) {
            case BACKGROUND:
                this.backgroundWidget.setVisible(visible);
                return;
            case TITLE:
                this.titleText.setVisible(visible);
                return;
            case TOP_ICON:
                this.topIcon.setVisible(visible);
                return;
            case ICON:
                this.icon.setVisible(visible);
                return;
            case TEXT:
                this.text.setVisible(visible);
                return;
            case SUBTEXT:
                this.subText.setVisible(visible);
                return;
            case GRAPH:
                this.graph.setVisible(visible);
                return;
            case GRAPH_ICON:
                this.graphIcon.setVisible(visible);
                return;
            case GAUGE_BACKGROUND:
                this.gaugeBackground.setVisible(visible);
                return;
            case GAUGE_PIVOT:
                this.gaugePivot.setVisible(visible);
                return;
            case GAUGE_PIN_BACKGROUND:
                this.gaugePinBackground.setVisible(visible);
                return;
            case GAUGE_PIN:
                this.gaugePin.setVisible(visible);
                return;
            case GAUGE_ICON:
                this.gaugeIcon.setVisible(visible);
                return;
            case DAILY_BACKGROUND:
                this.dailyRing3.setVisible(visible);
                this.dailyRing2.setVisible(visible);
                this.dailyRing1.setVisible(visible);
                return;
            case SLEEP_BG_BLACK:
                this.sleepBackgroundBlack.setVisible(visible);
                return;
            case SLEEP_BG:
                this.sleepBackground.setVisible(visible);
                return;
            case SLEEP_STAR_BG:
                this.sleepStarBackground.setVisible(visible);
                return;
            case SLEEP_BG_DOT:
                this.sleepBackgroundDot.setVisible(visible);
                return;
            case SLEEP_TEXT:
                this.sleepText.setVisible(visible);
                return;
            case SLEEP_CANVAS:
                this.sleepCanvas.setVisible(visible);
                return;
            default:
                Log.d("SimpleComplicationCircleComplicationItem", "setVisibleItem Error");
                return;
        }
    }

    @Override
    public void setText(ComplicationText text) {
        ComplicationText.TextBuilder b = new ComplicationText.TextBuilder();
        b.setFont("sec-medium", this.titleFontSize);
        b.append(text);
        b.normalize();
        ComplicationText t = b.build();
        this.titleText.setTextNodes(t);
        this.titleText.setVisible(true);
        this.titleText.setEllipsis(true);
        layoutTextPositions();
    }

    @Override
    public void setTitle(String title) {
        setTitleText(title);
    }

    /**
     * Needs at least one range: with an empty list the flag for the last index would be written at
     * -1. setGraph only calls it when ranges is non-empty. Ranges are taken in list order, and an
     * overlap gives a negative gap, which also merges.
     */
    public final void mergeSleepRanges() {
        // A range is joined with the next one when the gap between them is at most three hours
        boolean[] mergeRangeFlag = new boolean[this.ranges.size()];
        // Stops one short of the end because each flag compares a range with the one after it.
        for (int i = 0; i < this.ranges.size() - 1; i++) {
            // 180 minutes is 10,800,000 ms. It is compared against the next range's start minus this
            // range's end.
            if (this.ranges.get(i + 1).getStart() - this.ranges.get(i).getEnd() <= 180.0f * MILLIS_PER_MINUTE) {
                mergeRangeFlag[i] = true;
            } else {
                mergeRangeFlag[i] = false;
            }
        }
        // The last range has no successor; leaving its flag false also keeps get(i + 1) below in
        // bounds.
        mergeRangeFlag[this.ranges.size() - 1] = false;
        // Cleared so that repeated setGraph calls do not pile up ranges from earlier data.
        this.mergedRanges.clear();
        for (int i = 0; i < this.ranges.size(); i++) {
            if (mergeRangeFlag[i]) {
                RangedLongValue mergedRange = new RangedLongValue(this.ranges.get(i).getStart(), this.ranges.get(i + 1).getEnd(), 0.0f);
                // A merge consumes both i and i+1, so i+1 is never tested against i+2. Three
                // close ranges give two merged entries.
                i++;
                this.mergedRanges.add(mergedRange);
            } else {
                this.mergedRanges.add(this.ranges.get(i));
            }
        }
        // Logs each merged range and lights the hour dots it covers; dots are only ever set here,
        // and setGraph clears them beforehand.
        for (int i = 0; i < this.mergedRanges.size(); i++) {
            Log.d("SimpleComplicationCircleComplicationItem", "updatedRange[" + i + "] from : " + this.mergedRanges.get(i).getStart() + " to: " + this.mergedRanges.get(i).getEnd());
            // Reads the start in the device's default time zone, so the arc follows local clock
            // time.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.mergedRanges.get(i).getStart());
            Log.d("SimpleComplicationCircleComplicationItem", "[SLEEP] calendar time = " + calendar.get(Calendar.HOUR) + ":" + calendar.get(Calendar.MINUTE));
            // Converts the start to a dial angle. Minutes since midnight modulo 720 fold the day onto a
            // 12-hour face at 0.5 degrees per minute. Subtracting 90 puts 12 o'clock at the top,
            // since canvas angle 0 is 3 o'clock and angles grow clockwise. Example: 23:30 gives
            // 1410 % 720 = 690 minutes, so 345 - 90 = 255 degrees.
            float startAngle = (((float) (((calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE)) % 720)) * 0.5f) - 90.0f;
            // The sweep is 0.5 degrees per minute of the end minus the start. An 8-hour range adds 240, so
            // the example above ends at 495, past 270.
            float endAngle = startAngle + (((float) (this.mergedRanges.get(i).getEnd() - this.mergedRanges.get(i).getStart())) / MILLIS_PER_MINUTE * 0.5f);
            Log.d("SimpleComplicationCircleComplicationItem", "[SLEEP][" + i + "] startAngle : " + startAngle + " endAngle: " + endAngle);
            // A dot counts if its angle, or that angle plus 360, lies within the range; the
            // shifted test catches arcs running past 270. With the 255-to-495 example, -90 lights
            // via 270 and 60 via 420, while 240 stays dark because 240 < 255 and 600 > 495.
            for (int j = 0; j < 12; j++) {
                if ((this.dotAngles[j] < startAngle || this.dotAngles[j] > endAngle) && (this.dotAngles[j] + 360.0f < startAngle || this.dotAngles[j] + 360.0f > endAngle)) {
                    continue;
                }
                Log.d("SimpleComplicationCircleComplicationItem", "[SLEEP]set active dot : " + j);
                this.activeDots[j] = true;
            }
        }
    }

    /**
     * Paints a white circle of radius 2 at the center of each flagged box; integer width / 2 = 2,
     * so box 0 gives (97, 16).
     */
    public final void drawDots() {
        Paint dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#FFFFFFFF"));
        for (int i = 0; i < 12; i++) {
            if (this.activeDots[i]) {
                float dotPosX = this.dotRects.get(i).left + (this.dotRects.get(i).width() / 2);
                float dotPosY = this.dotRects.get(i).top + (this.dotRects.get(i).height() / 2);
                this.canvas.drawCircle(dotPosX, dotPosY, 2.0f, dotPaint);
            }
        }
    }

    /**
     * Total duration is checked before the range count, so 13 hours (46,800,000 / 3,600,000 = 13)
     * draws a full ring even when split over several ranges. Both states 2 and 3 draw the same
     * full ring.
     */
    public final void updateSleepRing() {
        if (this.totalDuration / (MILLIS_PER_MINUTE * 60.0f) > 24.0d) {
            this.dataState = 3;
            drawFullDayRing();
        } else if (this.totalDuration / (MILLIS_PER_MINUTE * 60.0f) >= 12.0d) {
            this.dataState = 2;
            drawFullDayRing();
        } else if (this.mergedRanges.size() > 1) {
            this.dataState = 1;
            drawMultiRangeRing();
        } else if (this.mergedRanges.size() == 1) {
            this.dataState = 0;
            drawSingleRangeRing();
        } else {
            this.dataState = -1;
        }
    }

    /**
     * Draws a full 360-degree wedge starting at the first merged range's start angle.
     */
    public final void drawFullDayRing() {
        Paint progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.mergedRanges.get(0).getStart());
        float startAngle = (((float) (((calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE)) % 720)) * 0.5f) - 90.0f;
        float sweepAngle = 360.0f;
        // A SweepGradient starts at 3 o'clock, so rotating it by startAngle around (97, 97) makes
        // the first color begin where the arc begins.
        SweepGradient sg = new SweepGradient(97.0f, 97.0f, this.gradientColors, this.gradientPositions);
        Matrix m = new Matrix();
        m.postRotate(startAngle, 97.0f, 97.0f);
        sg.setLocalMatrix(m);
        progressPaint.setShader(sg);
        // With SRC_IN the gradient shows only where the canvas already holds pixels, so the ring
        // takes the shape of what is under it.
        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Inset 2 pixels from the 194 edges, giving radius 95 around (97, 97); useCenter true
        // draws pie wedges.
        RectF rect = new RectF(2.0f, 2.0f, 192.0f, 192.0f);
        this.canvas.drawArc(rect, startAngle, sweepAngle, true, progressPaint);
    }

    /**
     * Same as the full ring but sweeping 0.5 degrees per minute of the first range: 8 hours is 480
     * minutes, or 240 degrees.
     */
    public final void drawSingleRangeRing() {
        Paint progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.mergedRanges.get(0).getStart());
        float startAngle = (((float) (((calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE)) % 720)) * 0.5f) - 90.0f;
        float sweepAngle = 0.5f * (((float) (this.mergedRanges.get(0).getEnd() - this.mergedRanges.get(0).getStart())) / MILLIS_PER_MINUTE);
        SweepGradient sg = new SweepGradient(97.0f, 97.0f, this.gradientColors, this.gradientPositions);
        Matrix m = new Matrix();
        m.postRotate(startAngle, 97.0f, 97.0f);
        sg.setLocalMatrix(m);
        progressPaint.setShader(sg);
        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        RectF rect = new RectF(2.0f, 2.0f, 192.0f, 192.0f);
        this.canvas.drawArc(rect, startAngle, sweepAngle, true, progressPaint);
    }

    /**
     * One gradient, rotated to the first range's start, is shared by every wedge, so colors run
     * around the dial across ranges instead of restarting per arc.
     */
    public final void drawMultiRangeRing() {
        Paint progressPaint;
        float startAngle;
        float sweepAngle;
        SweepGradient sg = new SweepGradient(97.0f, 97.0f, this.gradientColors, this.gradientPositions);
        Matrix m = new Matrix();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.mergedRanges.get(0).getStart());
        m.postRotate((((float) (((calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE)) % 720)) * 0.5f) - 90.0f, 97.0f, 97.0f);
        sg.setLocalMatrix(m);
        RectF rect = new RectF(2.0f, 2.0f, 192.0f, 192.0f);
        for (int rangeIndex = 0; rangeIndex < this.mergedRanges.size(); rangeIndex++) {
            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            // The same Calendar is reused, so each range's own start sets its angle.
            calendar.setTimeInMillis(this.mergedRanges.get(rangeIndex).getStart());
            startAngle = (((float) (((calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE)) % 720)) * 0.5f) - 90.0f;
            sweepAngle = 0.5f * (((float) (this.mergedRanges.get(rangeIndex).getEnd() - this.mergedRanges.get(rangeIndex).getStart())) / MILLIS_PER_MINUTE);
            progressPaint.setShader(sg);
            progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.canvas.drawArc(rect, startAngle, sweepAngle, true, progressPaint);
        }
    }

    @Override
    public void setPreview(Bitmap image, Size size) {
        this.topIcon.setImage(image);
        this.topIcon.setPosition((PRIMARY_OFFSET.x + CENTER_OFFSET.x) - (size.getWidth() / 2), PRIMARY_OFFSET.y + 34);
        this.topIcon.setSize(size);
        this.topIcon.setVisible(true);
        layoutTextPositions();
    }

    @Override
    public void setActiveImage(Bitmap bitmap, Size size) {
        this.graphIcon.setImage(bitmap);
        this.graphIcon.setPosition((PRIMARY_OFFSET.x + CENTER_OFFSET.x) - (size.getWidth() / 2), PRIMARY_OFFSET.y + 141);
        this.graphIcon.setSize(size);
        this.graphIcon.setVisible(true);
    }

    @Override
    public void setBigImage(Bitmap image, Size size) {
        this.backgroundWidget.setImage(image);
        this.backgroundWidget.setPosition((PRIMARY_OFFSET.x + CENTER_OFFSET.x) - (size.getWidth() / 2), (PRIMARY_OFFSET.y + CENTER_OFFSET.y) - (size.getHeight() / 2));
        this.backgroundWidget.setSize(size);
        this.backgroundWidget.setVisible(true);
    }

    @Override
    public void setValue(ComplicationText text, int length) {
        if (length <= 3) {
            this.textFontSize = 58;
        } else if (length <= 4) {
            this.textFontSize = 50;
        } else if (length <= 5) {
            this.textFontSize = 48;
        } else {
            this.textFontSize = 40;
        }
        ComplicationText.TextBuilder b = new ComplicationText.TextBuilder();
        b.setFont("sec-medium", this.textFontSize);
        b.append(text);
        b.normalize();
        ComplicationText t = b.build();
        this.text.setTextNodes(t);
        this.text.setVisible(true);
        this.text.setEllipsis(true);
        Logger.i("SimpleComplicationCircleComplicationItem", "text length = " + length + ", font size = " + this.textFontSize);
        layoutTextPositions();
    }

    @Override
    public void setGraphRange(float origin, float target) {
        this.startValue = origin;
        this.endValue = target;
        this.backgroundWidget.setVisible(false);
    }

    @Override
    public void setMiddleRingProgress(float current, float interval) {
        this.dailyRing2.setVisible(true);
        updateRingProgress(this.dailyRing2, current, interval);
    }

    @Override
    public void setOuterRingProgress(float current, float interval) {
        this.dailyRing3.setVisible(true);
        updateRingProgress(this.dailyRing3, current, interval);
    }

    @Override
    public void setInnerRingProgress(float current, float interval) {
        this.dailyRing1.setVisible(true);
        updateRingProgress(this.dailyRing1, current, interval);
    }

    @Override
    public void setDefaultImage(Bitmap bitmap, Size size) {
        this.gaugeBackground.setImage(bitmap);
        this.gaugeBackground.setSize(size);
        this.gaugeBackground.setVisible(true);
    }

    @Override
    public void setGaugeValue(float value, float minValue, float maxValue) {
        float angle = START_ANGLE + ((Math.abs(END_ANGLE - START_ANGLE) * (value - minValue)) / (maxValue - minValue));
        if (angle <= START_ANGLE) {
            angle = START_ANGLE;
        } else if (angle >= END_ANGLE) {
            angle = END_ANGLE;
        }
        this.gaugePivot.setOrientation(angle);
        this.gaugePivot.setVisible(true);
    }

    @Override
    public void setTapAction(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void setTapIntentProvider(Callable<Intent> intent) {
        this.tapIntentFactory = intent;
    }

    @Override
    public void setEmptyImage(Bitmap image, Size size) {
        this.icon.setImage(image);
        this.icon.setPosition((PRIMARY_OFFSET.x + CENTER_OFFSET.x) - (size.getWidth() / 2), (PRIMARY_OFFSET.y + CENTER_OFFSET.y) - (size.getHeight() / 2));
        this.icon.setSize(size);
        this.icon.setVisible(true);
    }

    @Override
    public void setBackgroundImage(Bitmap image, Size size) {
        this.gaugeIcon.setImage(image);
        this.gaugeIcon.setSize(size);
        this.gaugeIcon.setVisible(true);
    }

    @Override
    public void setSubText(ComplicationText subtext) {
        ComplicationText.TextBuilder b = new ComplicationText.TextBuilder();
        b.setFont("sec-medium", 34.0f);
        b.append(subtext);
        b.normalize();
        ComplicationText t = b.build();
        this.sleepText.setTextNodes(t);
        this.sleepText.setVisible(true);
    }

    @Override
    public void setSecondaryText(ComplicationText subtext) {
        ComplicationText.TextBuilder b = new ComplicationText.TextBuilder();
        b.setFont("sec-medium", 32.0f);
        b.append(subtext);
        b.normalize();
        ComplicationText t = b.build();
        this.subText.setTextNodes(t);
        this.subText.setVisible(true);
        layoutTextPositions();
    }

    @Override
    public void setGraphOptions(CurvedGraphWidget.Options options) {
        this.graph.setOptions(options);
        this.graph.setVisible(true);
    }

    @Override
    public void setGraphValue(float value) {
        if (this.lastProgress != value) {
            float current = MathUtils.lerp(this.startValue, this.endValue, value);
            float progress = (current - this.startValue) / (this.endValue - this.startValue);
            this.graph.setValue(progress);
            this.lastProgress = value;
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void setGraph(double totalDuration, ArrayList<RangedLongValue> ranges) {
        this.totalDuration = totalDuration;
        this.ranges = ranges;
        this.dataState = 0;
        // mergeSleepRanges only sets dots, so the previous data's dots are cleared first.
        for (int i = 0; i < 12; i++) {
            this.activeDots[i] = false;
        }
        if (ranges.size() > 0) {
            mergeSleepRanges();
            // Twelve hours or more lights up every dot
            if (totalDuration >= 60.0f * MILLIS_PER_MINUTE * 12.0f) {
                for (int i = 0; i < 12; i++) {
                    this.activeDots[i] = true;
                }
            }
        } else {
            // mergedRanges keeps its old content here, but nothing draws it while the state is -1.
            this.dataState = -1;
        }
        // No canvas means onDraw has not run yet; the next onDraw draws with this data. Without
        // ranges nothing is drawn, as in onDraw.
        if (this.canvas != null && this.dataState >= 0) {
            updateSleepRing();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.canvas = canvas;
        if (this.dataState >= 0 && this.sleepText.getVisible()) {
            updateSleepRing();
            drawDots();
        }
    }

    @Override
    public void setBroadcastReceiver(LayoutParams lp) {
        // Touch bounds (83, 38) to (277, 232) cover the whole area, set with flag true here and
        // false in createWidgets.
        setTouchBounds(new Rect(PRIMARY_OFFSET.x, PRIMARY_OFFSET.y, CANVAS_SIZE.x + PRIMARY_OFFSET.x, CANVAS_SIZE.y + PRIMARY_OFFSET.y), true);
        super.setBroadcastReceiver(lp);
    }

    @Override
    public void setSlotsVisible(boolean visible) {
        this.backgroundWidget.setVisible(visible);
        this.sleepBackgroundBlack.setVisible(visible);
        this.sleepBackground.setVisible(visible);
        this.sleepStarBackground.setVisible(visible);
        this.sleepBackgroundDot.setVisible(visible);
        this.sleepText.setVisible(visible);
        this.titleText.setVisible(visible);
        this.topIcon.setVisible(visible);
        this.icon.setVisible(visible);
        this.text.setVisible(visible);
        this.subText.setVisible(visible);
        this.graph.setVisible(visible);
        this.graphIcon.setVisible(visible);
        this.gaugeBackground.setVisible(visible);
        this.gaugePivot.setVisible(visible);
        this.gaugePinBackground.setVisible(visible);
        this.gaugePin.setVisible(visible);
        this.gaugeIcon.setVisible(visible);
        this.dailyRing3.setVisible(visible);
        this.dailyRing2.setVisible(visible);
        this.dailyRing1.setVisible(visible);
        this.sleepCanvas.setVisible(visible);
    }

    @Override
    public void onFocusChanged(boolean isFocused) {
        super.onFocusChanged(isFocused);
    }

    @Override
    public void createWidgets() {
        this.backgroundWidget = new ImageWidget();
        this.backgroundWidget.setGeometry(PRIMARY_OFFSET.x, PRIMARY_OFFSET.y, CANVAS_SIZE.x, CANVAS_SIZE.y);
        Bitmap backgroundBmp = new ImageLoader(this.context).load("big_info_bg.png");
        this.backgroundWidget.setImage(backgroundBmp);
        widgets().add(this.backgroundWidget);
        this.sleepBackgroundBlack = new ImageWidget();
        this.sleepBackgroundBlack.setGeometry(PRIMARY_OFFSET.x, PRIMARY_OFFSET.y, CANVAS_SIZE.x, CANVAS_SIZE.y);
        Bitmap backgroundSleepBmpBlack = new ImageLoader(this.context).load("Complications BG/big_info_sleep_bg_black.png");
        this.sleepBackgroundBlack.setImage(backgroundSleepBmpBlack);
        this.sleepBackgroundBlack.setVisible(false);
        widgets().add(this.sleepBackgroundBlack);
        this.sleepBackground = new ImageWidget();
        this.sleepBackground.setGeometry(PRIMARY_OFFSET.x, PRIMARY_OFFSET.y, CANVAS_SIZE.x, CANVAS_SIZE.y);
        Bitmap backgroundSleepBmp = new ImageLoader(this.context).load("Complications BG/big_info_sleep_bg.png");
        this.sleepBackground.setImage(backgroundSleepBmp);
        this.sleepBackground.setVisible(false);
        widgets().add(this.sleepBackground);
        // Passing this registers onDraw as the drawing callback for the sleep canvas.
        this.sleepCanvas = new CanvasWidget(this);
        this.sleepCanvas.setGeometry(PRIMARY_OFFSET.x, PRIMARY_OFFSET.y, 194, 194);
        this.sleepCanvas.setVisible(false);
        widgets().add(this.sleepCanvas);
        this.sleepStarBackground = new ImageWidget();
        this.sleepStarBackground.setGeometry(PRIMARY_OFFSET.x, PRIMARY_OFFSET.y, CANVAS_SIZE.x, CANVAS_SIZE.y);
        Bitmap backgroundSleepStarBmp = new ImageLoader(this.context).load("Complications BG/big_info_sleep_star_bg.png");
        this.sleepStarBackground.setImage(backgroundSleepStarBmp);
        this.sleepStarBackground.setVisible(false);
        widgets().add(this.sleepStarBackground);
        this.sleepBackgroundDot = new ImageWidget();
        this.sleepBackgroundDot.setGeometry(PRIMARY_OFFSET.x, PRIMARY_OFFSET.y, CANVAS_SIZE.x, CANVAS_SIZE.y);
        Bitmap backgroundSleepDotBmp = new ImageLoader(this.context).load("Complications BG/big_info_sleep_bg_dot.png");
        this.sleepBackgroundDot.setImage(backgroundSleepDotBmp);
        this.sleepBackgroundDot.setVisible(false);
        widgets().add(this.sleepBackgroundDot);
        this.sleepText = new TextWidget();
        this.sleepText.setGeometry(PRIMARY_OFFSET.x + 7, PRIMARY_OFFSET.y + 78, 180, 88);
        this.sleepText.setAlign(TextWidget.Align.CENTER);
        widgets().add(this.sleepText);
        this.titleText = new TextWidget();
        this.titleText.setGeometry(PRIMARY_OFFSET.x + 24, PRIMARY_OFFSET.y + 36, 146, 48);
        this.titleText.setAlign(TextWidget.Align.CENTER);
        widgets().add(this.titleText);
        this.topIcon = new ImageWidget();
        this.topIcon.setGeometry(PRIMARY_OFFSET.x + 74, PRIMARY_OFFSET.y + 34, 46, 46);
        widgets().add(this.topIcon);
        this.icon = new ImageWidget();
        this.icon.setGeometry(PRIMARY_OFFSET.x + 49, PRIMARY_OFFSET.y + 49, 96, 96);
        widgets().add(this.icon);
        this.text = new TextWidget();
        this.text.setGeometry(PRIMARY_OFFSET.x + 15, PRIMARY_OFFSET.y + 86, 164, 68);
        this.text.setAlign(TextWidget.Align.CENTER);
        widgets().add(this.text);
        this.subText = new TextWidget();
        this.subText.setGeometry(PRIMARY_OFFSET.x + 45, PRIMARY_OFFSET.y + 134, 104, 38);
        this.subText.setAlign(TextWidget.Align.CENTER);
        widgets().add(this.subText);
        this.graph = new CurvedGraphWidget(CurvedGraphWidget.GraphType.NONE);
        this.graph.setGeometry(PRIMARY_OFFSET.x, PRIMARY_OFFSET.y, CANVAS_SIZE.x, CANVAS_SIZE.y);
        widgets().add(this.graph);
        this.graphIcon = new ImageWidget();
        this.graphIcon.setGeometry(PRIMARY_OFFSET.x + 74, PRIMARY_OFFSET.y + 141, 46, 46);
        widgets().add(this.graphIcon);
        this.gaugeBackground = new ImageWidget();
        this.gaugeBackground.setGeometry(PRIMARY_OFFSET.x + 24, PRIMARY_OFFSET.y + 25, 146, 72);
        widgets().add(this.gaugeBackground);
        this.gaugePivot = new ImageWidget();
        this.gaugePivot.setGeometry(PRIMARY_OFFSET.x + 88, PRIMARY_OFFSET.y + 49, 18, 96);
        Bitmap gaugePivotBmp = new ImageLoader(this.context).load("Stress/big_info_stress_01.png");
        this.gaugePivot.setImage(gaugePivotBmp);
        this.gaugePivot.setColor("#1E1F20100%");
        // (9, 48) is the center of the 18x96 needle, so setOrientation turns it about its middle.
        this.gaugePivot.setPivot(9, 48);
        this.gaugePivot.setVisible(false);
        widgets().add(this.gaugePivot);
        this.gaugePinBackground = new ImageWidget();
        this.gaugePinBackground.setGeometry(PRIMARY_OFFSET.x + 74, PRIMARY_OFFSET.y + 74, 46, 46);
        Bitmap gaugePinBackBmp = new ImageLoader(this.context).load("Stress/big_info_stress_03.png");
        this.gaugePinBackground.setImage(gaugePinBackBmp);
        this.gaugePinBackground.setColor("#1E1F20100%");
        this.gaugePinBackground.setVisible(false);
        widgets().add(this.gaugePinBackground);
        this.gaugePin = new ImageWidget();
        this.gaugePin.setGeometry(PRIMARY_OFFSET.x + 82, PRIMARY_OFFSET.y + 82, 30, 30);
        Bitmap gaugePinBmp = new ImageLoader(this.context).load("Stress/big_info_stress_02.png");
        this.gaugePin.setImage(gaugePinBmp);
        this.gaugePin.setVisible(false);
        widgets().add(this.gaugePin);
        this.gaugeIcon = new ImageWidget();
        this.gaugeIcon.setGeometry(PRIMARY_OFFSET.x + 74, PRIMARY_OFFSET.y + 124, 46, 46);
        widgets().add(this.gaugeIcon);
        // The rings are placed at (0, 0) inside this container, so DAILY_OFFSET alone positions
        // them on the face.
        this.dailyContainer = new RenderCacheWidget("dailyActivity");
        this.dailyContainer.setPosition(DAILY_OFFSET.x, DAILY_OFFSET.y);
        this.dailyContainer.setSize(220, 194);
        widgets().add(this.dailyContainer);
        this.dailyRing3 = new AnimationWidget(this.context, false);
        this.dailyRing3.setGeometry(0, 0, 220, 194);
        // LottieCompositionFactory loads the asset asynchronously; the widget receives the task
        // rather than a ready composition.
        LottieTask<LottieComposition> ring3Task = LottieCompositionFactory.fromAsset(this.context, "Daily/ctype_3.json");
        this.dailyRing3.setAnimationTask(ring3Task);
        this.dailyRing3.setVisible(false);
        this.dailyContainer.add(this.dailyRing3);
        this.dailyRing2 = new AnimationWidget(this.context, false);
        this.dailyRing2.setGeometry(0, 0, 220, 194);
        LottieTask<LottieComposition> ring2Task = LottieCompositionFactory.fromAsset(this.context, "Daily/ctype_2.json");
        this.dailyRing2.setAnimationTask(ring2Task);
        this.dailyRing2.setVisible(false);
        this.dailyContainer.add(this.dailyRing2);
        this.dailyRing1 = new AnimationWidget(this.context, false);
        this.dailyRing1.setGeometry(0, 0, 220, 194);
        LottieTask<LottieComposition> ring1Task = LottieCompositionFactory.fromAsset(this.context, "Daily/ctype_1.json");
        this.dailyRing1.setAnimationTask(ring1Task);
        this.dailyRing1.setVisible(false);
        this.dailyContainer.add(this.dailyRing1);
        setTouchBounds(new Rect(PRIMARY_OFFSET.x, PRIMARY_OFFSET.y, CANVAS_SIZE.x + PRIMARY_OFFSET.x, CANVAS_SIZE.y + PRIMARY_OFFSET.y), false);
        setSlotsVisible(false);
        this.backgroundWidget.setVisible(true);
        updateViews();
    }

    /**
     * The filter is checked with the current time, not the timestamp argument. Handlers go in
     * order: fixed intent, then intent provider, then listener, then the default tap. A provider
     * that throws or returns null starts nothing.
     */
    public void onTap(long timestamp) {
        if (this.tapFilter != null && this.tapFilter.shouldFilter(2, 0, 0, System.currentTimeMillis())) {
            Logger.d("SimpleComplicationCircleComplicationItem", "tap filtered!!");
            return;
        }
        if (this.tapIntent != null) {
            this.context.startActivity(this.tapIntent);
        } else if (this.tapIntentFactory != null) {
            try {
                Intent intent = this.tapIntentFactory.call();
                if (intent != null) {
                    Logger.i("SimpleComplicationCircleComplicationItem", "onComplicationTapped# startActivity: " + intent.toString());
                    this.context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.tapListener != null) {
            this.tapListener.onTap(this.context);
        } else {
            performDefaultTap();
        }
    }

    @Override
    public void addAnimators(boolean disableKidsMode, boolean forceTransition, ArrayList<Animator> list) {
        super.addAnimators(disableKidsMode, forceTransition, list);
    }

    @Override
    public void onReset() {
        super.onReset();
        this.tapIntent = null;
    }
}

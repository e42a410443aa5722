/*
 * Draws the time and the date as text on every draw, reading the system clock and the default
 * locale each time. No timer or cached string is needed, and a change of locale or of the
 * 12/24-hour setting shows on the next frame. The paints are set up once in the constructor, so
 * draw only formats and places text. The variant is stored and can be read back, but draw does not
 * branch on it.
 */
package app.watch.face.common.base.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.ComplicationConfig;
import app.watch.face.common.base.layer.BackgroundLayer;

/**
 * The face's clock: the current time, large, and the date below it, centred in the lower band
 * (y 240..330) of the 360x360 face. The clock is read each time the layer draws.
 */
public class BottomDateLayer extends BackgroundLayer {
    /** Layouts of the layer. */
    public enum Variant {
        /** Time with the date below it, at the bottom of the face. */
        BOTTOM_WITH_DATE_VARIANT
    }

    /**
     * With CENTER alignment, both lines are centred horizontally on this x.
     */
    private static final float CENTER_X = 180f;
    /**
     * These are text baselines: glyphs rise above them, so the gap down to DATE_BASELINE leaves
     * room for the smaller date line under the large time.
     */
    private static final float TIME_BASELINE = 292f;
    private static final float DATE_BASELINE = 324f;

    private final Variant variant;
    private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BottomDateLayer(Context context, ComplicationConfig config, Variant variant) {
        super(context, config);
        this.variant = variant;
        timePaint.setColor(Color.WHITE);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTextSize(56f);
        timePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        datePaint.setColor(Color.WHITE);
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTextSize(24f);
    }

    public Variant getVariant() {
        return variant;
    }

    @Override
    public void draw(Canvas canvas) {
        Date now = new Date();
        Locale locale = Locale.getDefault();
        // In 12-hour mode "h:mm" gives e.g. 9:05, with no leading zero and no AM/PM marker;
        // 24-hour mode gives 09:05.
        String timePattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm";
        // The skeleton's fields (weekday, day, abbreviated month) are reordered into the order the
        // locale uses, instead of a fixed pattern.
        String datePattern = DateFormat.getBestDateTimePattern(locale, "EEEdMMM");
        // Both lines format the same Date, so the date cannot roll over between drawing the time
        // and drawing the date.
        canvas.drawText(new SimpleDateFormat(timePattern, locale).format(now), CENTER_X, TIME_BASELINE, timePaint);
        canvas.drawText(new SimpleDateFormat(datePattern, locale).format(now), CENTER_X, DATE_BASELINE, datePaint);
    }
}

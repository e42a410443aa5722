// Stand-in for the wear watch-face library (not served): what draws a slot's data
// (SimpleComplication implements it).
package androidx.wear.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.icu.util.Calendar;

import androidx.wear.watchface.complications.data.ComplicationData;

/**
 * Draws the data of one complication slot.
 */
public interface CanvasComplication {
    /** Loads new data. */
    void loadData(ComplicationData data, boolean loadDrawablesAsync);

    /** Renders the complication into the bounds. */
    void render(Canvas canvas, Rect bounds, Calendar calendar, RenderParameters renderParameters);

    /** Called when the slot this complication draws for is built. */
    void onAttach(ComplicationSlot slot);

    /** Whether the complication is highlighted. */
    boolean isHighlighted();

    /** Sets whether the complication is highlighted. */
    void setHighlighted(boolean highlighted);

    /** The current data. */
    ComplicationData getData();
}

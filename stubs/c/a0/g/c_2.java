// Stand-in for the wear watch-face library (not served): c.a0.g.c_2 is CanvasComplication,
// what draws a slot's data (SimpleComplication implements it).
package c.a0.g;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.icu.util.Calendar;

import c.a0.d.i.a;

/**
 * Draws the data of one complication slot.
 */
public interface c_2 {
    /** Loads new data (loadData). */
    void b(a data, boolean loadDrawablesAsync);

    /** Renders the complication into the bounds (render). */
    void c(Canvas canvas, Rect bounds, Calendar calendar, r renderParameters);

    /** Called when the slot this complication draws for is built (onAttach). */
    void d(d_2 slot);

    /** Whether the complication is highlighted. */
    boolean e();

    /** Sets whether the complication is highlighted. */
    void f(boolean highlighted);

    /** The current data. */
    a g();
}

// Stand-in for the wear watch-face library (not served): c.a0.d.a is ComplicationBounds,
// a slot's bounds in fractions of the face.
package c.a0.d;

import android.graphics.RectF;

/**
 * Bounds of a complication slot, each edge a fraction (0..1) of the face.
 */
public class a {
    private final RectF bounds;

    public a(RectF bounds) {
        this.bounds = bounds;
    }

    /** The bounds as fractions of the face. */
    public RectF a() {
        return bounds;
    }
}

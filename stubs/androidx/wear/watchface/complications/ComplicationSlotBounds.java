// Stand-in for the wear watch-face library (not served): a slot's bounds in fractions of the
// face.
package androidx.wear.watchface.complications;

import android.graphics.RectF;

/**
 * Bounds of a complication slot, each edge a fraction (0..1) of the face.
 */
public class ComplicationSlotBounds {
    private final RectF bounds;

    public ComplicationSlotBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /** The bounds as fractions of the face. */
    public RectF getBounds() {
        return bounds;
    }
}

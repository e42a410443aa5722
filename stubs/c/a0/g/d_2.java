// Stand-in for the wear watch-face library (not served): c.a0.g.d_2 is ComplicationSlot,
// one complication slot of the face, built with d_2.b(...) and its builder d_2.a.
package c.a0.g;

import android.graphics.RectF;
import android.os.Bundle;

import java.util.List;

/**
 * A complication slot: its id, its bounds (fractions of the face), what draws it and the
 * observable through which its data arrives.
 */
public class d_2 {
    final int id;
    final c_2 canvasComplication;
    final RectF bounds;
    private final o<c.a0.d.i.a> data = new o<>();

    d_2(int id, c_2 canvasComplication, c.a0.d.a bounds) {
        this.id = id;
        this.canvasComplication = canvasComplication;
        this.bounds = bounds.a();
    }

    /**
     * Starts the builder of a round-rect slot (createRoundRectComplicationSlotBuilder). The data
     * is pushed by the watch, so the accepted types and the default policy are not kept.
     */
    public static a b(int id, c_2 canvasComplication, List<c.a0.d.i.c_2> supportedTypes,
            c.a0.d.c_2 policy, c.a0.d.a bounds) {
        return new a(new d_2(id, canvasComplication, bounds));
    }

    /** The observable carrying this slot's data; push data with {@code i().b(data)}. */
    public o<c.a0.d.i.a> i() {
        return data;
    }

    /** Builder of a slot. */
    public static class a {
        private final d_2 slot;

        a(d_2 slot) {
            this.slot = slot;
        }

        /** Sets the default data type (setDefaultDataSourceType); the watch pushes the data, so it is not kept. */
        public a c(c.a0.d.i.c_2 type) {
            return this;
        }

        /** Sets the extras handed to the provider chooser (setConfigExtras); the chooser here does not read them. */
        public a b(Bundle extras) {
            return this;
        }

        /** Builds the slot and attaches its canvas complication to it. */
        public d_2 a() {
            if (slot.canvasComplication != null) {
                slot.canvasComplication.d(slot);
            }
            return slot;
        }
    }
}

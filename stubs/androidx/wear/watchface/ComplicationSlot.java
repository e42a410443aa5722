// Stand-in for the wear watch-face library (not served): a complication slot of the face, built
// with createRoundRectComplicationSlotBuilder(...) and its Builder.
package androidx.wear.watchface;

import android.graphics.RectF;
import android.os.Bundle;

import androidx.wear.watchface.complications.ComplicationSlotBounds;
import androidx.wear.watchface.complications.DefaultComplicationDataSourcePolicy;
import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationType;

import java.util.List;

/**
 * A complication slot: its id, its bounds (fractions of the face), what draws it and the
 * observable through which its data arrives.
 */
public class ComplicationSlot {
    final int id;
    final CanvasComplication canvasComplication;
    final RectF bounds;
    private final ObservableWatchData<ComplicationData> data = new ObservableWatchData<>();

    ComplicationSlot(int id, CanvasComplication canvasComplication, ComplicationSlotBounds bounds) {
        this.id = id;
        this.canvasComplication = canvasComplication;
        this.bounds = bounds.getBounds();
    }

    /**
     * Starts the builder of a round-rect slot. The data is pushed by the watch, so the accepted
     * types and the default policy are not kept.
     */
    public static Builder createRoundRectComplicationSlotBuilder(int id, CanvasComplication canvasComplication,
            List<ComplicationType> supportedTypes, DefaultComplicationDataSourcePolicy policy,
            ComplicationSlotBounds bounds) {
        return new Builder(new ComplicationSlot(id, canvasComplication, bounds));
    }

    /** The observable carrying this slot's data; push data with {@code getComplicationData().setValue(data)}. */
    public ObservableWatchData<ComplicationData> getComplicationData() {
        return data;
    }

    /** Builder of a slot. */
    public static class Builder {
        private final ComplicationSlot slot;

        Builder(ComplicationSlot slot) {
            this.slot = slot;
        }

        /** Sets the default data type; the watch pushes the data, so it is not kept. */
        public Builder setDefaultDataSourceType(ComplicationType type) {
            return this;
        }

        /** Sets the extras handed to the provider chooser; the chooser here does not read them. */
        public Builder setConfigExtras(Bundle extras) {
            return this;
        }

        /** Builds the slot and attaches its canvas complication to it. */
        public ComplicationSlot build() {
            if (slot.canvasComplication != null) {
                slot.canvasComplication.onAttach(slot);
            }
            return slot;
        }
    }
}

// Stand-in for the wear watch-face library (not served): holds the face's slots and the tap
// listeners. The watch's tap dispatch is the public onTap(float, float) here.
package androidx.wear.watchface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The face's slots and tap listeners.
 */
public class ComplicationSlotsManager {
    private final Collection<ComplicationSlot> slots;
    private final List<TapCallback> tapListeners = new ArrayList<>();

    /**
     * @param slots     the face's slots
     * @param styleHost the user style repository of the face (unused here, may be null)
     */
    public ComplicationSlotsManager(Collection<ComplicationSlot> slots, Object styleHost) {
        this.slots = slots;
    }

    /** Adds a tap listener. */
    public void addTapListener(TapCallback listener) {
        tapListeners.add(listener);
    }

    /**
     * Dispatches a tap: finds the slot whose bounds contain the point (fractions 0..1 of the face)
     * and tells every tap listener its id.
     */
    public void onTap(float xFraction, float yFraction) {
        for (ComplicationSlot slot : slots) {
            if (slot.bounds.contains(xFraction, yFraction)) {
                for (TapCallback listener : tapListeners) {
                    listener.onComplicationSlotTapped(slot.id);
                }
                return;
            }
        }
    }

    /** Told the id of a tapped slot. */
    public interface TapCallback {
        void onComplicationSlotTapped(int complicationSlotId);
    }
}

// Stand-in for the wear watch-face library (not served): c.a0.g.f_2 is ComplicationSlotsManager,
// which holds the face's slots and the tap listeners. The watch's tap dispatch is
// the public a(float, float) here.
package c.a0.g;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The face's slots and tap listeners.
 */
public class f_2 {
    private final Collection<d_2> slots;
    private final List<c_2> tapListeners = new ArrayList<>();

    /**
     * @param slots     the face's slots
     * @param styleHost the user style repository of the face (unused here, may be null)
     */
    public f_2(Collection<d_2> slots, Object styleHost) {
        this.slots = slots;
    }

    /** Adds a tap listener (addTapListener). */
    public void b(c_2 listener) {
        tapListeners.add(listener);
    }

    /**
     * Dispatches a tap: finds the slot whose bounds contain the point (fractions 0..1 of the face)
     * and tells every tap listener its id.
     */
    public void a(float xFraction, float yFraction) {
        for (d_2 slot : slots) {
            if (slot.bounds.contains(xFraction, yFraction)) {
                for (c_2 listener : tapListeners) {
                    listener.a(slot.id);
                }
                return;
            }
        }
    }

    /** Told the id of a tapped slot (TapCallback.onComplicationTapped). */
    public interface c_2 {
        void a(int complicationId);
    }
}

/*
 * An immutable set of changed keys, which listeners test with contains.
 */
package app.data;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

/**
 * The keys that changed together in one notification (a clock tick may change MINUTE and
 * HOUR_0_23 at once).
 */
public final class DataEvent {
    private final Set<DataKey> keys;

    DataEvent(Collection<DataKey> keys) {
        // EnumSet.copyOf throws on an empty collection that is not an EnumSet; notifyListeners
        // returns early on no changes, so this never gets one.
        this.keys = EnumSet.copyOf(keys);
    }

    public boolean contains(DataKey key) {
        return keys.contains(key);
    }
}

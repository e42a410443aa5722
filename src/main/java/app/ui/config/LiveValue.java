/*
 * Keeps two parallel lists, owners and observers, where the same index pairs an owner with the
 * observer it added. setValue walks a copy of the observers, so an observer may remove itself or
 * add another during notification without disturbing the walk.
 */
package app.ui.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A value that tells its observers on every set, also when the new value equals the old one
 * (a second touch on the same area must act again). Observing does not replay the current value.
 * Observers are kept per owner (e.g. the activity), so an owner can drop all of its own.
 */
public class LiveValue<T> {
    private final List<Object> owners = new ArrayList<>();
    private final List<Observer<T>> observers = new ArrayList<>();
    private T value;

    public T getValue() {
        return value;
    }

    /** Stores the value and tells every observer, in the order they were added. */
    public void setValue(T value) {
        this.value = value;
        for (Observer<T> observer : new ArrayList<>(observers)) {
            observer.onChanged(this);
        }
    }

    public void observe(Object owner, Observer<T> observer) {
        owners.add(owner);
        observers.add(observer);
    }

    /** Removes every observer that {@code owner} added. */
    public void removeObservers(Object owner) {
        // Walks from the end so that removing an index does not shift entries still to be checked;
        // owners are matched by identity, not equals.
        for (int i = owners.size() - 1; i >= 0; i--) {
            if (owners.get(i) == owner) {
                owners.remove(i);
                observers.remove(i);
            }
        }
    }
}

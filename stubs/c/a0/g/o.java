// Stand-in for the wear watch-face library (not served): c.a0.g.o is ObservableWatchData,
// a value that observers follow; a slot's complication data is one.
package c.a0.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a value and its observers. The watch (here: the host or a test) pushes new values
 * with {@link #b(Object)}.
 */
public class o<T> {
    private final List<p<T>> observers = new ArrayList<>();
    private T value;

    /** Adds an observer (addObserver); it is told the current value at once if there is one. */
    public void a(p<T> observer) {
        observers.add(observer);
        if (value != null) {
            observer.a(value);
        }
    }

    /** Sets the value and tells every observer. */
    public void b(T newValue) {
        value = newValue;
        for (p<T> observer : observers) {
            observer.a(newValue);
        }
    }
}

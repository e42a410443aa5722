// Stand-in for the wear watch-face library (not served): a value that observers follow; a slot's
// complication data is one.
package androidx.wear.watchface;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a value and its observers. The watch (here: the host or a test) pushes new values
 * with {@link #setValue(Object)}.
 */
public class ObservableWatchData<T> {
    private final List<Observer<T>> observers = new ArrayList<>();
    private T value;

    /** Adds an observer; it is told the current value at once if there is one. */
    public void addObserver(Observer<T> observer) {
        observers.add(observer);
        if (value != null) {
            observer.onChanged(value);
        }
    }

    /** Sets the value and tells every observer. */
    public void setValue(T newValue) {
        value = newValue;
        for (Observer<T> observer : observers) {
            observer.onChanged(newValue);
        }
    }
}

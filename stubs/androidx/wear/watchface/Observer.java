// Stand-in for the wear watch-face library (not served): the observer of an observable watch
// value.
package androidx.wear.watchface;

/**
 * Told each new value of an observable.
 */
public interface Observer<T> {
    /** Called with the new value. */
    void onChanged(T value);
}

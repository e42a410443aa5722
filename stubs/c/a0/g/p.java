// Stand-in for the wear watch-face library (not served): c.a0.g.p is the Observer of an
// observable watch value.
package c.a0.g;

/**
 * Told each new value of an observable.
 */
public interface p<T> {
    /** Called with the new value (onChanged). */
    void a(T value);
}

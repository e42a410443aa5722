// Stand-in for the animation library (not served): m is its load task, which delivers a result
// (a composition) or the failure. Here loading is synchronous, so the task is complete when made.
package d.a.a;

/**
 * A completed load task: its result, or null and the error when loading failed.
 */
public class m<T> {
    private final T result;
    private final Throwable error;

    public m(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    /** The loaded value, or null when loading failed. */
    public T getResult() {
        return result;
    }

    /** Why loading failed, or null. */
    public Throwable getError() {
        return error;
    }
}

// Stand-in for the wear watch-face library (not served): d.b.b.c.a.k is the Guava
// ListenableFuture that its editor calls return, a Future that runs listeners when done.
package d.b.b.c.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A future with completion listeners.
 */
public interface k<V> extends Future<V> {
    /** Runs the listener on the executor once the future is done (addListener). */
    void a(Runnable listener, Executor executor);
}

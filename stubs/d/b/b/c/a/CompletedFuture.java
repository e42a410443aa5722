// Stand-in for the wear watch-face library (not served): Guava's immediate future, a
// ListenableFuture (d.b.b.c.a.k) already completed with a value.
package d.b.b.c.a;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A future completed with a value when made.
 */
public class CompletedFuture<V> implements k<V> {
    private final V value;

    public CompletedFuture(V value) {
        this.value = value;
    }

    /** The future is already done, so the listener is handed to the executor at once. */
    @Override
    public void a(Runnable listener, Executor executor) {
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() {
        return value;
    }

    @Override
    public V get(long timeout, TimeUnit unit) {
        return value;
    }
}

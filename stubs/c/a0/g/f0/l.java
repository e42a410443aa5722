// Stand-in for the wear watch-face library (not served): c.a0.g.f0.l is EditorSession, whose
// x(id) opens the watch's provider chooser for a slot. Here the chooser is the host: what it
// picks is set beforehand with l.choose(ComponentName).
package c.a0.g.f0;

import android.content.ComponentName;
import android.content.Context;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import d.b.b.c.a.k;

/**
 * Editor session of the config screen.
 */
public class l {
    private static ComponentName chosen;

    /** Opens a session for the config screen of the given context. */
    public l(Context context) {
    }

    /**
     * Sets what the watch's chooser picks from now on: a provider component, or null when it
     * picks nothing.
     */
    public static void choose(ComponentName provider) {
        chosen = provider;
    }

    /**
     * Opens the chooser for a slot (openComplicationDataSourceChooser).
     *
     * @return a completed future whose value is a {@link b_2} for the picked provider, or null
     * when nothing was picked
     */
    public k x(int complicationId) {
        ComponentName provider = chosen;
        b_2 result = provider == null ? null
                : new b_2(complicationId, provider.flattenToShortString(), provider);
        return new Done<>(result);
    }

    /** A future completed with its value when made (Guava's immediate future). */
    private static class Done<V> extends CompletableFuture<V> implements k<V> {
        Done(V value) {
            complete(value);
        }

        /** The future is already done, so the listener is handed to the executor at once. */
        @Override
        public void a(Runnable listener, Executor executor) {
            executor.execute(listener);
        }
    }
}

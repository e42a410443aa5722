// Stand-in for the wear watch-face library (not served): the state of the watch handed to a
// new face and its renderer; only its type is used.
package androidx.wear.watchface;

/**
 * The watch state given to a new face and its engine.
 */
public class WatchState {
    /**
     * The library's WatchState carries flags such as isAmbient; this stub holds none.
     */
    public WatchState() {
    }
}

// Stand-in for the wear watch-face library (not served): c.a0.g.c0 is WatchState, the
// state of the watch handed to a new face and its renderer; only its type is used.
package c.a0.g;

/**
 * The watch state given to a new face and its engine.
 */
public class c0 {
    public c0() {
    }
}

/*
 * Remembers only the time of the last tap it let through. Each call compares the new tap against
 * that time and replaces it only when the tap passes, so dropped taps never extend the quiet
 * period.
 */
package app.watch.face.common.core.input;

/**
 * Debounces taps: a tap that comes less than INTERVAL_MILLIS after the last tap let through is
 * dropped.
 */
public class TapFilter {
    /** Shortest time between two taps that are both let through. */
    public static final long INTERVAL_MILLIS = 300L;

    private boolean hasLastTap;
    private long lastTapMillis;

    /**
     * Returns true when the tap must be dropped. The tap type (the callers pass 2, a completed
     * tap) and the position are not used; a tap let through becomes the one the next taps are
     * measured against.
     */
    public boolean shouldFilter(int tapType, int x, int y, long eventTimeMillis) {
        // The first tap always passes, since there is no earlier time to compare with.
        if (hasLastTap) {
            long since = eventTimeMillis - lastTapMillis;
            // A negative gap (an event older than the last accepted one) lets the tap through. For
            // example, after a tap at 1000, a tap at 1200 is dropped and one at 1300 passes.
            if (since >= 0 && since < INTERVAL_MILLIS) {
                return true;
            }
        }
        hasLastTap = true;
        lastTapMillis = eventTimeMillis;
        return false;
    }
}

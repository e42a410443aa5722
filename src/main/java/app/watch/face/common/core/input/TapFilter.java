package app.watch.face.common.core.input;

/**
 * Debounces taps: a completed tap that comes less than INTERVAL_MILLIS after the last tap let
 * through is dropped. Other tap types (touch, touch cancel) are never dropped and do not count.
 */
public class TapFilter {
    /** The watch-face tap type of a completed tap (0 is touch, 1 touch cancel). */
    public static final int TAP_TYPE_TAP = 2;
    /** Shortest time between two taps that are both let through. */
    public static final long INTERVAL_MILLIS = 300L;

    private boolean hasLastTap;
    private long lastTapMillis;

    /**
     * Returns true when the tap must be dropped. The position is not used; a tap let through
     * becomes the one the next taps are measured against.
     */
    public synchronized boolean shouldFilter(int tapType, int x, int y, long eventTimeMillis) {
        if (tapType != TAP_TYPE_TAP) {
            return false;
        }
        if (hasLastTap) {
            long since = eventTimeMillis - lastTapMillis;
            if (since >= 0 && since < INTERVAL_MILLIS) {
                return true;
            }
        }
        hasLastTap = true;
        lastTapMillis = eventTimeMillis;
        return false;
    }
}

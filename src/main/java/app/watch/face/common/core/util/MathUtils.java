/*
 * Stateless static helpers; the private constructor keeps the class from being instantiated.
 */
package app.watch.face.common.core.util;

/**
 * Small math helpers.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * Returns value clamped into the range from start to end (start <= end).
     * Despite the name, it does not interpolate: callers pass a raw value and get it back limited
     * to the range, e.g. lerp(0, 100, 120) is 100 and lerp(0, 100, 42) is 42.
     */
    public static float lerp(float start, float end, float value) {
        // Because max is applied last, the result is always start when start > end; a NaN value
        // comes back as NaN.
        return Math.max(start, Math.min(end, value));
    }
}

/*
 * Holds a fixed start and end time pair, set once by the constructor and only read back through
 * the two getters.
 */
package com.samsung.android.watch.watchface.data;

/** A range of epoch milliseconds (e.g. one sleep session); the value passed with it is not read. */
public class RangedLongValue {
    private final long start;
    private final long end;

    public RangedLongValue(long start, long end, float value) {
        this.start = start;
        this.end = end;
    }

    /** Start, epoch ms. */
    public long getStart() {
        return start;
    }

    /** End, epoch ms. */
    public long getEnd() {
        return end;
    }
}

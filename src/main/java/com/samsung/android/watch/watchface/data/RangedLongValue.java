package com.samsung.android.watch.watchface.data;

/** A range of epoch milliseconds (e.g. one sleep session) with a value. */
public class RangedLongValue {
    private final long start;
    private final long end;
    private final float value;

    public RangedLongValue(long start, long end, float value) {
        this.start = start;
        this.end = end;
        this.value = value;
    }

    /** The value of the range. */
    public float a() {
        return value;
    }

    /** Start, epoch ms. */
    public long b() {
        return start;
    }

    /** End, epoch ms. */
    public long c() {
        return end;
    }
}

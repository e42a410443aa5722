/*
 * Reuses TimeData's calendar logic with a frozen instant, so every snapshot shows the same clock.
 */
package app.data;

import android.content.Context;

/**
 * Sample clock for previews: always Monday 7 October 2024, 09:08 UTC (10:08 in Europe/London),
 * in the zone set with setTimeZone; the 24-hour setting is the device's.
 */
public class PreviewTime extends TimeData {
    private static final long SAMPLE_MILLIS = 1728292080000L;

    PreviewTime(Context context) {
        super(context);
    }

    @Override
    protected long now() {
        // This is a static constant, so it is ready even when TimeData's constructor calls now()
        // through refreshTime before this class's instance setup has run.
        return SAMPLE_MILLIS;
    }

    /** Called by a complication before it reads the sample. The sample is always ready. */
    public void start() {
    }

    /** Called when the complication no longer reads the sample. Nothing to free. */
    public void release() {
    }
}

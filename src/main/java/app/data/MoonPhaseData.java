/*
 * Derives the moon phase from the time elapsed since a reference new moon and the mean synodic
 * month, so it needs no data source. While started, the minute tick and clock or date changes
 * recompute it, and listeners hear only when the phase index moves.
 */
package app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The moon phase, computed from the date: 0 new moon, 1 waxing crescent, 2 first quarter,
 * 3 waxing gibbous, 4 full moon, 5 waning gibbous, 6 last quarter, 7 waning crescent. While
 * started it is recomputed on each time tick and MOONPHASE_TYPE listeners are told a change.
 */
public class MoonPhaseData extends DataProvider {
    private static final String[] NAMES = {"New moon", "Waxing crescent", "First quarter", "Waxing gibbous",
            "Full moon", "Waning gibbous", "Last quarter", "Waning crescent"};
    /** A new moon: 2000-01-06 18:14 UTC. */
    private static final long NEW_MOON_MILLIS = 947182440000L;
    /**
     * Mean length of one lunar cycle in days.
     */
    private static final double SYNODIC_MONTH_DAYS = 29.530588853;

    private int last;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int phase = getPhase();
            if (phase != last) {
                last = phase;
                notifyListeners(DataKey.MOONPHASE_TYPE, new DataValue(phase));
            }
        }
    };

    MoonPhaseData(Context context) {
        super(context);
    }

    /** Today's phase, 0..7. */
    public int getPhase() {
        return phaseAt(System.currentTimeMillis());
    }

    public String getPhaseText() {
        return NAMES[getPhase()];
    }

    static int phaseAt(long millis) {
        // Days since the reference, wrapped into one cycle. Java's % keeps the sign of the
        // dividend, so a time before the reference gives a negative age, which is corrected below.
        double age = ((millis - NEW_MOON_MILLIS) / 86_400_000.0) % SYNODIC_MONTH_DAYS;
        if (age < 0) {
            age += SYNODIC_MONTH_DAYS;
        }
        // Rounds to the nearest eighth so that each phase is centred on its point. An age of 14.77
        // days gives 4.0 + 0.5, floor 4 (full). An age of 29.0 days gives 7.86 + 0.5, floor 8,
        // which % 8 wraps to 0 (new).
        return (int) Math.floor(age / SYNODIC_MONTH_DAYS * 8 + 0.5) % 8;
    }

    @Override
    protected void onStart() {
        last = getPhase();
        register(receiver, Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_DATE_CHANGED);
    }

    @Override
    protected void onStop() {
        unregister(receiver);
    }
}

/*
 * Turns the clock app's delivered timer status into a displayed remaining time. state() takes the
 * text before the first colon, trimmed and lower-cased. updateTime parses the number after the
 * colon and stores the time left in a field, which getTimerText formats. The field changes only in
 * updateTime, so callers must call it again to advance a running timer's text.
 */
package app.data;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import java.util.Locale;

/**
 * The timer of the clock app, delivered through the data intake (key TIMER_STATUS):
 * "running:END" (END = epoch ms when it rings), "paused:LEFT" (LEFT = ms left) or "stopped".
 * updateTime() recomputes the time left from the clock.
 */
public class TimerData extends IntakeProvider {
    /**
     * Milliseconds left as of the last updateTime; 0 for stopped or unknown states.
     */
    private long left;

    TimerData(Context context) {
        super(context, 0);
    }

    /** Opens the clock app's timers. */
    public Intent getTapIntent() {
        return new Intent(AlarmClock.ACTION_SHOW_TIMERS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public String getTitle() {
        return "Timer";
    }

    /** Whether a timer runs or is paused. */
    public boolean isActive() {
        String state = state();
        return state.equals("running") || state.equals("paused");
    }

    /** Time left as "mm:ss", or "h:mm:ss" from one hour on. */
    public String getTimerText() {
        return format(left);
    }

    /** Recomputes the time left from the delivered state and the clock. */
    public void updateTime() {
        String status = text(DataKey.TIMER_STATUS);
        // Everything after the first colon is the number, so "running:5000" gives 5000. No colon,
        // or no status, gives the fallback 0.
        long value = millis(status == null || status.indexOf(':') < 0 ? null : status.substring(status.indexOf(':') + 1), 0L);
        switch (state()) {
            case "running":
                // END minus now, clamped so that a timer past its end shows 00:00.
                left = Math.max(0L, value - System.currentTimeMillis());
                break;
            case "paused":
                left = Math.max(0L, value);
                break;
            // Covers stopped, unknown words and a missing status.
            default:
                left = 0L;
        }
    }

    @Override
    protected void onStart() {
        // Computes the time left before registering with the intake, so the text is ready at once.
        updateTime();
        super.onStart();
    }

    private String state() {
        String status = text(DataKey.TIMER_STATUS);
        if (status == null) {
            return "stopped";
        }
        int colon = status.indexOf(':');
        // " Running :5000" reads as "running". Locale.ROOT keeps the lower-casing independent of
        // the device language.
        return (colon < 0 ? status : status.substring(0, colon)).trim().toLowerCase(Locale.ROOT);
    }

    static String format(long millis) {
        // Rounds up to whole seconds: 1 ms shows "00:01" and 59,999 ms shows "01:00". 3,600,000 ms
        // is 3600 s, which is one hour, so it shows "1:00:00".
        long seconds = (millis + 999) / 1000;
        long hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

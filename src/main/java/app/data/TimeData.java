/*
 * Holds one ICU Calendar as a snapshot: refreshTime reloads the instant from now(), refreshDate
 * reloads the zone, and every getter reads that snapshot instead of the live clock. While started,
 * system broadcasts and the 12/24 setting trigger notifyChanges, which rebuilds a map of the
 * watched fields and sends only those that differ from the previous map. A handler-driven runnable
 * adds SECOND once per second while that key has listeners. Outside of these events, callers must
 * call refreshTime themselves to see a newer time.
 */
package app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * The clock: a snapshot of the current time in a time zone (the device's unless setTimeZone), the
 * 24-hour setting and the locale's AM/PM position. While started it follows Android's time
 * broadcasts (tick, time set, zone, date, locale) and the 24-hour setting, and tells listeners
 * which of MINUTE, HOUR_0_23, DAY, DAY_OF_WEEK, IS_24HOUR_MODE, AMPM_POSITION2 changed; SECOND
 * ticks every second while someone listens to it.
 */
public class TimeData extends DataProvider {
    /**
     * The chosen zone. Null means the device default, which is re-read on every refreshDate.
     */
    private TimeZone zone;
    private final Calendar calendar;
    /**
     * Field values last sent or accepted as the baseline. While it is null, before start or
     * setTimeZone, every field counts as changed.
     */
    private Map<DataKey, Object> last;

    /**
     * Main-looper handler shared by the setting observer and the second tick, so both run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The zone is refreshed before the time, so a zone change is already reflected in the
            // new snapshot's fields.
            refreshDate();
            refreshTime();
            notifyChanges(null);
        }
    };
    private final ContentObserver settingObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            // The 24-hour flag is read live inside state(), so the snapshot does not need
            // refreshing here.
            notifyChanges(null);
        }
    };
    private final Runnable secondTick = new Runnable() {
        @Override
        public void run() {
            refreshTime();
            // The second is taken after the refresh and always sent, even when no other field
            // changed.
            notifyChanges(calendar.get(Calendar.SECOND));
            // Aligns the next run with the snapshot's next whole second: at 12.300 s the delay is
            // 700 ms, and at 12.000 s it is a full 1000 ms.
            handler.postDelayed(this, 1000 - getTimeMillis() % 1000);
        }
    };

    TimeData(Context context) {
        super(context);
        // Starts in the device zone while zone is still null.
        calendar = Calendar.getInstance(TimeZone.getDefault());
        // Fills the snapshot so the getters work before start; in PreviewTime this already yields
        // the fixed instant.
        refreshTime();
    }

    /** The current time; PreviewTime answers a fixed instant. */
    protected long now() {
        return System.currentTimeMillis();
    }

    public boolean is24HourMode() {
        return context != null && DateFormat.is24HourFormat(context);
    }

    /** Epoch milliseconds of the snapshot. */
    public long getTimeMillis() {
        return calendar.getTimeInMillis();
    }

    /** Takes a new snapshot of the clock. */
    public void refreshTime() {
        calendar.setTimeInMillis(now());
    }

    /** Re-reads the zone the date fields are computed in (the device zone may have changed). */
    public void refreshDate() {
        calendar.setTimeZone(zone != null ? zone : TimeZone.getDefault());
    }

    public void setTimeZone(TimeZone timeZone) {
        zone = timeZone;
        refreshDate();
        // Takes a new baseline, so the zone switch itself is not reported as a change on the next
        // notification.
        last = state();
    }

    public int getHour24() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /** Hour on a 12-hour clock, 1..12. */
    public int getHour12() {
        int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12;
        // Both 0 and 12 map to 12: hour 0 gives 12, and hour 13 gives 1.
        return hour == 0 ? 12 : hour;
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    @Override
    protected void onStart() {
        refreshDate();
        refreshTime();
        // Taking the baseline at start means the first broadcast reports only real changes.
        last = state();
        register(receiver, Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_DATE_CHANGED, Intent.ACTION_LOCALE_CHANGED);
        if (context != null) {
            context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.TIME_12_24), false, settingObserver);
        }
        // Starts the second tick right away if SECOND already has listeners.
        onListenersChanged();
    }

    @Override
    protected void onStop() {
        unregister(receiver);
        if (context != null) {
            context.getContentResolver().unregisterContentObserver(settingObserver);
        }
        // Also cancels any pending second tick, so nothing fires after stop.
        handler.removeCallbacks(secondTick);
    }

    /** Runs the second tick only while started and someone listens to SECOND. */
    @Override
    protected void onListenersChanged() {
        // Removing the tick first keeps at most one queued, however often the listeners change.
        handler.removeCallbacks(secondTick);
        if (isStarted() && hasListeners(DataKey.SECOND)) {
            // Uses the wall clock here, not the snapshot, to land on the next whole second.
            handler.postDelayed(secondTick, 1000 - System.currentTimeMillis() % 1000);
        }
    }

    private void notifyChanges(Integer second) {
        Map<DataKey, Object> now = state();
        Map<DataKey, DataValue> changes = new EnumMap<>(DataKey.class);
        for (Map.Entry<DataKey, Object> field : now.entrySet()) {
            // The values are Integer or Boolean, so equals compares their contents. A null
            // baseline marks every field as changed.
            if (last == null || !field.getValue().equals(last.get(field.getKey()))) {
                changes.put(field.getKey(), new DataValue(field.getValue()));
            }
        }
        if (second != null) {
            changes.put(DataKey.SECOND, new DataValue(second));
        }
        // The baseline is replaced before listeners run, so a notification triggered from a
        // listener compares against this state.
        last = now;
        notifyListeners(changes);
    }

    private Map<DataKey, Object> state() {
        Map<DataKey, Object> state = new EnumMap<>(DataKey.class);
        state.put(DataKey.MINUTE, calendar.get(Calendar.MINUTE));
        state.put(DataKey.HOUR_0_23, calendar.get(Calendar.HOUR_OF_DAY));
        state.put(DataKey.DAY, calendar.get(Calendar.DAY_OF_MONTH));
        state.put(DataKey.DAY_OF_WEEK, calendar.get(Calendar.DAY_OF_WEEK));
        // Read live from the system setting, not from the snapshot.
        state.put(DataKey.IS_24HOUR_MODE, is24HourMode());
        state.put(DataKey.AMPM_POSITION2, isAmPmFirst());
        return state;
    }

    /** Whether the locale writes the AM/PM marker before the hour (e.g. Korean). */
    private boolean isAmPmFirst() {
        Locale locale = context != null ? context.getResources().getConfiguration().getLocales().get(0) : Locale.getDefault();
        // Asks for the locale's preferred hour-and-minute pattern; a 12-hour pattern contains the
        // marker 'a'.
        String pattern = DateFormat.getBestDateTimePattern(locale, "hm");
        int marker = pattern.indexOf('a');
        // If the pattern has no 'h', indexOf gives -1 and the result is false, just as when no
        // marker is found.
        return marker >= 0 && marker < pattern.indexOf('h');
    }
}

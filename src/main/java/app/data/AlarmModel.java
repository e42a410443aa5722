/*
 * Gives ALARM_TARGET listeners the next alarm time. getAlarmTime always reads AlarmManager
 * directly, started or not. Starting only registers a receiver whose broadcast triggers a fresh
 * read and a notification, and stopping unregisters it.
 */
package app.data;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The next alarm from AlarmManager.getNextAlarmClock(); while started,
 * ACTION_NEXT_ALARM_CLOCK_CHANGED tells ALARM_TARGET listeners the new time (long, epoch ms).
 */
public class AlarmModel extends DataProvider {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyListeners(DataKey.ALARM_TARGET, new DataValue(getAlarmTime()));
        }
    };

    AlarmModel(Context context) {
        super(context);
    }

    /** Epoch milliseconds of the next alarm, 0 when none is set. */
    public long getAlarmTime() {
        // A null context (DataManager.init not called) or a missing AlarmManager yields 0 instead
        // of throwing.
        AlarmManager alarmManager = context == null ? null : context.getSystemService(AlarmManager.class);
        AlarmManager.AlarmClockInfo next = alarmManager == null ? null : alarmManager.getNextAlarmClock();
        return next == null ? 0L : next.getTriggerTime();
    }

    public String getTitle() {
        return "Alarms";
    }

    @Override
    protected void onStart() {
        register(receiver, AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED);
    }

    @Override
    protected void onStop() {
        unregister(receiver);
    }
}

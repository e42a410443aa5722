/*
 * Supplies the battery level in percent. Before start, getPercent reads the sticky broadcast on
 * every call. After onStart caches that reading and registers a receiver, the cached percent is
 * returned and kept current, and listeners hear only real changes.
 */
package app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery level from Android's sticky ACTION_BATTERY_CHANGED broadcast; while started, a receiver
 * for the same broadcast tells BATTERY_PERCENT listeners each change.
 */
public class BatteryProvider extends DataProvider {
    /**
     * Meaningful only while started. onStart seeds it, so a first broadcast equal to the seed
     * notifies nobody.
     */
    private float percent;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            float now = percentOf(intent);
            if (now != percent) {
                percent = now;
                notifyListeners(DataKey.BATTERY_PERCENT, new DataValue(now));
            }
        }
    };

    BatteryProvider(Context context) {
        super(context);
    }

    /** Battery level 0..100; 0 when Android gives none. */
    public float getPercent() {
        return isStarted() ? percent : stickyPercent();
    }

    public String getTitle() {
        return "Battery";
    }

    @Override
    protected void onStart() {
        percent = stickyPercent();
        register(receiver, Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    protected void onStop() {
        unregister(receiver);
    }

    private float stickyPercent() {
        // Registering a null receiver only returns the current sticky intent, so there is nothing
        // to unregister afterwards.
        return context == null ? 0f : percentOf(context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    private static float percentOf(Intent intent) {
        if (intent == null) {
            return 0f;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scaled to the reported range: level 45 of scale 50 gives 90.0. A missing level (-1) or a
        // non-positive scale gives 0.
        return level < 0 || scale <= 0 ? 0f : level * 100f / scale;
    }
}

/*
 * Keeps the latest text per intake key and passes each change on to the intake providers that are
 * started. DataManager owns one instance, registers it on its application context and resets it
 * when the application changes. Providers join with start and leave with stop. A broadcast with an
 * unknown or non-intake key is logged and dropped, and a missing value removes the stored one.
 */
package app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The store of data that other apps deliver (health, weather, reminders, timer, world clock,
 * altimeter unit): a broadcast DataManager.ACTION_DATA with the extras "key" (an intake DataKey
 * name) and "value" (text; a missing value forgets the key). A delivered value is kept as text and
 * the started intake providers are told, which notify their listeners of that key.
 */
final class DataIntake extends BroadcastReceiver {
    private static final String TAG = "DataIntake";
    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_VALUE = "value";
    /**
     * EnumMap holds at most one value per key, so a new delivery replaces the old one.
     */
    private final Map<DataKey, String> values = new EnumMap<>(DataKey.class);
    private final List<IntakeProvider> started = new ArrayList<>();
    /**
     * Remembers where register went so that unregister can undo it; null means not registered.
     */
    private Context registeredOn;

    void register(Context context) {
        IntentFilter filter = new IntentFilter(DataManager.ACTION_DATA);
        if (Build.VERSION.SDK_INT >= 33) {
            // Exported because the data comes from other apps; from API 33 the exported flag must
            // be given explicitly.
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registeredOn = context;
    }

    void unregister() {
        if (registeredOn != null) {
            try {
                registeredOn.unregisterReceiver(this);
            } catch (IllegalArgumentException notRegistered) {
                // already gone with its application (under Robolectric, the previous test's)
            }
            registeredOn = null;
        }
    }

    /** Forgets every delivered value (a new application). */
    void reset() {
        values.clear();
    }

    /** Reads extra "value" of any type (text, int, float, long) as text, hence Bundle.get. */
    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra(EXTRA_KEY);
        DataKey key = null;
        try {
            // trim lets " WEATHER_UV_VALUE " match, but valueOf is case-sensitive, so lowercase
            // names are rejected.
            key = name == null ? null : DataKey.valueOf(name.trim());
        } catch (IllegalArgumentException unknown) {
            // reported below
        }
        if (key == null || !key.intake) {
            Log.w(TAG, "ignored data for key " + name);
            return;
        }
        Bundle extras = intent.getExtras();
        Object value = extras == null ? null : extras.get(EXTRA_VALUE);
        // String.valueOf turns an int 42 or a float 3.5 into "42" or "3.5" before trimming.
        put(key, value == null ? null : String.valueOf(value).trim());
    }

    /** Stores (or, for null, forgets) the value of key and tells the started intake providers. */
    void put(DataKey key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        // Iterates over a copy, so a provider may call start or stop from onIntake without a
        // ConcurrentModificationException.
        for (IntakeProvider provider : new ArrayList<>(started)) {
            provider.onIntake(key, value);
        }
    }

    String get(DataKey key) {
        return values.get(key);
    }

    void start(IntakeProvider provider) {
        started.add(provider);
    }

    void stop(IntakeProvider provider) {
        started.remove(provider);
    }
}

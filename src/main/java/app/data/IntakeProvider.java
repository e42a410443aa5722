/*
 * Keeps one shared store of text values that other apps deliver, held by the DataManager's intake,
 * for all providers fed this way. Starting a provider registers it with the intake so that
 * deliveries reach onIntake, which passes them to listeners; stopping it unregisters it. The
 * getters read the store directly, so they answer whether or not the provider is started. Each
 * subclass sets the fallback number used when a key is missing or not numeric.
 */
package app.data;

import android.content.Context;

/**
 * Base of the providers whose data comes from other apps through the data broadcast (see
 * DataIntake). Getters read the stored values at any time; while the provider is started, each
 * delivered value of a key is passed to that key's listeners. Unknown or unreadable numbers read
 * as the provider's "no data" value.
 */
public abstract class IntakeProvider extends DataProvider {
    /**
     * Fallback used by number, whole, millis and onIntake; WeatherData passes Integer.MIN_VALUE,
     * while the timer and reminders pass 0.
     */
    private final Number noData;

    protected IntakeProvider(Context context, Number noData) {
        super(context);
        this.noData = noData;
    }

    @Override
    protected void onStart() {
        DataManager.getInstance().intake.start(this);
    }

    @Override
    protected void onStop() {
        DataManager.getInstance().intake.stop(this);
    }

    /** A value was delivered (null: forgotten); tells the key's listeners. */
    void onIntake(DataKey key, String value) {
        // A null value is wrapped too, so listeners of a forgotten key receive the fallback
        // instead of nothing.
        notifyListeners(key, new DataValue(value, noData));
    }

    /** The delivered text of key, or null. */
    protected String text(DataKey key) {
        return DataManager.getInstance().intake.get(key);
    }

    /** The delivered number of key, or the "no data" value. */
    protected float number(DataKey key) {
        return new DataValue(text(key), noData).getValue();
    }

    /** The delivered number of key rounded to an int, or the "no data" value. */
    protected int whole(DataKey key) {
        return new DataValue(text(key), noData).getIntValue();
    }

    /** The delivered number of key as a long (epoch ms, durations), or the "no data" value. */
    protected long millis(DataKey key) {
        return new DataValue(text(key), noData).getLong();
    }

    protected static float number(String text, float fallback) {
        // Parses part of a delivered text with a fallback the caller chooses, such as the number
        // after the colon in a timer status.
        return new DataValue(text, fallback).getValue();
    }

    protected static long millis(String text, long fallback) {
        return new DataValue(text, fallback).getLong();
    }
}

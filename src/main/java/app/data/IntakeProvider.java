package app.data;

import android.content.Context;

/**
 * Base of the providers whose data comes from other apps through the data broadcast (see
 * DataIntake). Getters read the stored values at any time; while the provider is started, each
 * delivered value of a key is passed to that key's listeners. Unknown or unreadable numbers read
 * as the provider's "no data" value.
 */
public abstract class IntakeProvider extends DataProvider {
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
        Double number = DataIntake.parseNumber(value);
        notifyListeners(key, new DataValue(number != null ? (Object) number : value, noData));
    }

    /** The delivered text of key, or null. */
    protected String text(DataKey key) {
        return DataManager.getInstance().intake.get(key);
    }

    /** The delivered number of key, or the "no data" value. */
    protected float number(DataKey key) {
        return number(text(key), noData.floatValue());
    }

    /** The delivered number of key rounded to an int, or the "no data" value. */
    protected int whole(DataKey key) {
        Double d = DataIntake.parseNumber(text(key));
        return d == null ? noData.intValue() : (int) Math.round(d);
    }

    /** The delivered number of key as a long (epoch ms, durations), or the "no data" value. */
    protected long millis(DataKey key) {
        return millis(text(key), noData.longValue());
    }

    protected static float number(String text, float fallback) {
        Double d = DataIntake.parseNumber(text);
        return d == null ? fallback : d.floatValue();
    }

    protected static long millis(String text, long fallback) {
        if (text != null) {
            try {
                return Long.parseLong(text.trim());
            } catch (NumberFormatException notWhole) {
                Double d = DataIntake.parseNumber(text);
                if (d != null) {
                    return d.longValue();
                }
            }
        }
        return fallback;
    }
}

/*
 * Wraps a Number or a delivered String together with a fallback. Each getter parses on every call
 * and falls back for anything that is not a finite number.
 */
package app.data;

/**
 * The new value that comes with a DataEvent, read through the getter of the type the key needs.
 * It holds a number or (for values that came through the intake) the delivered text; text that
 * is not a number reads as the provider's "no data" value.
 */
public final class DataValue {
    private final Object value;
    /**
     * Fallback that every getter returns when the value is not a finite number; 0 when the
     * one-argument constructor is used.
     */
    private final Number noData;

    DataValue(Object value) {
        this(value, 0);
    }

    DataValue(Object value, Number noData) {
        this.value = value;
        this.noData = noData;
    }

    /** The value as a float (battery percent, feels-like temperature, ...). */
    public float getValue() {
        Double d = number();
        return d == null ? noData.floatValue() : d.floatValue();
    }

    /** The value as a float (chance of rain). */
    public float getFloatValue() {
        return getValue();
    }

    /** The value rounded to an int (fine dust, ultra fine dust). */
    public int getIntValue() {
        Double d = number();
        // Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
        return d == null ? noData.intValue() : (int) Math.round(d);
    }

    /** The value as a long (epoch milliseconds of the next alarm). */
    public long getLong() {
        Double d = number();
        // Truncates toward zero, so "1.9" gives 1.
        return d == null ? noData.longValue() : d.longValue();
    }

    /** The value as a finite number, or null. */
    private Double number() {
        double d;
        if (value instanceof Number) {
            d = ((Number) value).doubleValue();
        } else if (value instanceof String) {
            try {
                d = Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException notANumber) {
                return null;
            }
        } else {
            return null;
        }
        // Double.parseDouble accepts "NaN" and "Infinity", so they are filtered out here.
        return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
    }
}

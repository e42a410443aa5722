package app.data;

/**
 * The new value that comes with a DataEvent, read through the getter of the type the key needs.
 * It holds a number, a boolean or (for values that came through the intake) the delivered text;
 * text that is not a number reads as the provider's "no data" value.
 */
public final class DataValue {
    private final Object value;
    private final Number noData;

    public DataValue(Object value) {
        this(value, 0);
    }

    public DataValue(Object value, Number noData) {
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
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).intValue();
        }
        Double d = number();
        return d == null ? noData.intValue() : (int) Math.round(d);
    }

    /** The value as a long (epoch milliseconds of the next alarm). */
    public long getLong() {
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        Double d = number();
        return d == null ? noData.longValue() : d.longValue();
    }

    private Double number() {
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1.0 : 0.0;
        }
        return value instanceof String ? DataIntake.parseNumber((String) value) : null;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

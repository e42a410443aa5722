/*
 * Each constant records whether its value arrives through the data broadcast. DataIntake rejects
 * any broadcast for a key whose flag is false, so a new key delivered by another app must be
 * declared with true.
 */
package app.data;

/**
 * The data items a complication can listen to. Keys marked "intake" carry data of other apps
 * (health, weather, ...) and are delivered through the data broadcast (see DataManager and
 * the README); the others come from Android itself.
 */
public enum DataKey {
    // Android sources
    ALARM_TARGET(false),
    AMPM_POSITION2(false),
    BATTERY_PERCENT(false),
    DAY(false),
    DAY_OF_WEEK(false),
    HOUR_0_23(false),
    IS_24HOUR_MODE(false),
    LANGUAGE_COUNTRY_CODE(false),
    MEDIACONTROLLER_STATUS(false),
    MEDIACONTROLLER_TYPE(false),
    MINUTE(false),
    MOONPHASE_TYPE(false),
    SECOND(false),
    SENSOR_BAROMETER_PRESSURE(false),
    // intake
    ALTIMETER_UNIT(true),
    HEALTH_DAILY_ACTIVITY(true),
    HEALTH_FOOD_VALUE(true),
    HEALTH_HEART_RATE_VALUE(true),
    HEALTH_SLEEP_SESSIONS(true),
    HEALTH_SLEEP_VALUE(true),
    HEALTH_SPO2_VALUE(true),
    HEALTH_SPO2_VALUE_MIN(true),
    HEALTH_SPO2_VALUE_MAX(true),
    HEALTH_STEPS_GOAL(true),
    HEALTH_STEPS_VALUE(true),
    HEALTH_STRESS_VALUE(true),
    HEALTH_STRESS_VALUE_MIN(true),
    HEALTH_STRESS_VALUE_MAX(true),
    HEALTH_WATER_VALUE(true),
    REMINDERS(true),
    TIMER_STATUS(true),
    WEATHER_CURRENT_TEMPERATURE(true),
    WEATHER_DAY_CHANCE_OF_RAIN(true),
    WEATHER_FEELSLIKE_TEMPERATURE(true),
    WEATHER_FINEDUST_VALUE(true),
    WEATHER_ICON_NUMBER(true),
    WEATHER_NIGHT_CHANCE_OF_RAIN(true),
    WEATHER_SUNRISE_TIMESTAMP(true),
    WEATHER_SUNSET_TIMESTAMP(true),
    WEATHER_TIMEZONE(true),
    WEATHER_ULTRA_FINEDUST_VALUE(true),
    WEATHER_UV_VALUE(true),
    /**
     * Constant names double as the broadcast's "key" extra, so renaming one breaks senders that
     * still use the old name.
     */
    WORLDCLOCK_CITYINFO(true);

    /** Whether the value comes through the data broadcast (true) or from Android (false). */
    final boolean intake;

    /**
     * Declaration order sets the iteration order of EnumSet and EnumMap, and so the order in which
     * DataProvider walks changed keys.
     */
    DataKey(boolean intake) {
        this.intake = intake;
    }
}

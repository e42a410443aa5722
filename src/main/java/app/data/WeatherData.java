/*
 * Reads weather values that another app delivers through the shared intake and maps them to
 * numbers, icon names and slot titles. Numeric getters fall back to Integer.MIN_VALUE when a key
 * is missing or not numeric, so callers compare with NO_DATA before showing a value. The UV key
 * packs up to three numbers into one text; uv splits it and applies a separate fallback for each
 * position. The titles are fixed strings and ignore their arguments.
 */
package app.data;

import android.content.Context;

import java.util.ArrayList;

/**
 * Weather of the weather app, delivered through the data intake (WEATHER_* keys, see the README).
 * Unknown numbers read as NO_DATA (= INVALID_VALUE = Integer.MIN_VALUE, never a real reading;
 * sun times as (long) NO_DATA).
 */
public class WeatherData extends IntakeProvider {
    /**
     * Boxed so it can be passed as the provider's fallback Number; comparing it with an int or a
     * long unboxes it.
     */
    public static final Integer NO_DATA = Integer.MIN_VALUE;
    /**
     * The same value as NO_DATA under a second name.
     */
    public static final Integer INVALID_VALUE = NO_DATA;

    /** Icon names by icon number (asset "Weather/Weather ic/big_info_weather_ic_NAME.png"). */
    private static final String[] ICONS = {"clear", "partly_cloudy", "cloudy", "fog", "rain", "sleet", "snow",
            "thunderstorm", "wind"};

    WeatherData(Context context) {
        super(context, NO_DATA);
    }

    /**
     * 1 by day (sunrise <= now < sunset), 2 by night, 0 when a sun time is unknown: with today's
     * sun times, 1 means the next event is the sunset.
     */
    public static int compareSunTime(long now, long sunrise, long sunset) {
        // Comparing a long with the boxed Integer unboxes and widens it, so this matches the
        // (long) NO_DATA that the sun getters return.
        if (sunrise == NO_DATA || sunset == NO_DATA) {
            return 0;
        }
        // Sunrise is inclusive and sunset exclusive. With sunrise at 06:00 and sunset at 18:00, a
        // now of 12:00 gives 1, while 18:00 or 20:00 give 2. A now before today's sunrise also
        // gives 2.
        return sunrise <= now && now < sunset ? 1 : 2;
    }

    /** Current temperature in °C. */
    public float getTemperature() {
        return number(DataKey.WEATHER_CURRENT_TEMPERATURE);
    }

    /** Condition: 0 clear, 1 partly cloudy, 2 cloudy, 3 fog, 4 rain, 5 sleet, 6 snow, 7 thunderstorm, 8 wind. */
    public int getIconNumber() {
        return whole(DataKey.WEATHER_ICON_NUMBER);
    }

    /** The asset name of a condition; "no_data" for unknown numbers. */
    public String getIconName(int iconNumber) {
        // Any number outside 0..8, including NO_DATA, gives "no_data".
        return iconNumber >= 0 && iconNumber < ICONS.length ? ICONS[iconNumber] : "no_data";
    }

    /** The slot title: the given parts (e.g. a place) joined by spaces, or "Weather". */
    public String buildTitle(ArrayList<String> parts) {
        // An empty list gives "Weather"; the parts "Old" and "Town" give "Old Town".
        return parts.isEmpty() ? "Weather" : String.join(" ", parts);
    }

    /** Feels-like temperature in °C. */
    public float getFeelsLike() {
        return number(DataKey.WEATHER_FEELSLIKE_TEMPERATURE);
    }

    public String getFeelsLikeTitle() {
        return "Feels like";
    }

    /** Fine dust (PM10), µg/m³. */
    public int getFineDust() {
        return whole(DataKey.WEATHER_FINEDUST_VALUE);
    }

    public String getFineDustTitle() {
        return "Fine dust";
    }

    /** Ultra fine dust (PM2.5), µg/m³. */
    public int getUltraFinedustValue() {
        return whole(DataKey.WEATHER_ULTRA_FINEDUST_VALUE);
    }

    /** Title of the ultra fine dust slot. */
    public String getFinedustDescription() {
        return "Ultra fine dust";
    }

    /** UV index; WEATHER_UV_VALUE is "index" or "index,min,max". */
    public int getUvIndex() {
        // A missing or unreadable first part yields NO_DATA, like the other numbers.
        return uv(0, NO_DATA);
    }

    /** Low end of the UV scale (0 unless delivered). */
    public int getUvMin() {
        return uv(1, 0);
    }

    /** High end of the UV scale (11 unless delivered). */
    public int getUvMax() {
        return uv(2, 11);
    }

    public String getUvDescription() {
        return "UV index";
    }

    /** Chance of rain by day, 0..100 %. */
    public int getDayChanceOfRain() {
        return whole(DataKey.WEATHER_DAY_CHANCE_OF_RAIN);
    }

    /** Chance of rain by night, 0..100 %. */
    public int getNightChanceOfRain() {
        return whole(DataKey.WEATHER_NIGHT_CHANCE_OF_RAIN);
    }

    /** The slot title; context is unused (null at the caller), the title needs none. */
    public String getChanceOfRainDescription(Context context) {
        return "Chance of rain";
    }

    /** Today's sunrise, epoch ms. */
    public long getSunriseTime() {
        return millis(DataKey.WEATHER_SUNRISE_TIMESTAMP);
    }

    /** Today's sunset, epoch ms. */
    public long getSunsetTime() {
        return millis(DataKey.WEATHER_SUNSET_TIMESTAMP);
    }

    /** The slot title while the sunrise is shown; the time itself is the slot's value. */
    public String getSunriseTitle(boolean is24HourMode) {
        return "Sunrise";
    }

    /** The slot title while the sunset is shown; the time itself is the slot's value. */
    public String getSunsetTitle(boolean is24HourMode) {
        return "Sunset";
    }

    private int uv(int index, int fallback) {
        String text = text(DataKey.WEATHER_UV_VALUE);
        // "5,0,11" gives three parts. "7" gives one part, so min and max take their fallbacks of 0
        // and 11. An absent value gives no parts at all.
        String[] parts = text == null ? new String[0] : text.split(",");
        if (index >= parts.length) {
            return fallback;
        }
        // Rounded by getIntValue; an unreadable part also returns this position's fallback.
        return new DataValue(parts[index], fallback).getIntValue();
    }
}

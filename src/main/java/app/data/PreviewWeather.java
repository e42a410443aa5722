/*
 * Returns constant weather samples. The sun times are built from today's local date, so they
 * always fall on the current day.
 */
package app.data;

import java.util.Calendar;

/** Sample weather for previews. */
public class PreviewWeather extends PreviewProvider {
    PreviewWeather() {
    }

    public float getTemperature() {
        return 21.7f;
    }

    /** Partly cloudy. */
    public int getIconNumber() {
        return 1;
    }

    public float getFeelsLike() {
        return 21.5f;
    }

    public int getFineDust() {
        return 125;
    }

    public int getUltraFinedustValue() {
        return 35;
    }

    public int getUvIndex() {
        return 5;
    }

    public int getUvMin() {
        return 0;
    }

    public int getUvMax() {
        return 11;
    }

    public int getDayChanceOfRain() {
        return 43;
    }

    public int getNightChanceOfRain() {
        return 20;
    }

    /** Today at 06:05 local time. */
    public long getSunriseTime() {
        return today(6, 5);
    }

    /** Today at 18:05 local time. */
    public long getSunsetTime() {
        return today(18, 5);
    }

    static long today(int hour, int minute) {
        // Starts from the current date and time in the default zone, then overwrites the time of
        // day, keeping today's date.
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY takes 0..23, so 18 means 18:00; HOUR would be the 12-hour field.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

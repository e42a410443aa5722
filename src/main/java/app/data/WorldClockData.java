/*
 * Resolves the delivered world-clock text into a city name and a valid zone id. It falls back to
 * the device zone whenever the zone part is absent or unknown to java.time. The text is parsed
 * again on each getCityInfo call rather than cached. It also opens the clock app, logging instead
 * of throwing when no app handles the intent.
 */
package app.data;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.util.Log;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.TimeZone;

/**
 * The city chosen in the clock app's world clock, delivered through the data intake (key
 * WORLDCLOCK_CITYINFO, "Name|Zone/Id", e.g. "London|Europe/London"); the device's zone and its
 * city until something valid was delivered. The time itself is TimeData's, keyed by the zone.
 */
public class WorldClockData extends IntakeProvider {
    /** A city and its time zone id. */
    public static final class CityInfo {
        private final String name;
        private final String timeZoneId;

        /**
         * Private, so only WorldClockData creates instances; both fields are final.
         */
        private CityInfo(String name, String timeZoneId) {
            this.name = name;
            this.timeZoneId = timeZoneId;
        }

        public String getName() {
            return name;
        }

        public String getTimeZoneId() {
            return timeZoneId;
        }
    }

    WorldClockData(Context context) {
        super(context, 0);
    }

    /** The chosen city, never null. */
    public CityInfo getCityInfo() {
        String info = text(DataKey.WORLDCLOCK_CITYINFO);
        int bar = info == null ? -1 : info.indexOf('|');
        // "London|Europe/London" gives the zone "Europe/London". A text without a bar is taken
        // whole, untrimmed, as the zone.
        String zone = bar < 0 ? info : info.substring(bar + 1).trim();
        if (zone == null || !isZone(zone)) {
            zone = TimeZone.getDefault().getID();
            // The device zone's city name is derived from its id, ignoring any delivered name.
            return new CityInfo(cityOf(zone), zone);
        }
        // A bar at index 0, as in "|Asia/Tokyo", or no bar at all gives an empty name, which falls
        // back to the zone's city, here "Tokyo".
        String name = bar <= 0 ? "" : info.substring(0, bar).trim();
        return new CityInfo(name.isEmpty() ? cityOf(zone) : name, zone);
    }

    /** Opens the clock app (Android has no world-clock action; the clock app shows it). */
    public Intent getTapIntent() {
        return new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void launch(Context context) {
        try {
            // Uses the caller's context, not the provider's; a non-activity context relies on the
            // NEW_TASK flag that getTapIntent sets.
            context.startActivity(getTapIntent());
        } catch (ActivityNotFoundException noClockApp) {
            Log.w("WorldClockData", "no clock app", noClockApp);
        }
    }

    public String getTitle() {
        return "World clock";
    }

    private static boolean isZone(String id) {
        try {
            // Unknown ids throw ZoneRulesException and malformed ones throw DateTimeException;
            // both are caught as DateTimeException.
            ZoneId.of(id);
            return true;
        } catch (DateTimeException invalid) {
            return false;
        }
    }

    /** "America/New_York" gives "New York". */
    private static String cityOf(String zoneId) {
        // Takes the part after the last slash, so an id without a slash, such as "UTC", is
        // returned whole.
        return zoneId.substring(zoneId.lastIndexOf('/') + 1).replace('_', ' ');
    }
}

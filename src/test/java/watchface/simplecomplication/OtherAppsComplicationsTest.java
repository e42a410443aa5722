/*
 * Each test sets one top-slot key, delivers other apps' values as data broadcasts keyed by name,
 * and checks what the top widget shows or what the drawn frame holds. The shown helper reads the
 * value text only while it is visible, so a hidden text reads as null. ambientAndBack sends the
 * ambient command on and then off, and stop hides and destroys an engine before the next runner
 * starts in the same test.
 */
package watchface.simplecomplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import app.complication.ui.HeartRateComplication;
import app.complication.ui.ReminderComplication;
import app.complication.ui.WeatherComplication;
import app.config.ComplicationConfig;
import app.data.DataManager;
import app.ui.drawable.WatchfaceService;
import app.util.ImageLoader;

/** Complications on other apps' data (health, weather, reminders), delivered through the intake. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-mdpi")
public class OtherAppsComplicationsTest {

    @Test
    public void heartRateShowsEachDeliveredValue() {
        // Each delivery replaces the shown value, so the second assert checks that the first value
        // is not kept.
        FaceRunner face = new FaceRunner("circle_hr");
        FaceRunner.deliver("HEALTH_HEART_RATE_VALUE", "72");
        assertEquals("72", shown(face));
        FaceRunner.deliver("HEALTH_HEART_RATE_VALUE", "88");
        assertEquals("88", shown(face));
    }

    @Test
    public void weatherShowsDeliveredTemperatureAndIcon() {
        FaceRunner face = new FaceRunner("circle_weather");
        // The icon number arrives before the temperature; number 7 resolves to the thunderstorm
        // asset checked below, and 18.4 shows without its decimal.
        FaceRunner.deliver("WEATHER_ICON_NUMBER", "7");
        FaceRunner.deliver("WEATHER_CURRENT_TEMPERATURE", "18.4");
        assertEquals(" 18°", shown(face));
        assertTrue(face.face.topWidget.topIcon.getVisible());
        assertEquals("Weather/Weather ic/big_info_weather_ic_thunderstorm.png",
                ((WeatherComplication) face.face.topView).iconPath());
    }

    @Test
    public void reminderShowsDeliveredCount() {
        FaceRunner face = new FaceRunner("circle_reminder");
        FaceRunner.deliver("REMINDERS", "3");
        assertEquals("3", shown(face));
    }

    /** Before any delivery the slot shows the no-data icon, not the preview sample (72, 12, 21°). */
    @Test
    public void beforeAnyDeliveryTheNoDataIconShows() {
        // Nothing is delivered, so each slot stays in its no-data state: icon shown, text hidden.
        FaceRunner hr = new FaceRunner("circle_hr");
        assertSame(((HeartRateComplication) hr.face.topView).noDataIcon, hr.face.topWidget.icon.image);
        assertTrue(hr.face.topWidget.icon.getVisible());
        assertFalse(hr.face.topWidget.text.getVisible());
        // Hidden and destroyed before the next runner starts, so the next face is the only one
        // left running.
        stop(hr);
        FaceRunner reminder = new FaceRunner("circle_reminder");
        assertSame(((ReminderComplication) reminder.face.topView).noDataReminderIcon, reminder.face.topWidget.icon.image);
        assertTrue(reminder.face.topWidget.icon.getVisible());
        assertFalse(reminder.face.topWidget.text.getVisible());
        stop(reminder);
        FaceRunner weather = new FaceRunner("circle_weather");
        // Compared by pixel content with a freshly loaded copy of the asset, not by identity as
        // the two slots above are.
        assertTrue(weather.face.topWidget.icon.image.sameAs(new ImageLoader(RuntimeEnvironment.getApplication())
                .load("Complications icon/big_info_ic_weather_no_data.png")));
        assertTrue(weather.face.topWidget.icon.getVisible());
        assertFalse(weather.face.topWidget.text.getVisible());
    }

    /** The rings run over three times the goal; the outer ring (ctype_3) is the outermost. */
    @Test
    public void dailyActivityOuterRingAtHalfItsGoalIsLitOnTheRightHalf() {
        FaceRunner face = new FaceRunner("circle_daily");
        // Only the first pair, 3000 of 6000, is exactly half its goal; the other pairs are a third
        // and a quarter.
        FaceRunner.deliver("HEALTH_DAILY_ACTIVITY", "3000/6000,20/60,100/400");
        // The rings are centred at (180, 135); the outermost has radius 90.
        assertNotEquals(Color.BLACK, face.pixel(270, 135));
        // (270, 135) is the centre plus the radius to the right and (90, 135) the same distance to
        // the left, so a half-full outer ring lights the first point and leaves the second black.
        assertEquals(Color.BLACK, face.pixel(90, 135));
    }

    /** Sleep line 221 mended: a full hour (8 h 0 min) is a value, not no-data. */
    @Test
    public void sleepTextShowsHoursAndMinutesAlsoOnTheFullHour() {
        FaceRunner face = new FaceRunner("circle_sleep");
        // 28800000 ms is 8 × 3600000, exactly 8 h 0 min; 27000000 ms below is 7.5 h, shown as 7h
        // 30m.
        FaceRunner.deliver("HEALTH_SLEEP_VALUE", "28800000");
        assertEquals("8h 00m", face.face.topWidget.sleepText.textNodes.toString());
        assertTrue(face.face.topWidget.sleepText.getVisible());
        assertTrue(face.face.topWidget.sleepBackground.getVisible());
        FaceRunner.deliver("HEALTH_SLEEP_VALUE", "27000000");
        assertEquals("7h 30m", face.face.topWidget.sleepText.textNodes.toString());
    }

    /** The sleep sessions draw their arc on the ring; when they are gone, so is the arc. */
    @Test
    public void sleepArcGoesWithTheSessions() {
        FaceRunner face = new FaceRunner("circle_sleep");
        FaceRunner.deliver("HEALTH_SLEEP_VALUE", "10800000");
        // Read with only the total delivered, so the later comparison isolates the arc the
        // sessions add.
        int without = face.pixel(222, 93); // half past one on the ring
        // Midnight today in the default zone; 10800000 ms is 3 h, so the session covers the half
        // past one position.
        long midnight = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
        FaceRunner.deliver("HEALTH_SLEEP_SESSIONS", midnight + "-" + (midnight + 10800000)); // 0:00 to 3:00
        assertNotEquals(without, face.pixel(222, 93));
        // A delivery with no value extra clears the sessions; no idle is needed here because pixel
        // idles before it reads.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DataManager.ACTION_DATA).putExtra("key", "HEALTH_SLEEP_SESSIONS"));
        assertEquals(without, face.pixel(222, 93));
    }

    @Test
    public void chanceOfRainShowsTheDayValueBetweenSunriseAndSunsetElseTheNight() {
        FaceRunner face = new FaceRunner("circle_chance_of_rain");
        long now = System.currentTimeMillis();
        long hour = 3_600_000L;
        FaceRunner.deliver("WEATHER_DAY_CHANCE_OF_RAIN", "30");
        FaceRunner.deliver("WEATHER_NIGHT_CHANCE_OF_RAIN", "70");
        // Sunrise an hour ago and sunset in an hour put now in the day, so the day value 30 is
        // expected; moving both into the future below makes it night, and the latest night value,
        // 80, shows.
        FaceRunner.deliver("WEATHER_SUNRISE_TIMESTAMP", String.valueOf(now - hour));
        FaceRunner.deliver("WEATHER_SUNSET_TIMESTAMP", String.valueOf(now + hour));
        // The ambient round trip runs after each sunrise and sunset change, before the shown value
        // is read.
        ambientAndBack(face);
        assertEquals("30", shown(face));
        FaceRunner.deliver("WEATHER_NIGHT_CHANCE_OF_RAIN", "80"); // the other period's value changes
        assertEquals("30", shown(face));
        FaceRunner.deliver("WEATHER_SUNRISE_TIMESTAMP", String.valueOf(now + hour));
        FaceRunner.deliver("WEATHER_SUNSET_TIMESTAMP", String.valueOf(now + 2 * hour));
        ambientAndBack(face);
        assertEquals("80", shown(face));
    }

    /** The config preview shows the sample; water line 156 mended: its own (1250), not food's (1450). */
    @Test
    public void customizationPreviewShowsTheSample() {
        // Stored before the face is built so it reads circle_water; in CUSTOMIZATION the face is
        // built directly, without service or engine, so initialize is called by hand.
        FaceRunner.store("circle_water");
        SimpleComplicationWatchFace water = new SimpleComplicationWatchFace(RuntimeEnvironment.getApplication(),
                ComplicationConfig.CUSTOMIZATION, null);
        water.initialize();
        FaceRunner.idle();
        assertTrue(water.topWidget.text.getVisible());
        assertEquals("1250", water.topWidget.text.textNodes.toString());
    }

    /** The value text the slot shows, or null while the text is hidden. */
    private static String shown(FaceRunner face) {
        // A hidden text gives null, so an assert against a value fails instead of reading stale
        // text.
        return face.face.topWidget.text.getVisible() ? face.text() : null;
    }

    private static void ambientAndBack(FaceRunner face) {
        // Ambient on, then off, each sent as the background-action command with the ambient extra,
        // idling after each so one is handled before the next.
        for (boolean ambient : new boolean[] {true, false}) {
            Bundle extras = new Bundle();
            extras.putBoolean(WatchfaceService.EXTRA_AMBIENT_MODE, ambient);
            face.engine.onCommand(WatchfaceService.COMMAND_BACKGROUND_ACTION, 0, 0, 0, extras, false);
            FaceRunner.idle();
        }
    }

    private static void stop(FaceRunner face) {
        // Hidden first, then destroyed, the same order the system uses.
        face.engine.onVisibilityChanged(false);
        face.engine.onDestroy();
    }
}

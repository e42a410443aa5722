/*
 * Drives each own-data complication through a running face by changing what Android reports:
 * sticky battery broadcasts, the 12/24-hour setting, alarm clocks, sensor events, audio state and
 * time zones. Helpers wrap each of these and idle the main looper afterwards. value asserts that
 * the value text is shown before reading it, and assertTime allows for the minute turning between
 * reading the clock and the face drawing. The default zone is kept per test instance and restored
 * after each test, since the date test changes it for the whole JVM.
 */
package watchface.simplecomplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Method;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import com.samsung.android.watch.watchface.widget.TextWidget;

import app.config.ComplicationConfig;
import app.data.MoonPhaseData;
import app.util.ImageLoader;
import app.watch.face.common.core.input.TapFilter;

/** The complications on the watch's own data, each through the running watch face. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-mdpi")
public class OwnDataComplicationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is made, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        // ICU keeps its own default zone, so it is reset alongside java.util's.
        android.icu.util.TimeZone.setDefault(android.icu.util.TimeZone.getTimeZone(zone.getID()));
    }

    @Test
    public void batteryShowsStickyLevelAndFollowsItsChanges() {
        // Sent sticky before the face starts, so the level is already there when the face
        // registers for battery changes; 40 of a scale of 100 gives the graph 0.40.
        battery(40);
        FaceRunner run = new FaceRunner("circle_battery");
        assertEquals("40", value(run));
        assertEquals(0.40f, run.face.topWidget.graph.value, 0.001f);
        // A later sticky broadcast reaches the registered receiver and moves both the text and the
        // graph.
        battery(75);
        assertEquals("75", value(run));
        assertEquals(0.75f, run.face.topWidget.graph.value, 0.001f);
    }

    @Test
    @Config(qualifiers = "fr-w360dp-h360dp-mdpi")
    public void dateShowsDayOfWeekAndDayInTheDeviceZoneAndLanguage() {
        // Kiritimati is UTC+14, so its calendar day often differs from UTC's; both zone APIs get
        // it so formatting through either sees the same day.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        android.icu.util.TimeZone.setDefault(android.icu.util.TimeZone.getTimeZone("Pacific/Kiritimati"));
        FaceRunner run = new FaceRunner("circle_calendar");
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Pacific/Kiritimati"));
        assertEquals(String.format("%02d", now.getDayOfMonth()), value(run));
        // Expected title: the French short day name, upper-cased with English rules.
        assertEquals(now.format(DateTimeFormatter.ofPattern("EEE", Locale.FRENCH)).toUpperCase(Locale.ENGLISH),
                text(run.face.topWidget.titleText));
    }

    @Test
    public void worldClockShowsTheDeliveredCityIn12HourMode() {
        hourSetting("12");
        FaceRunner run = new FaceRunner("circle_worldclock");
        // Read before the delivery, so assertTime can accept this minute or the next.
        ZonedDateTime before = ZonedDateTime.now(ZoneId.of("Asia/Tokyo"));
        // City name and zone id, separated by a pipe.
        FaceRunner.deliver("WORLDCLOCK_CITYINFO", "Tokyo|Asia/Tokyo");
        assertEquals("Tokyo", text(run.face.topWidget.titleText));
        ZonedDateTime shown = assertTime(run, before, "h:mm");
        // The AM/PM text is checked against whichever moment's time matched.
        assertEquals(shown.getHour() < 12 ? "AM" : "PM", text(run.face.topWidget.subText));
    }

    @Test
    public void hourModeFollowsThe24HourSetting() {
        // A zone where it is now 15:xx, so 24-hour and 12-hour texts differ.
        int offset = Math.floorMod(15 - ZonedDateTime.now(ZoneId.of("UTC")).getHour() + 12, 24) - 12;
        String id = "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset);
        hourSetting("24");
        FaceRunner run = new FaceRunner("circle_worldclock");
        ZonedDateTime before = ZonedDateTime.now(ZoneId.of(id));
        FaceRunner.deliver("WORLDCLOCK_CITYINFO", "Here|" + id);
        assertTime(run, before, "H:mm");
        assertFalse(run.face.topWidget.subText.getVisible());
        // Only the stored setting changes, with no broadcast; the idle gives the face time to
        // redraw in 12-hour form, where 15:xx reads PM.
        hourSetting("12");
        FaceRunner.idle();
        assertTime(run, before, "h:mm");
        assertEquals("PM", text(run.face.topWidget.subText));
    }

    @Test
    public void alarmShowsTheNextAlarmClockAndFollowsItsChanges() {
        hourSetting("12");
        // Tomorrow at 6:40 in the default zone, set before the face starts so its first reading
        // already has it.
        alarm(tomorrowAt(6, 40));
        FaceRunner run = new FaceRunner("circle_alarm");
        assertEquals("06:40", value(run));
        assertEquals("AM", text(run.face.topWidget.subText));
        // 21:15 reads 09:15 with PM in 12-hour form, and 21:15 with the AM/PM text hidden in
        // 24-hour form.
        alarm(tomorrowAt(21, 15));
        assertEquals("09:15", value(run));
        assertEquals("PM", text(run.face.topWidget.subText));
        hourSetting("24");
        FaceRunner.idle();
        assertEquals("21:15", value(run));
        assertFalse(run.face.topWidget.subText.getVisible());
    }

    @Test
    public void noAlarmGivesTheNoDataState() {
        // No alarm clock has been set in this test, so the slot starts in no-data.
        FaceRunner run = new FaceRunner("circle_alarm");
        assertFalse(run.face.topWidget.text.getVisible());
        assertTrue(run.face.topWidget.icon.getVisible()); // the no-data icon
        alarm(tomorrowAt(6, 40));
        assertEquals("06:40", value(run));
        // Zero cancels the alarm clock without setting another, which returns the slot to no-data.
        alarm(0); // cancelled
        assertFalse(run.face.topWidget.text.getVisible());
        assertTrue(run.face.topWidget.icon.getVisible());
    }

    @Test
    public void timerShowsTheDeliveredTimerAndTapOpensTimers() {
        FaceRunner run = new FaceRunner("circle_timer");
        assertFalse(run.face.topWidget.text.getVisible());
        // A paused timer carries its remaining time: 95000 ms is 1 min 35 s.
        FaceRunner.deliver("TIMER_STATUS", "paused:95000");
        assertEquals("01:35", value(run));
        // A running timer carries its end time, 600000 ms (10 min) ahead; depending on how much
        // time passes before drawing, 10:00 or 09:59 shows.
        FaceRunner.deliver("TIMER_STATUS", "running:" + (System.currentTimeMillis() + 600_000));
        assertTrue(run.text(), Arrays.asList("10:00", "09:59").contains(value(run)));
        tap(run);
        assertEquals(AlarmClock.ACTION_SHOW_TIMERS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void moonPhaseShowsTodaysPhase() throws Exception {
        FaceRunner run = new FaceRunner("circle_moonphase");
        // The phase index picks the expected asset from MOON, which is compared by pixels with the
        // slot's background image.
        int phase = phaseAt(System.currentTimeMillis());
        assertTrue("phase " + phase, new ImageLoader(app).load(MOON[phase]).sameAs(run.face.topWidget.backgroundWidget.image));
    }

    @Test
    public void moonPhaseOnKnownDates() throws Exception {
        // Known moon events: index 0 is new, 2 first quarter, 4 full and 6 last quarter, with the
        // odd indexes between them.
        assertEquals(0, phaseAt(Instant.parse("2024-01-11T11:57:00Z").toEpochMilli())); // new moon
        assertEquals(2, phaseAt(Instant.parse("2024-01-18T03:53:00Z").toEpochMilli())); // first quarter
        assertEquals(4, phaseAt(Instant.parse("2024-01-25T17:54:00Z").toEpochMilli())); // full moon
        assertEquals(6, phaseAt(Instant.parse("2024-02-02T23:18:00Z").toEpochMilli())); // last quarter
        assertEquals(0, phaseAt(Instant.parse("2024-04-08T18:21:00Z").toEpochMilli())); // new moon
        assertEquals(4, phaseAt(Instant.parse("1999-12-22T17:31:00Z").toEpochMilli())); // full, before the epoch
    }

    @Test
    public void barometerShowsSensorPressureInTheChosenUnit() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(barometer);
        FaceRunner run = new FaceRunner("circle_barometer");
        // 987.6 hPa rounds to 988; at about 0.02953 inHg per hPa it is about 29.2 inHg, shown as
        // 29.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(barometer).setValues(new float[] {987.6f}).build());
        FaceRunner.idle();
        assertEquals("988", value(run));
        assertEquals("hPa", text(run.face.topWidget.subText));
        FaceRunner.deliver("ALTIMETER_UNIT", "inHg");
        assertEquals("29", value(run));
        assertEquals("inHg", text(run.face.topWidget.subText));
    }

    @Test
    public void musicFollowsPlaybackAndATapSendsPlayOrPause() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        FaceRunner run = new FaceRunner("circle_media_controller");
        // With no music active, the first tap sends play.
        tap(run);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
        // Cleared so that get(0) below is the second tap's event.
        shadowOf(audio).clearDispatchedMediaKeyEvents();

        Object pausedIcon = run.face.topWidget.icon.image;
        shadowOf(audio).setIsMusicActive(true);
        shadowOf(audio).setActivePlaybackConfigurationsFor(Collections.singletonList(
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()), true);
        FaceRunner.idle();
        // The play and pause icons are the same placeholder asset: only the redraw shows.
        assertNotSame(pausedIcon, run.face.topWidget.icon.image);
        // Waiting past the tap filter's interval keeps the second tap from being dropped as too
        // close to the first.
        Thread.sleep(TapFilter.INTERVAL_MILLIS + 50);
        tap(run);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
    }

    @Test
    public void customizationShowsThePreviewSample() {
        battery(40);
        FaceRunner.store("circle_battery");
        SimpleComplicationWatchFace face = new SimpleComplicationWatchFace(app, ComplicationConfig.CUSTOMIZATION, null);
        face.initialize();
        assertTrue(face.topWidget.text.getVisible());
        // The preview shows its sample, 87, not the sticky level of 40 sent above.
        assertEquals("87", face.topWidget.text.textNodes.toString());
    }

    // ---- helpers ----

    private static final String[] MOON = {"big_info_moon_phase_none_moon.png", "big_info_moon_phase_1.png",
            "big_info_moon_phase_2.png", "big_info_moon_phase_3.png", "big_info_moon_phase_full_moon.png",
            "big_info_moon_phase_4.png", "big_info_moon_phase_5.png", "big_info_moon_phase_6.png"};

    private static int phaseAt(long millis) throws Exception {
        // phaseAt is not accessible from here, so it is reached by reflection; invoke takes null
        // because the method is static.
        Method phaseAt = MoonPhaseData.class.getDeclaredMethod("phaseAt", long.class);
        phaseAt.setAccessible(true);
        return (int) phaseAt.invoke(null, millis);
    }

    private void battery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        FaceRunner.idle();
    }

    private void hourSetting(String value) {
        // Writes "12" or "24" straight into the system setting.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, value);
    }

    private static long tomorrowAt(int hour, int minute) {
        // Keeps the current seconds; only the hour and minute matter in the shown text.
        return ZonedDateTime.now().plusDays(1).withHour(hour).withMinute(minute).toInstant().toEpochMilli();
    }

    /** The clock app sets its next alarm (0: cancels it); Android tells of the change. */
    private void alarm(long at) {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The same request code and intent give the same PendingIntent on each call, so cancel
        // removes the alarm clock set by the previous call.
        PendingIntent show = PendingIntent.getBroadcast(app, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE);
        alarms.cancel(show);
        if (at > 0) {
            alarms.setAlarmClock(new AlarmManager.AlarmClockInfo(at, null), show);
        }
        app.sendBroadcast(new Intent(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED));
        FaceRunner.idle();
    }

    /** The slot shows the time of `before` or of a moment later (a minute may turn meanwhile). */
    private static ZonedDateTime assertTime(FaceRunner run, ZonedDateTime before, String pattern) {
        ZonedDateTime after = ZonedDateTime.now(before.getZone());
        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern);
        // If the face shows the earlier moment's time, that moment is returned; otherwise the
        // minute turned, and the text must match the later one.
        if (value(run).equals(before.format(format))) {
            return before;
        }
        assertEquals(after.format(format), run.text());
        return after;
    }

    /** The value text of the top slot, which must be shown. */
    private static String value(FaceRunner run) {
        assertTrue("value shown", run.face.topWidget.text.getVisible());
        return run.text();
    }

    private static void tap(FaceRunner run) {
        // Taps at (180, 135), the middle of the top slot, through the tap command string.
        run.engine.onCommand("android.wallpaper.tap", 180, 135, 0, null, false);
        FaceRunner.idle();
    }

    private static String text(TextWidget widget) {
        // Gives null while the widget has no nodes.
        return widget.textNodes == null ? null : widget.textNodes.toString();
    }
}

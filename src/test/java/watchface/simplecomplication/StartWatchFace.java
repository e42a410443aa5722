/*
 * Runs the simple-complication watch face end to end under Robolectric, driven by system
 * properties, and saves what it drew. It first sets up the system state the face may read: a
 * sticky battery broadcast, an optional next alarm clock, a barometer sensor and optional media
 * playback. It then picks the complication with a touch on the config activity. Next it creates
 * and shows the service's engine on a 360x360 BitmapSurfaceHolder, sends the data pairs and an
 * optional pressure reading, and runs the main looper for two seconds. Last it writes
 * surface.frame to a PNG and hides and destroys the engine.
 */
package watchface.simplecomplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import androidx.wear.watchface.editor.ListenableEditorSession;

import org.robolectric.RuntimeEnvironment;

import com.samsung.android.watch.watchface.simplecomplication.SimpleComplicationWatchFaceConfigActivity;
import com.samsung.android.watch.watchface.simplecomplication.SimpleComplicationWatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import app.data.DataManager;
import app.ui.drawable.AbstractWatchface;
import app.ui.drawable.WatchfaceService;
import app.ui.drawable.complication.ComplicationLabels;
import app.ui.drawable.complication.ComponentNames;

/**
 * Starts the watch face the way the watch does, and does the watch's part only:
 * mvn -q test -Dtest=StartWatchFace -Dcomplication=circle_battery [-Dbattery=40] [-Ddata="KEY=VALUE;KEY=VALUE"]
 * [-Dalarm=HH:mm] [-Dpressure=1013] [-Dmusic=playing]
 * The watch's chooser picks the complication in the config screen, the watch starts the watch
 * face service, gives its engine a bitmap surface and shows it; the frame it drew is written to
 * target/watchface-KEY.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-mdpi")
public class StartWatchFace {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String key = System.getProperty("complication", "circle_battery");
        // The system's battery state and the other apps' data, when given.
        int battery = Integer.parseInt(System.getProperty("battery", "87"));
        // Sticky, so a receiver registered later still gets it at once; the level is out of a
        // scale of 100, so -Dbattery=40 means 40 percent, and 87 is used when none is given.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, battery).putExtra(BatteryManager.EXTRA_SCALE, 100));

        String alarm = System.getProperty("alarm");
        if (alarm != null) {
            // LocalTime.parse takes HH:mm and throws DateTimeParseException on anything it cannot
            // read.
            java.time.ZonedDateTime at = java.time.ZonedDateTime.now().with(java.time.LocalTime.parse(alarm));
            // A time already past today moves to tomorrow: at 14:00, -Dalarm=07:30 gives 07:30
            // tomorrow.
            at = at.isBefore(java.time.ZonedDateTime.now()) ? at.plusDays(1) : at;
            app.getSystemService(AlarmManager.class).setAlarmClock(new AlarmManager.AlarmClockInfo(
                    at.toInstant().toEpochMilli(), null), PendingIntent.getBroadcast(app, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE));
        }
        // Added even without -Dpressure, so a pressure sensor exists; a reading is sent later,
        // once listeners are registered.
        Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(barometer);
        if ("playing".equals(System.getProperty("music"))) {
            AudioManager audio = app.getSystemService(AudioManager.class);
            shadowOf(audio).setIsMusicActive(true);
            shadowOf(audio).setActivePlaybackConfigurationsFor(Collections.singletonList(
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()), true);
        }

        // The user touches the slot in the config screen; the watch's chooser picks the provider.
        ListenableEditorSession.choose(ComponentNames.toComponent(key));
        // setup() takes the activity through create, start, resume and visible, so its view is
        // attached before the touch.
        SimpleComplicationWatchFaceConfigActivity config =
                Robolectric.buildActivity(SimpleComplicationWatchFaceConfigActivity.class).setup().get();
        // The horizontal middle of the 360-pixel screen, 135 pixels down; WatchFaceTest taps the
        // same point to reach the top slot.
        touch(config, 180, 135);
        System.out.println("Config screen: " + SimpleComplicationWatchFaceConfigActivity
                .getComplicationManager(config).getSummary("complication-top"));

        // The watch starts the watch face service and shows its engine on a bitmap surface.
        SimpleComplicationWatchFaceService service = Robolectric.setupService(SimpleComplicationWatchFaceService.class);
        // Called in the order a wallpaper host uses: create, size the surface, then show.
        WallpaperService.Engine engine = service.onCreateEngine();
        // 360 pixels matches w360dp-h360dp, since at mdpi one dp is one pixel.
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(360, 360);
        engine.onCreate(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 360, 360);
        engine.onVisibilityChanged(true);
        // Split on ';' and then at the first '=', so "steps=42;a=b=c" sends key steps with value
        // 42 and key a with value b=c; pieces without '=' are skipped, such as the one empty piece
        // of the default.
        for (String pair : System.getProperty("data", "").split(";")) {
            if (pair.contains("=")) {
                // A plain broadcast reaches only receivers registered by now, so the data must
                // follow engine creation.
                app.sendBroadcast(new Intent(DataManager.ACTION_DATA)
                        .putExtra("key", pair.substring(0, pair.indexOf('=')))
                        .putExtra("value", pair.substring(pair.indexOf('=') + 1)));
            }
        }
        if (System.getProperty("pressure") != null) {
            shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(barometer).setValues(new float[] {Float.parseFloat(System.getProperty("pressure"))}).build());
        }
        // Advances the clock two seconds and runs every main-looper task due by then, so
        // broadcasts are delivered and delayed work posted in that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        File png = new File("target/watchface-" + key + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            surface.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Throws ClassCastException if the service's engine is not a WatchfaceWallpaperEngine.
        AbstractWatchface face = ((WatchfaceService.WatchfaceWallpaperEngine) engine).getWatchface();
        String stored = face.getSetting("complication-top");
        System.out.println("Drew " + surface.posted + " frames of the watch face with \""
                + ComplicationLabels.getLabel(app, stored) + "\" (" + stored + ") in its top slot: " + png.getAbsolutePath());
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }

    /**
     * A down and an up at the same point and time make a tap with no movement; idling then runs
     * whatever the view posted for it before this returns.
     */
    static void touch(SimpleComplicationWatchFaceConfigActivity config, float x, float y) {
        long now = SystemClock.uptimeMillis();
        config.getWatchfaceView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        config.getWatchfaceView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

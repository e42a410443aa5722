/*
 * Drives the configuration activity end to end. pick primes the editor session's answer, opens the
 * config screen and taps the top slot. The tests then check three results: the value written to
 * the settings file, the slot summary, and the preview face's top layer. One test also keeps a
 * running face from FaceRunner alive across the choice, to show that it picks up the stored change
 * without being recreated. The last test feeds slot data straight into the config activity.
 */
package com.samsung.android.watch.watchface.simplecomplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.ShortTextComplicationData;
import androidx.wear.watchface.editor.ListenableEditorSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import app.complication.ui.BatteryComplication;
import app.ui.drawable.complication.ComponentNames;
import app.watch.face.common.base.settings.WatchfaceSettings;
import watchface.simplecomplication.FaceRunner;
import watchface.simplecomplication.SimpleComplicationWatchFace;

/** The config screen's choice of the top complication, and the running face following it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-mdpi")
public class ConfigScreenTest {

    /** The watch's chooser answers with the provider; the user touches the slot in the config screen. */
    private static SimpleComplicationWatchFaceConfigActivity pick(ComponentName provider) {
        // A null provider stands for the chooser returning with nothing picked.
        ListenableEditorSession.choose(provider);
        SimpleComplicationWatchFaceConfigActivity config =
                Robolectric.buildActivity(SimpleComplicationWatchFaceConfigActivity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // A down and an up event at the same time and point make a single tap. The point (180,
        // 135) lies in the top slot of the 360x360 face.
        config.getWatchfaceView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 180, 135, 0));
        config.getWatchfaceView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 180, 135, 0));
        // The chooser result is delivered through the main looper. Idling applies it before the
        // caller inspects settings or the preview.
        shadowOf(Looper.getMainLooper()).idle();
        return config;
    }

    private static String stored() throws Exception {
        // A fresh settings object loads from the files, so the assertion sees what was persisted
        // rather than what some object holds in memory.
        WatchfaceSettings settings = new WatchfaceSettings(RuntimeEnvironment.getApplication(),
                FaceRunner.SETTINGS_FILE, FaceRunner.RESULT_FILE);
        settings.load();
        return settings.get("complication-top");
    }

    private static String summary(SimpleComplicationWatchFaceConfigActivity config) {
        return SimpleComplicationWatchFaceConfigActivity.getComplicationManager(config).getSummary("complication-top");
    }

    private static SimpleComplicationWatchFace preview(SimpleComplicationWatchFaceConfigActivity config) {
        return (SimpleComplicationWatchFace) config.getWatchface();
    }

    @Test
    public void choosingBatteryStoresItShowsItsLabelAndPreview() throws Exception {
        SimpleComplicationWatchFaceConfigActivity config = pick(ComponentNames.toComponent("circle_battery"));

        // The provider maps back to its key, which is stored under "complication-top". The summary
        // shows the matching label, and the preview swaps in the battery view.
        assertEquals("circle_battery", stored());
        assertEquals("Complication, Battery", summary(config));
        assertTrue(preview(config).topView instanceof BatteryComplication);
    }

    @Test
    public void nothingChosenLeavesSettingAndSummary() throws Exception {
        // The value is stored before the screen opens, so the test can show that an empty choice
        // overwrites nothing.
        FaceRunner.store("circle_battery");

        SimpleComplicationWatchFaceConfigActivity config = pick(null);

        assertEquals("circle_battery", stored());
        assertEquals("Complication, Battery", summary(config));
        assertTrue(preview(config).topView instanceof BatteryComplication);
    }

    @Test
    public void aProviderWithoutKeyStoresNone() throws Exception {
        FaceRunner.store("circle_battery");

        SimpleComplicationWatchFaceConfigActivity config =
                pick(new ComponentName("com.example.other", "com.example.other.WeatherProvider"));

        // A component with no key mapping is stored as "none", not ignored. The preview then has
        // no top widget, and its current layer is the selector's own view.
        assertEquals("none", stored());
        assertEquals("Complication, None", summary(config));
        SimpleComplicationWatchFace face = preview(config);
        assertNull(face.topWidget);
        assertSame(face.selector.getView(), face.currentLayer);
    }

    @Test
    public void runningFaceFollowsTheChoiceWithoutRestart() {
        // A sticky broadcast at level 40 of scale 100 is what the battery view reads when it
        // appears. That makes the expected text exactly "40".
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        FaceRunner runner = new FaceRunner("circle_steps");

        pick(ComponentNames.toComponent("circle_battery"));
        // FaceRunner.idle lets the running face process the settings change before its top view
        // and text are read.
        FaceRunner.idle();

        assertTrue(runner.face.topView instanceof BatteryComplication);
        assertEquals("40", runner.text());
    }

    @Test
    public void applyDataHandsSlotDataToTheSelector() {
        SimpleComplicationWatchFaceConfigActivity config = pick(null);
        ShortTextComplicationData data = new ShortTextComplicationData(null, new ComplicationText("42"), null);

        // Slot id 101 is the key this test uses for the top slot. The selector must keep the very
        // same data object and show its short text in its text widget.
        config.applyData(Collections.singletonMap(101, data));

        SimpleComplicationWatchFace face = preview(config);
        assertSame(data, face.selector.getData());
        assertEquals("42", String.valueOf(face.selector.view.textWidget.textNodes));
    }
}

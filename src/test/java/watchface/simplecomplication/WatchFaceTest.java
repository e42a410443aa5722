/*
 * Tests the simple-complication face through FaceRunner, each test building one with the
 * circle_battery key while a sticky broadcast reports 40 percent battery. Drawing is checked by
 * sampling pixels of the frame. Taps and ambient changes go in through engine.onCommand with
 * WatchfaceService commands, visibility through onVisibilityChanged, and teardown through
 * onDestroy. A recording Complication put in as topView shows which lifecycle calls the face
 * makes.
 */
package watchface.simplecomplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.complication.ui.BatteryComplication;
import app.complication.ui.Complication;
import app.complication.ui.ComplicationView;
import app.data.DataManager;
import app.ui.drawable.WatchfaceService;

/** The service draws the face, follows visibility and ambient, passes taps on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-mdpi")
public class WatchFaceTest {

    @Before
    public void battery40() {
        // Runs before each test, so every FaceRunner sees level 40 of 100, the "40" the live
        // battery text shows.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Black background, the battery arc under the 17% black dim, time and date in the lower band. */
    @Test
    public void drawsBackgroundTopSlotUnderDimAndTimeAndDate() {
        FaceRunner runner = new FaceRunner("circle_battery");
        assertTrue(runner.face.topView instanceof BatteryComplication);
        assertEquals("40", runner.text());

        assertEquals(Color.BLACK, runner.pixel(10, 10));
        // The filled arc (40% of 132..408 degrees) at 180 degrees: #42B9E1 with 17% black over it.
        assertColor(Color.rgb(55, 154, 187), runner.pixel(94, 135));
        // The track at 0 degrees: #3B3B3C dimmed.
        assertColor(Color.rgb(49, 49, 50), runner.pixel(266, 135));

        // Counts pixels with red above 200 in x 60..299, y 240..329; more than 300 of them on the
        // black background means light text was drawn.
        int bright = 0;
        for (int y = 240; y < 330; y++) {
            for (int x = 60; x < 300; x++) {
                if (Color.red(runner.surface.frame.getPixel(x, y)) > 200) {
                    bright++;
                }
            }
        }
        assertTrue("time and date drawn in the lower band: " + bright, bright > 300);
        // The offscreen pass hands the renderer the frame.
        assertNotNull(runner.face.renderer.getSnapshot());
    }

    /** A tap on slot 101 reaches the battery complication's tap intent. */
    @Test
    public void tapOnSlotStartsTheBatteryIntent() {
        FaceRunner runner = new FaceRunner("circle_battery");
        runner.engine.onCommand(WatchfaceService.COMMAND_TAP, 180, 135, 0, null, false);

        // getNextStartedActivity takes the oldest started intent from Robolectric's queue and
        // gives null when none is left.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.samsung.android.watch.ACTION_BATTERY", started.getAction());
        assertEquals("com.samsung.android.batterysavingsettings", started.getPackage());
    }

    /** A tap outside the slot, or on the slot while the setting is "none", starts nothing. */
    @Test
    public void tapOutsideOrOnNoneDoesNothing() {
        FaceRunner runner = new FaceRunner("circle_battery");
        // (180, 300) is in the time band, and (80, 135) is 100 pixels left of the arc centre,
        // beyond its 86-pixel radius.
        runner.engine.onCommand(WatchfaceService.COMMAND_TAP, 180, 300, 0, null, false);
        runner.engine.onCommand(WatchfaceService.COMMAND_TAP, 80, 135, 0, null, false);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Sets the top selection to "none" straight through the face, without the config screen;
        // the same slot point must then start nothing.
        runner.face.onSelectionChanged("complication-top", "none");
        runner.engine.onCommand(WatchfaceService.COMMAND_TAP, 180, 135, 0, null, false);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The ambient command reaches setEnabled(ambient): live battery outside ambient, preview in it. */
    @Test
    public void ambientCommandSwitchesTheComplicationBetweenLiveAndPreview() {
        FaceRunner runner = new FaceRunner("circle_battery");
        assertEquals("40", runner.text());

        // In ambient the text reads "87" while the battery is at 40, so the complication shows
        // preview data, not the live level.
        runner.engine.onCommand(WatchfaceService.COMMAND_BACKGROUND_ACTION, 0, 0, 0, ambient(true), false);
        assertTrue(runner.face.isAmbient());
        assertEquals("87", runner.text());

        runner.engine.onCommand(WatchfaceService.COMMAND_BACKGROUND_ACTION, 0, 0, 0, ambient(false), false);
        assertEquals("40", runner.text());
    }

    /** Hiding stops the frames and pauses the top complication; showing resumes both. */
    @Test
    public void hidingPausesAndShowingResumes() {
        FaceRunner runner = new FaceRunner("circle_battery");
        List<String> calls = new ArrayList<>();
        // Put in after construction, so the recorder logs only calls from here on, which is why
        // the expected lists start at "pause".
        runner.face.topView = recorder(calls);

        runner.engine.onVisibilityChanged(false);
        int posted = runner.surface.posted;
        // Two idles with no new frame show that hiding stopped drawing, not just one frame.
        FaceRunner.idle();
        FaceRunner.idle();
        assertEquals(posted, runner.surface.posted);
        assertEquals(List.of("pause"), calls);

        runner.engine.onVisibilityChanged(true);
        FaceRunner.idle();
        // At least two new frames after one idle, so showing restarts drawing.
        assertTrue(runner.surface.posted > posted + 1);
        assertEquals(List.of("pause", "resume"), calls);
    }

    /** onDestroy unregisters the content and settings listeners and clears the DataManager. */
    @Test
    public void destroyUnregistersAndClears() {
        FaceRunner runner = new FaceRunner("circle_battery");
        SimpleComplicationWatchFace face = runner.face;
        Object top = face.currentLayer;
        runner.engine.onVisibilityChanged(false);
        face.topWidget.setTitleText("Before");
        assertEquals("[0:Before]", face.getContent().getEntries().toString());

        runner.engine.onDestroy();

        face.topWidget.setTitleText("After");
        // Still "Before" after destroy: the title change no longer reaches the content.
        assertEquals("[0:Before]", face.getContent().getEntries().toString());
        FaceRunner.store("none");
        assertSame(top, face.currentLayer);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DataManager.ACTION_DATA)).isEmpty());
    }

    private static Bundle ambient(boolean on) {
        Bundle extras = new Bundle();
        extras.putBoolean(WatchfaceService.EXTRA_AMBIENT_MODE, on);
        return extras;
    }

    /**
     * Requires full opacity and each channel within 3, so small rounding differences from blending
     * still pass.
     */
    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, 0xFF, Color.alpha(actual));
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 3);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 3);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3);
    }

    /**
     * Logs every call, including setEnabled, bind and refresh, so the exact list assertions also
     * prove those were not called.
     */
    private static Complication recorder(List<String> calls) {
        return new Complication() {
            @Override public void setEnabled(boolean enable) { calls.add("setEnabled"); }
            @Override public void pause() { calls.add("pause"); }
            @Override public void resume() { calls.add("resume"); }
            @Override public void bind(ComplicationView view) { calls.add("bind"); }
            @Override public void unbind() { calls.add("unbind"); }
            @Override public void refresh() { calls.add("refresh"); }
        };
    }
}

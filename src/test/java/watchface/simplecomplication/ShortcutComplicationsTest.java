/*
 * Starts the face with a shortcut key, checks the tile's title and icon and the colour drawn at
 * the slot's centre, then taps and reads which activity Robolectric recorded as started. With
 * checkActivities(true), Robolectric fails any start that no installed activity resolves. This is
 * how the tests reach the install popup and the case with no messaging app.
 */
package watchface.simplecomplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;

import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.drawable.WatchfaceService;
import app.watch.face.common.core.input.TapFilter;

/** Shortcut tiles: a title and an icon, and a tap that opens another app (or the install popup). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-mdpi")
public class ShortcutComplicationsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The watch's tap on the middle of the top slot. */
    private static void tap(FaceRunner runner) {
        // Taps at the slot's middle, then idles so that the tap's work runs.
        runner.engine.onCommand(WatchfaceService.COMMAND_TAP, 180, 135, 0, null, false);
        FaceRunner.idle();
    }

    @Test
    public void workoutTileShowsTitleAndTintedIconAndTapOpensTheHealthDeepLink() {
        FaceRunner runner = new FaceRunner("circle_running");

        assertEquals("Running", runner.face.topWidget.getContentValue());
        assertTrue(runner.face.topWidget.icon.getVisible());
        assertNotNull(runner.face.topWidget.icon.image);
        // Read from a fresh frame where the icon sits; the check allows for the dim, with green
        // above 0xA0 and red below 0x40 and blue below 0x70.
        int middle = runner.pixel(180, 135);
        // The icon's green tint #26DF66 under the face's 17% dim layer.
        assertTrue("icon tinted green: " + Integer.toHexString(middle),
                Color.green(middle) > 0xA0 && Color.red(middle) < 0x40 && Color.blue(middle) < 0x70);

        tap(runner);
        // The tap starts a view intent on the deep link, with NEW_TASK because the start does not
        // come from an activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("shealth://s-health.com/deepLink?sc_id=tracker.exercise&action=main&workout=running"),
                started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void workoutTapWithoutTheHealthAppOpensTheInstallPopup() {
        FaceRunner runner = new FaceRunner("circle_hiking");
        // Turned on after the face starts, so only the tap's start meets an intent that nothing
        // resolves.
        shadowOf(app).checkActivities(true);

        tap(runner);
        // The failed deep-link start is followed by the install popup activity, which is told the
        // app's name resource and package.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertNotNull(popup);
        assertEquals(GalaxyStoreAppInstallPopup.class.getName(), popup.getComponent().getClassName());
        assertEquals(R.string.app_name_samsung_health, popup.getIntExtra("extra_app_name_resource_id", -1));
        assertEquals("com.samsung.android.wear.shealth", popup.getStringExtra("extra_package_name"));
        assertTrue((popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Only the popup was recorded; the failed deep link leaves nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void messagesTapResolvesTheMessagingAppAtTapTime() throws Exception {
        FaceRunner runner = new FaceRunner("circle_messages");
        assertEquals("Messages", runner.face.topWidget.getContentValue());
        assertTrue(runner.face.topWidget.icon.getVisible());

        // No messaging app yet: the start fails inside the tap, nothing is started, no crash.
        shadowOf(app).checkActivities(true);
        tap(runner);
        // Nothing is recorded, and the tap returns without throwing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // One is installed after the face bound the slot; the next tap (past the debounce) finds it.
        ComponentName messenger = new ComponentName("org.example.sms", "org.example.sms.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_APP_MESSAGING);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_LAUNCHER); // Robolectric matches the outer intent, not its selector
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messenger, filter);
        // Waiting past the tap filter's interval keeps the second tap from being filtered out as
        // too soon after the first.
        Thread.sleep(TapFilter.INTERVAL_MILLIS + 50);
        tap(runner);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        // The messaging category sits on the selector, not on the outer intent; the launcher
        // category added to the filter above is what lets the outer intent resolve.
        assertTrue(started.getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

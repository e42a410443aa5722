/*
 * Exercises the install-prompt activity under Robolectric. Each test starts the popup the way
 * production code does, through startInstallPopup, and captures the intent it launches. It then
 * builds that activity and works with the AlertDialog it shows. The main looper is idled after
 * each button click, so queued dismissal, store launch and finish have all run before the checks.
 */
package com.samsung.android.watch.watchface.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.samsung.android.watch.watchface.simplecomplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The "install the app" popup the shortcut tiles open when their app is missing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-mdpi")
public class GalaxyStoreAppInstallPopupTest {
    private static final String PACKAGE = "com.samsung.android.wear.shealth";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The popup as startInstallPopup starts it, created and shown. */
    private GalaxyStoreAppInstallPopup open() {
        // The app context records activity starts instead of performing them, so the popup's
        // intent is read back from the shadow application rather than opened.
        GalaxyStoreAppInstallPopup.startInstallPopup(app, R.string.app_name_samsung_health, PACKAGE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so by the time it returns
        // the dialog is already built and shown.
        return Robolectric.buildActivity(GalaxyStoreAppInstallPopup.class, intent).setup().get();
    }

    private static AlertDialog click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // getButton returns the dialog's button for DialogInterface.BUTTON_POSITIVE or
        // BUTTON_NEGATIVE, and the click runs the listener the popup registered for it.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void okAsksToInstallTheNamedAppAndOpensItsStorePage() {
        GalaxyStoreAppInstallPopup popup = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is filled in from the app-name string resource passed to startInstallPopup.
        assertEquals("Install Samsung Health?", shadowOf(dialog).getMessage().toString());

        click(DialogInterface.BUTTON_POSITIVE);
        // Pressing OK has to launch exactly one view intent: a store URI built from the package
        // name, with the new-task flag set. The dialog must close and the activity must finish.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("samsungapps://ProductDetail/" + PACKAGE), store.getData());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(dialog.isShowing());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void cancelOnlyClosesAndFinishes() {
        GalaxyStoreAppInstallPopup popup = open();
        AlertDialog dialog = click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Cancel must start no activity at all, which is checked by finding the shadow's
        // started-activity queue empty.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void missingNameOrPackageFinishesWithoutADialog() {
        // The extra keys are the ones startInstallPopup writes. Leaving out either one, or giving
        // an empty package name, must finish the activity at once without creating any dialog.
        Intent noName = new Intent(app, GalaxyStoreAppInstallPopup.class).putExtra("extra_package_name", PACKAGE);
        Intent noPackage = new Intent(app, GalaxyStoreAppInstallPopup.class)
                .putExtra("extra_app_name_resource_id", R.string.app_name_samsung_health);
        Intent emptyPackage = new Intent(noPackage).putExtra("extra_package_name", "");
        for (Intent intent : new Intent[] {noName, noPackage, emptyPackage}) {
            GalaxyStoreAppInstallPopup popup = Robolectric.buildActivity(GalaxyStoreAppInstallPopup.class, intent).setup().get();
            assertTrue(popup.isFinishing());
            // A latest dialog of null means that no dialog was created at any point in the test,
            // not only that no dialog is showing now.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}

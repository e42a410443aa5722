/*
 * Base class for launcher complications that open a health app screen. bind sets the view's title
 * from getTitle and then updates the icon. onAttached installs a tap listener that sends getUri as
 * a view intent and shows an install popup when nothing can handle it. refresh and pause are left
 * empty, so subclasses supply only a link, a title and an icon name.
 */
package app.complication.workout;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.complication.BaseComplication;
import app.complication.ui.ComplicationView;
import app.complication.ui.TapListener;
import app.config.ComplicationConfig;

public abstract class WorkoutComplication extends BaseComplication {
    public WorkoutComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public void bind(ComplicationView view) {
        super.bind(view);

        view.setTitle(getTitle());

        updateIcon();
    }

    @Override
    public void onAttached() {
        // With no view there is nothing to attach a listener to, so the tap action is skipped.
        if (view == null) {
            return;
        }

        view.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {
                // NEW_TASK is set because the tap context may not be an Activity, and starting an
                // activity from a non-activity context without this flag throws an exception.
                Intent intent = new Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(getUri());
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no installed app can resolve the link, the popup offers to install the
                    // health app instead of letting the exception escape.
                    GalaxyStoreAppInstallPopup.startInstallPopup(context, R.string.app_name_samsung_health, "com.samsung.android.wear.shealth");
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Intentionally do nothing.
    }

    @Override
    public void pause() {
        // Intentionally do nothing.
    }

    public abstract Uri getUri();

    public abstract String getTitle();
}

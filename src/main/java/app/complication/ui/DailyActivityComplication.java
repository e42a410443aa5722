/*
 * Draws three concentric progress rings from daily activity figures, taken either from the live
 * health provider or from a health preview provider. resume obtains both providers, binds the live
 * one to the configured mode and subscribes to the daily activity key. bind then installs the tap
 * action and draws all three rings, and onDataChanged, refresh and setEnabled redraw them. Each
 * ring keeps its last target, so the next redraw animates from that value. unbind drops the
 * subscription, releases the preview and nulls both providers, so resume must run again before any
 * further ring update.
 */
package app.complication.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.HealthPreview;
import app.data.ProviderType;
import app.watch.face.common.core.complication.provider.link.DeepLinkUri;

import com.samsung.android.watch.watchface.data.ModelHealth;
import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;

public class DailyActivityComplication implements Complication, DataListener {
    public ModelHealth health;
    public HealthPreview preview;

    /**
     * Holds the flag last passed to setEnabled. The ring updates read live health data only when
     * this is false and mode is NORMAL; in every other case they read the preview provider.
     */
    public boolean visible = true;
    public ComplicationConfig mode;
    public ComplicationView view = null;

    /**
     * Holds the last target fraction drawn on each ring. The next update passes it as the start of
     * the progress change and then overwrites it with the new target.
     */
    public float outerRing = 0f;
    public float middleRing = 0f;
    public float innerRing = 0f;

    public DailyActivityComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;
    }

    @Override
    public void resume() {
        // The casts expect DataManager to return these concrete types for these keys. resume has
        // to run before bind, because every ring update dereferences health or preview.
        health = (ModelHealth) DataManager.getInstance().getProvider(ProviderType.HEALTH);
        DataBinder.bind(health, mode);
        health.addListener(DataKey.HEALTH_DAILY_ACTIVITY, this);

        preview = (HealthPreview) DataManager.getInstance().getProvider(ProviderType.PREVIEW_HEALTH);
        preview.start();
    }

    @Override
    public void pause() {

    }

    @Override
    public void bind(ComplicationView view) {
        // Stored before the ring updates below, because they draw through this field.
        this.view = view;

        // set up content
        view.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {
                // Opens the daily activity tracker screen through a deep link. NEW_TASK lets the
                // activity start from the tap's context even when that context is not an activity.
                Intent intent = (new Intent())
                    .setAction(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(DeepLinkUri.build("tracker.daily_activity", "main"));

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app handles the deep link. An install prompt for
                    // the health app's package is shown instead.
                    GalaxyStoreAppInstallPopup.startInstallPopup(context,
                        R.string.app_name_samsung_health,
                        "com.samsung.android.wear.shealth");
                }
            }
        });

        // draw ring
        this.view.setSlotsVisible(false);
        // The slots are hidden so only the rings show, and each ring is then drawn from its stored
        // previous target, which is 0 on the first bind.
        updateOuterRing();
        updateMiddleRing();
        updateInnerRing();
    }

    @Override
    public void unbind() {
        // Reverses the steps of resume. Because health and preview are nulled here, refresh,
        // setEnabled or bind must not run again until the next resume.
        DataBinder.unbind(health, mode);
        health.removeListener(DataKey.HEALTH_DAILY_ACTIVITY, this);
        health = null;

        preview.release();
        preview = null;

        // The view stays referenced, but its slots are hidden.
        if (view != null)
            view.setSlotsVisible(false);
    }

    @Override
    public void refresh() {
        updateOuterRing();
        updateMiddleRing();
        updateInnerRing();
    }

    @Override
    public void setEnabled(boolean visible) {
        this.visible = visible;

        view.setSlotsVisible(false);

        updateOuterRing();
        updateMiddleRing();
        updateInnerRing();
    }

    /**
     * True only while a view is bound and reports itself visible. The live branch of each ring
     * update sets a non-zero target only when this holds.
     */
    public final boolean isAttached() {
        return view != null && view.isVisible();
    }

    public final void updateOuterRing() {
        // apply outer ring data
        float from = outerRing;
        float to = 0f;

        // Example: a live outer value of 6000 with a max of 10000 gives to = 6000 / 30000 = 0.2.
        // Because the max is tripled, a value equal to the max yields about 0.333. A max of 0
        // skips the division and leaves the target at 0.
        if (mode == ComplicationConfig.NORMAL && !visible) {
            float max = health.getOuterMax();

            if (max != 0f) {
                float value = health.getOuterValue();

                // NO_DATA is compared as a number. A value below 1, or a view that reports
                // hidden, leaves the target at 0.
                if (value != ModelHealth.NO_DATA.intValue()) {
                    if (isAttached() && !(value < 1f)) {
                        // All three rings set this same title, so it appears whenever any one ring
                        // passes these checks.
                        view.setTitle(health.getActivityTitle(true));
                        // The cast truncates only value, so 6000.9 becomes 6000. The division is
                        // still done in float because max is a float.
                        to = (int) value / (max * 3f);
                    }
                }
            }
        } else {
            // Preview figures are used without truncation. For example, value 3 with max 10 gives
            // 3 / 30 = 0.1.
            float value = preview.getOuterValue();
            float max = preview.getOuterMax();
            to = value / (max * 3f);
        }

        // Animates from the previous target to the new one, then stores the new target as the next
        // starting point.
        view.setOuterRingProgress(from, to);
        outerRing = to;
    }

    public final void updateMiddleRing() {
        // apply middle ring data
        float from = middleRing;
        float to = 0f;

        // Applies the same rules as the outer ring to the middle ring's own value and max from the
        // same providers.
        if (mode == ComplicationConfig.NORMAL && !visible) {
            float max = health.getMiddleMax();

            if (max != 0f) {
                float value = health.getMiddleValue();

                if (value != ModelHealth.NO_DATA.intValue()) {
                    if (isAttached() && !(value < 1f)) {
                        view.setTitle(health.getActivityTitle(true));
                        to = (int) value / (max * 3f);
                    }
                }
            }
        } else {
            float value = preview.getMiddleValue();
            float max = preview.getMiddleMax();
            to = value / (max * 3f);
        }

        view.setMiddleRingProgress(from, to);
        middleRing = to;
    }

    public final void updateInnerRing() {
        // apply inner ring data
        float from = innerRing;
        float to = 0f;

        // Applies the same rules as the outer ring to the inner ring's own value and max.
        if (mode == ComplicationConfig.NORMAL && !visible) {
            float max = health.getInnerMax();

            if (max != 0f) {
                float value = health.getInnerValue();

                if (value != ModelHealth.NO_DATA.intValue()) {
                    if (isAttached() && !(value < 1f)) {
                        view.setTitle(health.getActivityTitle(true));
                        to = (int) value / (max * 3f);
                    }
                }
            }
        } else {
            float value = preview.getInnerValue();
            float max = preview.getInnerMax();
            to = value / (max * 3f);
        }

        view.setInnerRingProgress(from, to);
        innerRing = to;
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        // Data can arrive after resume but before bind. Without a view there is nothing to draw,
        // and the ring updates would dereference it.
        if (view == null)
            return;

        // One key covers all three figures, so any event carrying it redraws every ring.
        if (event.contains(DataKey.HEALTH_DAILY_ACTIVITY)) {
            updateOuterRing();
            updateMiddleRing();
            updateInnerRing();
        }
    }
}

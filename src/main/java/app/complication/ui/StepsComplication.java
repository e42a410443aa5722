/*
 * Shows progress toward the daily step goal as a full-circle arc, using live health data or
 * preview data. resume() builds the arc options and tinted icons, subscribes to step value and
 * goal changes and starts the preview provider. bind() then passes the options and icon to the
 * view, so resume() must come first. updateValue() turns steps and goal into a percentage and
 * updateView() draws it or the no-data state. Any subscribed event recomputes from the providers
 * rather than using the event's payload, and unbind() detaches and clears both providers.
 */
package app.complication.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.util.Size;

import com.samsung.android.watch.watchface.data.ModelHealth;
import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;
import com.samsung.android.watch.watchface.widget.CurvedGraphWidget;

import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.HealthPreview;
import app.data.ProviderType;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.watch.complication.SimpleCircleComplicationItem;
import app.watch.face.common.core.complication.provider.link.DeepLinkUri;

public class StepsComplication implements Complication, DataListener {

    public ImageLoader iconLoader;

    public ComplicationConfig mode;

    public HealthPreview preview;
    public ModelHealth healthData;

    public Bitmap icon;
    public Bitmap iconDisabled;

    public CurvedGraphWidget.Options options;

    /**
     * Percentage of the goal, or the NO_DATA sentinel when no goal is known; starts as the
     * sentinel.
     */
    public float value = ModelHealth.NO_DATA.intValue();

    public final int activeColor = ColorParser.parse("#26DF66100%");
    public final int iconColor = ColorParser.parse("#26DF66100%");

    public boolean enabled = true;

    public ComplicationView view = null;

    public StepsComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;

        iconLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;

        // Launches the pedometer screen through a deep link; if no activity handles it, an install
        // prompt for the health app is shown instead.
        view.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {

                Intent i = new Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(DeepLinkUri.build("tracker.pedometer", "main"));
                try {
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    GalaxyStoreAppInstallPopup.startInstallPopup(context,
                            R.string.app_name_samsung_health,
                            "com.samsung.android.wear.shealth");
                }
            }
        });

        this.view.setGraphOptions(options);
        this.view.setEmptyImage(icon, new Size(96, 96));
        // With a 0–100 range the percentage drives the arc directly.
        this.view.setGraphRange(0.0f, 100.0f);

        updateValue();
        updateView();
    }

    @Override
    public void unbind() {

        // unsubscribe from data
        DataBinder.unbind(healthData, mode);
        // Both keys were subscribed in resume(), so both are removed; nulling the fields means
        // resume() must run again before the next bind().
        healthData.removeListener(DataKey.HEALTH_STEPS_VALUE, this);
        healthData.removeListener(DataKey.HEALTH_STEPS_GOAL, this);
        healthData = null;
        preview.release();
        preview = null;

        if(view != null) {
            view.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {
        updateView();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateValue();
        updateView();
    }

    @Override
    public void resume() {
        setupGraphics();

        healthData = (ModelHealth)DataManager.getInstance().getProvider(ProviderType.HEALTH);
        DataBinder.bind(healthData, mode);
        healthData.addListener(DataKey.HEALTH_STEPS_VALUE, this);
        healthData.addListener(DataKey.HEALTH_STEPS_GOAL, this);

        preview = (HealthPreview)DataManager.getInstance().getProvider(ProviderType.PREVIEW_HEALTH);
        preview.start();

        updateValue();
        setupGraphics();
    }

    @Override
    public void pause() {
    }

    public final void setupGraphics() {

        // graph options
        options = new CurvedGraphWidget.Options();

        options.graphType = CurvedGraphWidget.GraphType.NORMAL_FILL;

        options.center = new Point(97, 97);
        options.radius = 86.0f;
        options.startAngle = -90.0f;
        // Starting at -90° and sweeping 360° makes a closed ring, so 100% meets its own start.
        options.sweepAngle = 360.0f;

        options.width = 16.0f;
        options.dotRadius = 16.0f;

        options.activeColor = activeColor;
        options.baseColor = ColorParser.parse("#3B3B3C100%");

        icon = iconLoader.load("Complications icon/Exercise icon/big_info_ic_step.png");
        Paint symbolPaint = new Paint();
        symbolPaint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        // Canvas drawing needs a mutable bitmap, hence the mutable ARGB_8888 copy; drawing it over
        // itself through the SRC_IN filter recolours every visible pixel with iconColor.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas symbolCanvas = new Canvas(icon);
        symbolCanvas.drawBitmap(icon, 0.0f, 0.0f, symbolPaint);

        iconDisabled = iconLoader.load("Complications icon/Exercise icon/big_info_ic_step.png");
        Paint symbolPaint2 = new Paint();
        symbolPaint2.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        iconDisabled = iconDisabled.copy(Bitmap.Config.ARGB_8888, true);
        Canvas symbolCanvas2 = new Canvas(iconDisabled);
        symbolCanvas2.drawBitmap(iconDisabled, 0.0f, 0.0f, symbolPaint2);
    }

    public final boolean isViewReady() {
        // An unbound or hidden view counts as not ready, which updateView() treats like no data.
        return view != null && view.isVisible();
    }

    public final void updateView() {

        // && binds tighter than ||, so this means (no data and NORMAL) or !isViewReady().
        if(Float.compare(value, ModelHealth.NO_DATA.intValue()) == 0 && mode == ComplicationConfig.NORMAL
                || !isViewReady()) {
            showEmptyState();
        } else {
            boolean empty = String.valueOf(value).isEmpty();

            if (!empty) {
                // Hides the background slot used by the empty state, then shows the icon and the
                // arc.
                view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, false);
                view.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, true);
                view.setSlotVisible(SimpleCircleComplicationItem.Slot.GRAPH, true);
                view.setGraphValue(value);
            } else {
                showEmptyState();
            }
        }
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue data) {
        if(view == null) {
            return;
        }

        // No key check is made: a change to either step value or goal needs the ratio recomputed,
        // and the event's data is not used.
        updateValue();
        updateView();
    }

    public final void showEmptyState() {
        view.setSlotsVisible(false);

        view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        // The empty state shows iconDisabled, while bind() installs icon as the empty image.
        view.setEmptyImage(iconDisabled, new Size(96, 96));
    }

    public final void updateValue() {
        if(mode == ComplicationConfig.NORMAL && !enabled) {
            // A zero goal would divide by zero, so it is mapped to the NO_DATA sentinel instead.
            if(healthData.getStepGoal() == 0.0f) {
                value = ModelHealth.NO_DATA.intValue();
            } else {
                // Writes the title to view, so this branch needs bind() to have run.
                view.setTitle(healthData.getStepText(true, false));
                // Division happens before scaling, e.g. 4500 / 6000 * 100 = 75; the result is not
                // clamped, so 9000 steps on a 6000 goal gives 150.
                value = healthData.getStepValue() / healthData.getStepGoal() * 100.0f;
            }
        } else {
            value = preview.getStepValue() / preview.getStepGoal() * 100.0f;
        }

        Log.d("Steps", "updateValue: " + value);
    }
}

/*
 * Shows a stress reading as a gauge with a pin, passing the current value plus a minimum and
 * maximum, taken from live health data or preview data. resume() loads the gauge and the tinted
 * icon, subscribes to the three stress keys and starts the preview provider, but computes nothing.
 * bind() installs the images, shows the gauge slots and then runs updateValue() and updateView(),
 * so resume() must come first. Events for any stress key, refresh() and setEnabled() all recompute
 * from the providers and redraw, and unbind() detaches and clears both providers.
 */
package app.complication.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Size;

import com.samsung.android.watch.watchface.data.ModelHealth;
import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;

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

public class StressComplication implements Complication, DataListener {

    public ImageLoader iconLoader;

    public HealthPreview preview;
    public ModelHealth healthData;

    public Bitmap gaugeImage;
    public Bitmap icon;

    public final int pivotColor = ColorParser.parse("#F55520100%");

    public boolean active = true;

    public ComplicationView view = null;

    /**
     * All three start at the NO_DATA sentinel until the first updateValue(); only stressValue
     * decides the no-data state.
     */
    public float stressValue = ModelHealth.NO_DATA.intValue();
    public float stressMin = ModelHealth.NO_DATA.intValue();
    public float stressMax = ModelHealth.NO_DATA.intValue();

    public ComplicationConfig mode;

    public StressComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;

        iconLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;

        // Opens the stress tracker through a deep link; if nothing handles it, an install prompt
        // for the health app appears instead.
        view.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {

                Intent i = new Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(DeepLinkUri.build("tracker.stress", "main"));
                try {
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    GalaxyStoreAppInstallPopup.startInstallPopup(context,
                            R.string.app_name_samsung_health,
                            "com.samsung.android.wear.shealth");
                }
            }
        });

        // The 146×72 gauge is set as the default image, with the pivot, pin background and pin
        // slots switched on over it.
        this.view.setDefaultImage(gaugeImage, new Size(146, 72));
        this.view.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIVOT, true);
        this.view.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIN_BACKGROUND, true);
        this.view.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIN, true);

        this.view.setBackgroundImage(icon, new Size(46, 46));

        updateValue();
        updateView();
    }

    @Override
    public void unbind() {

        // unsubscribe from data
        DataBinder.unbind(healthData, mode);
        // Mirrors the three addListener() calls in resume(); after the fields are nulled, resume()
        // must run before another bind().
        healthData.removeListener(DataKey.HEALTH_STRESS_VALUE, this);
        healthData.removeListener(DataKey.HEALTH_STRESS_VALUE_MIN, this);
        healthData.removeListener(DataKey.HEALTH_STRESS_VALUE_MAX, this);
        healthData = null;
        preview.release();
        preview = null;

        if(view != null) {
            view.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {
        // Unlike a plain redraw, refresh re-reads the providers first, so values are current
        // before drawing.
        updateValue();
        updateView();
    }

    @Override
    public void setEnabled(boolean active) {
        this.active = active;
        updateValue();
        updateView();
    }

    @Override
    public void resume() {
        setupGraphics();

        healthData = (ModelHealth)DataManager.getInstance().getProvider(ProviderType.HEALTH);
        DataBinder.bind(healthData, mode);
        healthData.addListener(DataKey.HEALTH_STRESS_VALUE, this);
        healthData.addListener(DataKey.HEALTH_STRESS_VALUE_MIN, this);
        healthData.addListener(DataKey.HEALTH_STRESS_VALUE_MAX, this);

        preview = (HealthPreview)DataManager.getInstance().getProvider(ProviderType.PREVIEW_HEALTH);
        preview.start();
    }

    @Override
    public void pause() {

    }

    public final void setupGraphics() {
        // Copied as mutable ARGB_8888 so a Canvas can draw on it; the unfiltered paint leaves its
        // colours unchanged.
        gaugeImage = iconLoader.load("Stress/big_info_stress_gauge.png"); // no color change
        Paint symbolPaint = new Paint();
        gaugeImage = gaugeImage.copy(Bitmap.Config.ARGB_8888, true);
        Canvas symbolCanvas = new Canvas(gaugeImage);
        symbolCanvas.drawBitmap(gaugeImage, 0.0f, 0.0f, symbolPaint);

        icon = iconLoader.load("Complications icon/Health icon/big_info_ic_stress.png");
        Paint symbolPaint2 = new Paint();
        symbolPaint2.setColorFilter(new PorterDuffColorFilter(pivotColor, PorterDuff.Mode.SRC_IN));
        // Drawing the mutable copy over itself through the SRC_IN filter paints every visible
        // pixel in pivotColor.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas symbolCanvas2 = new Canvas(icon);
        symbolCanvas2.drawBitmap(icon, 0.0f, 0.0f, symbolPaint2);
    }

    public final boolean isViewReady() {
        // False while unbound or hidden; updateView() then takes the empty path.
        return view != null && view.isVisible();
    }

    public final void updateView() {

        // The int sentinel is widened to float for the comparison. && binds tighter than ||, so
        // this means (no data and NORMAL) or !isViewReady().
        if(stressValue == ModelHealth.NO_DATA.intValue() && mode == ComplicationConfig.NORMAL
                || !isViewReady()) {
            showEmptyState();
        } else {

            boolean empty = String.valueOf(stressValue).isEmpty();

            if(!empty) {
                // The view receives value, minimum and maximum in one call, exactly as
                // updateValue() last stored them.
                view.setGaugeValue(stressValue, stressMin, stressMax);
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

        // Only the three stress keys trigger a recompute and redraw; other events are ignored.
        if(event.contains(DataKey.HEALTH_STRESS_VALUE)
        || event.contains(DataKey.HEALTH_STRESS_VALUE_MIN)
        || event.contains(DataKey.HEALTH_STRESS_VALUE_MAX)) {
            updateValue();
            updateView();
        }
    }

    public final void showEmptyState() {
        // Only the pivot slot is hidden; the gauge image, pin and pin background set in bind()
        // stay visible.
        view.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIVOT, false);
    }

    public final void updateValue() {
        if(mode == ComplicationConfig.NORMAL && !active) {
            // The live branch also writes the title, so it needs a bound view; the preview branch
            // leaves the title untouched.
            view.setTitle(healthData.getStressText(true));
            stressValue = healthData.getStressValue();
            stressMin = healthData.getStressMin();
            stressMax = healthData.getStressMax();
        } else {
            stressValue = preview.getStressValue();
            stressMin = preview.getStressMin();
            stressMax = preview.getStressMax();
        }
    }
}

/*
 * Shows a tinted water icon with the day's water value, read from the live health provider or a
 * health preview provider depending on mode and the setEnabled flag. resume tints the icon,
 * obtains both providers, subscribes to the water value key and seeds value. bind installs the
 * deep link tap, places the icon as a 46 by 46 preview and draws the value. Whenever there is
 * nothing to show, showBackground replaces the number with the icon as a 96 by 96 empty image.
 * unbind releases and nulls both providers, so resume must run again before the next bind.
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

import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.HealthPreview;
import app.data.ProviderType;
import app.text.ComplicationText;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.watch.complication.SimpleCircleComplicationItem;
import app.watch.face.common.core.complication.provider.link.DeepLinkUri;

import com.samsung.android.watch.watchface.data.ModelHealth;
import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;

public class WaterComplication implements Complication, DataListener {
    public Bitmap icon;
    public ModelHealth health;
    public HealthPreview preview;

    public final int color = ColorParser.parse("#208AFB100%");
    public boolean visible = true;
    public ComplicationConfig mode;

    public ComplicationView view = null;
    public ImageLoader iconLoader;

    /**
     * Holds the last value read. It starts as NO_DATA and is overwritten by every call to
     * updateValue.
     */
    public int value = ModelHealth.NO_DATA;

    public WaterComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;
        this.iconLoader = new ImageLoader(context);
    }

    @Override
    public void resume() {
        loadTintedIcon();

        health = (ModelHealth) DataManager.getInstance().getProvider(ProviderType.HEALTH);
        DataBinder.bind(health, mode);
        health.addListener(DataKey.HEALTH_WATER_VALUE, this);

        preview = (HealthPreview) DataManager.getInstance().getProvider(ProviderType.PREVIEW_HEALTH);
        preview.start();

        // Seeds value from live data before any view is bound.
        value = health.getWaterValue();
    }

    @Override
    public void pause() {

    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;

        // set up content
        view.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {
                // Opens the water tracker through a deep link. If no app handles it, an install
                // prompt for the health app's package is shown.
                Intent intent = (new Intent())
                    .setAction(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(DeepLinkUri.build("tracker.water", "main"));

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    GalaxyStoreAppInstallPopup.startInstallPopup(context,
                        R.string.app_name_samsung_health,
                        "com.samsung.android.wear.shealth");
                }
            }
        });
        // icon is set in resume, so resume must precede bind.
        view.setPreview(icon, new Size(46, 46));

        updateValue();
    }

    @Override
    public void unbind() {
        DataBinder.unbind(health, mode);
        health.removeListener(DataKey.HEALTH_WATER_VALUE, this);
        health = null;

        preview.release();
        preview = null;

        // The view stays referenced, but its slots are hidden.
        if (view != null)
            view.setSlotsVisible(false);
    }

    @Override
    public void refresh() {
        updateValue();
    }

    @Override
    public void setEnabled(boolean visible) {
        this.visible = visible;

        updateValue();
    }

    public final void loadTintedIcon() {
        icon = iconLoader.load("Complications icon/Health icon/big_info_ic_water.png");

        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_IN));

        // Canvas needs a mutable bitmap, so a mutable ARGB_8888 copy is drawn onto itself through
        // SRC_IN. This keeps the shape from the alpha channel and takes the color from color.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);
    }

    /**
     * True only while a view is bound and reports itself visible.
     */
    public final boolean isVisible() {
        return view != null && view.isVisible();
    }

    public final void updateValue() {
        // Live data and its title are used only in NORMAL mode when the setEnabled flag is false.
        // Every other case takes the preview's value and leaves the title unchanged.
        if (mode == ComplicationConfig.NORMAL && !visible) {
            view.setTitle(health.getWaterTitle(true));
            value = health.getWaterValue();
        } else {
            value = preview.getWaterValue();
        }

        // do not show value if 'no data' in normal mode
        if (value == ModelHealth.NO_DATA && mode == ComplicationConfig.NORMAL) {
            showBackground();
            return;
        }
        // A bound view that reports itself hidden also falls back to the background, so a number
        // is written only to a visible view.
        if (!isVisible()) {
            showBackground();
            return;
        }

        if (String.valueOf(value).isEmpty()) {
            showBackground();
            return;
        }

        // Hides the ICON slot and shows TOP_ICON before the number is written.
        view.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
        view.setSlotVisible(SimpleCircleComplicationItem.Slot.TOP_ICON, true);

        ComplicationText.TextBuilder value1 = new ComplicationText.TextBuilder();
        value1.setText(String.valueOf(value));
        ComplicationText value1Text = value1.build();

        // The second argument is the digit count. For example, value 1250 gives the text "1250"
        // and a length of 4.
        view.setValue(value1Text, String.valueOf(value).length());
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (view == null)
            return;

        // Only the water value key triggers a redraw; any other event reaching this listener is
        // ignored.
        if (event.contains(DataKey.HEALTH_WATER_VALUE)) {
            updateValue();
        }
    }

    /**
     * Hides every slot, then shows only the background slot with the tinted icon at 96 by 96. Used
     * for NO_DATA in NORMAL mode and for a hidden view.
     */
    public final void showBackground() {
        view.setSlotsVisible(false);
        view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        view.setEmptyImage(icon, new Size(96, 96));
    }
}

/*
 * Shows the heart rate in a circular slot, taken from either the live health provider or the
 * preview provider. resume loads the tinted icons, gets both providers from DataManager, binds and
 * listens to the live one, and starts the preview. It must run before bind, because bind reads
 * icon and updateValue dereferences health and previewHealth. onDataChanged and refresh both go
 * through updateValue, which writes the number or falls back to renderNoData. A tap opens the
 * tracker deep link, or an install popup if no activity handles it.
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

import app.watch.complication.SimpleCircleComplicationItem;
import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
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

import com.samsung.android.watch.watchface.data.ModelHealth;
import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;

public class HeartRateComplication implements Complication, DataListener {

    public ComplicationView view = null;
    public ModelHealth health;
    public HealthPreview previewHealth;
    /**
     * Tint applied to both the normal and the no-data icon in loadIcons.
     */
    public final int tintColor = ColorParser.parse("#EE4137100%");

    public ComplicationConfig mode;
    public ImageLoader imageLoader;

    public Bitmap icon;
    public Bitmap noDataIcon;

    /**
     * Starts out marked invalid and is overwritten by resume and by every updateValue call.
     */
    public int heartRate = ModelHealth.INVALID_VALUE;
    public boolean enabled = true;

    public HeartRateComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateValue();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        loadIcons();

        health = (ModelHealth) DataManager.getInstance().getProvider(ProviderType.HEALTH);
        DataBinder.bind(health, mode);
        health.addListener(DataKey.HEALTH_HEART_RATE_VALUE, this);

        previewHealth = (HealthPreview) DataManager.getInstance().getProvider(ProviderType.PREVIEW_HEALTH);
        previewHealth.start();

        heartRate = health.getHeartRate();
    }

    /**
     * Tints each icon. The loaded bitmap is copied to a mutable ARGB_8888 bitmap and drawn onto
     * itself through an SRC_IN colour filter, so each opaque pixel takes tintColor and transparent
     * ones stay clear.
     */
    public final void loadIcons() {
        icon = imageLoader.load("Complications icon/Health icon/big_info_ic_hr.png");
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        // Canvas needs a mutable bitmap, so the copy is required before drawing.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);
        noDataIcon = imageLoader.load("Complications icon/Health icon/big_info_ic_hr_no_data.png");
        paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        noDataIcon = noDataIcon.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(noDataIcon);
        canvas.drawBitmap(noDataIcon, 0, 0, paint);
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;
        this.view.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the tap context need not be an Activity.
                Intent intent = new Intent().setAction("android.intent.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(DeepLinkUri.build("tracker.heartrate", "main"));

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed activity handles the deep link; the user is
                    // offered the install popup instead.
                    GalaxyStoreAppInstallPopup.startInstallPopup(context, R.string.app_name_samsung_health, "com.samsung.android.wear.shealth");
                }
            }
        });
        // The tinted icon is the 46x46 preview, and updateValue then fills in the current value.
        this.view.setPreview(icon, new Size(46, 46));
        updateValue();
    }

    @Override
    public void unbind() {
        // Releases what resume acquired, so resume must have run first. After this, health and
        // previewHealth are null until the next resume.
        DataBinder.unbind(health, mode);
        health.removeListener(DataKey.HEALTH_HEART_RATE_VALUE, this);
        health = null;

        previewHealth.release();
        previewHealth = null;

        if (view != null) {
            view.setSlotsVisible(false);
        }

    }

    /**
     * True only while a view is bound and that view reports itself visible.
     */
    public final boolean isDisplayed() {
        return view != null && view.isVisible();
    }

    @Override
    public void refresh() {
        updateValue();
    }

    /**
     * Live data is used only in NORMAL mode while disabled, and that branch also sets the title
     * text. Every other case, including NORMAL while enabled, reads the preview provider.
     */
    public final void updateValue() {
        if (mode == ComplicationConfig.NORMAL && !enabled) {
            view.setTitle(health.getHeartRateText(true));
            heartRate = health.getHeartRate();
        } else {
            heartRate = previewHealth.getHeartRate();
        }

        // An invalid reading falls back to the no-data icon, but only in NORMAL mode. Any mode
        // falls back when the view is not displayed.
        if ((heartRate == ModelHealth.INVALID_VALUE.intValue() && mode == ComplicationConfig.NORMAL) || !isDisplayed()) {
            renderNoData();
            return;
        }

        if (String.valueOf(this.heartRate).isEmpty()) {
            renderNoData();
        } else {
            // A value shown this way swaps the plain ICON slot for the TOP_ICON slot.
            view.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
            view.setSlotVisible(SimpleCircleComplicationItem.Slot.TOP_ICON, true);

            ComplicationText.TextBuilder builder = new ComplicationText.TextBuilder();
            builder.setText(String.valueOf(heartRate));
            ComplicationText text = builder.build();

            // The digit limit matches the text length; for example, a reading of 72 is sent as
            // "72" with maxDigits 2.
            view.setValue(text, String.valueOf(heartRate).length());
        }
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        // Events that arrive before bind are dropped, because updateValue needs a view.
        if (view == null) {
            return;
        }
        if (event.contains(DataKey.HEALTH_HEART_RATE_VALUE)) {
            updateValue();
        }
    }

    /**
     * Hides every slot, then turns only BACKGROUND back on and shows the 96x96 no-data icon.
     */
    public final void renderNoData() {
        view.setSlotsVisible(false);
        view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        view.setEmptyImage(noDataIcon, new Size(96, 96));
    }

}

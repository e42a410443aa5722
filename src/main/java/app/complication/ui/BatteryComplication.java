/*
 * Shows battery level as a circular progress arc with a percentage label, using either live
 * readings or preview readings. resume() fetches the battery and preview providers, subscribes to
 * percent changes and builds the arc options and tinted icons. bind() then hands those to the
 * view, so resume() must run first. updateValue() picks the source, updateView() draws the reading
 * or the no-data state, and onDataChanged() pushes new readings into percent. unbind() detaches
 * from both providers and clears them, so resume() is needed again before the next bind().
 */
package app.complication.ui;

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

import com.samsung.android.watch.watchface.widget.CurvedGraphWidget;

import app.config.ComplicationConfig;
import app.data.BatteryPreview;
import app.data.BatteryProvider;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.ProviderType;
import app.text.ComplicationText;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.watch.complication.SimpleCircleComplicationItem;

public class BatteryComplication implements Complication, DataListener {

    public ImageLoader iconLoader;

    public ComplicationConfig mode;

    public BatteryProvider provider;
    public BatteryPreview previewProvider;

    public Bitmap icon;
    public Bitmap iconNoData;

    public CurvedGraphWidget.Options options;

    /**
     * Used as the arc's filled colour; the icon tint uses baseColor, while the arc's unfilled
     * track gets its own colour in setupGraphics().
     */
    public final int activeColor = ColorParser.parse("#42B9E1100%");
    public final int baseColor = ColorParser.parse("#42B9E1100%");

    public ComplicationView view = null;

    public boolean active = true;

    /**
     * Last reading in 0–100, shared by updateValue(), onDataChanged() and updateView(); a value of
     * 0 in NORMAL mode is drawn as no data.
     */
    public float percent = 0.0f;

    public BatteryComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;

        iconLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;

        // NEW_TASK is needed to start an activity from a non-activity context; tapping opens the
        // system battery settings.
        view.setTapIntent(new Intent()
                .setAction("com.samsung.android.watch.ACTION_BATTERY")
                .setPackage("com.samsung.android.batterysavingsettings")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        this.view.setGraphOptions(options);
        this.view.setActiveImage(icon, new Size(46, 46));
        // With a 0–100 range the percent is fed to the graph unscaled, e.g. 40 fills 40% of the
        // sweep.
        this.view.setGraphRange(0.0f, 100.0f);

        updateValue();
        updateView();
    }

    @Override
    public void unbind() {

        // unsubscribe from data
        DataBinder.unbind(provider, mode);
        // Pairs with addListener() in resume(); the fields are then nulled, so later updates need
        // resume() to fetch the providers again.
        provider.removeListener(DataKey.BATTERY_PERCENT, this);
        provider = null;
        // Stops the preview provider started in resume().
        previewProvider.release();
        previewProvider = null;

        if(view != null) {
            view.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {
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

        provider = (BatteryProvider)DataManager.getInstance().getProvider(ProviderType.BATTERY);
        DataBinder.bind(provider, mode);
        provider.addListener(DataKey.BATTERY_PERCENT, this);

        previewProvider = (BatteryPreview)DataManager.getInstance().getProvider(ProviderType.PREVIEW_BATTERY);
        previewProvider.start();

        // Seeds percent from the live provider so a value exists before bind() calls
        // updateValue().
        percent = provider.getPercent();

        setupGraphics();
    }

    @Override
    public void pause() {
        updateView();
    }

    public final void setupGraphics() {

        // graph options
        options = new CurvedGraphWidget.Options();

        options.graphType = CurvedGraphWidget.GraphType.NORMAL_FILL;

        options.center = new Point(97, 97);
        options.radius = 86.0f;

        options.startAngle = 132.0f;
        // The arc runs from 132° through 276° to 408°, i.e. 48°, leaving an 84° gap centred on
        // 90°.
        options.sweepAngle = 276.0f;

        options.width = 16.0f;
        options.dotRadius = 16.0f;

        options.activeColor = activeColor;
        options.baseColor = ColorParser.parse("#3B3B3C100%");

        icon = iconLoader.load("Complications icon/Device icon/big_info_ic_battery.png");
        Paint symbolPaint = new Paint();
        symbolPaint.setColorFilter(new PorterDuffColorFilter(baseColor, PorterDuff.Mode.SRC_IN));
        // Canvas needs a mutable bitmap, so the loaded image is copied as mutable ARGB_8888 before
        // anything is drawn on it.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas symbolCanvas = new Canvas(icon);
        // Drawing the copy over itself through the SRC_IN filter paints every visible pixel in
        // baseColor while keeping the icon's alpha shape.
        symbolCanvas.drawBitmap(icon, 0.0f, 0.0f, symbolPaint);

        iconNoData = iconLoader.load("Complications icon/Device icon/big_info_ic_battery_no_data.png");
        Paint symbolPaint2 = new Paint();
        symbolPaint2.setColorFilter(new PorterDuffColorFilter(baseColor, PorterDuff.Mode.SRC_IN));
        iconNoData = iconNoData.copy(Bitmap.Config.ARGB_8888, true);
        Canvas symbolCanvas2 = new Canvas(iconNoData);
        symbolCanvas2.drawBitmap(iconNoData, 0.0f, 0.0f, symbolPaint2);
    }

    public final void updateView() {
        view.setTitle(provider.getTitle());

        // A zero reading in NORMAL mode is treated as no data and shows the no-data icon instead
        // of an empty arc.
        if(percent == 0.0f && mode == ComplicationConfig.NORMAL) {
            showEmptyState();
        } else {

            boolean empty = String.valueOf(percent).isEmpty();

            if (!empty) {
                view.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
                view.setSlotVisible(SimpleCircleComplicationItem.Slot.GRAPH, true);
                view.setSlotVisible(SimpleCircleComplicationItem.Slot.GRAPH_ICON, true);

                ComplicationText.TextBuilder builder = new ComplicationText.TextBuilder();
                // The label truncates toward zero, e.g. 87.6 shows as 87, while the second
                // setValue argument is the length of the float's text, 4 for 87.6.
                builder.append((int) percent + "");
                ComplicationText s = builder.build();
                view.setValue(s, String.valueOf(percent).length());
                view.setGraphValue(percent);
            } else {
                showEmptyState();
            }
        }
    }

    public final void showEmptyState() {
        // Hides every slot first so only the background and the no-data icon remain.
        view.setSlotsVisible(false);

        view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        view.setEmptyImage(iconNoData, new Size(96, 96));
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue data) {
        if(view == null) {
            return;
        }

        // Only percent events are handled; the pushed value is stored as it arrives and redrawn.
        if(event.contains(DataKey.BATTERY_PERCENT)) {
            percent = data.getValue();
            updateView();
        }
    }

    public final void updateValue() {
        // Live provider readings are used only in NORMAL mode while active is false; every other
        // combination reads the preview provider.
        if(mode == ComplicationConfig.NORMAL && !active) {
            percent = provider.getPercent();
        } else {
            percent = previewProvider.getPreviewPercent();
        }

        Log.d("Battery", "updateValue: " + percent);
    }
}

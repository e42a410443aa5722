/*
 * Shows air pressure as a rounded number with its unit in a circular complication. resume() gets
 * the altimeter model (the unit source), the sensor model (the pressure source) and their two
 * preview providers, binds and starts them, loads the tinted icons and records a starting unit.
 * Refresh, setEnabled, pause, and pressure or unit events all go through updatePressure(). In live
 * mode that method returns early when neither the unit nor the rounded, converted value would
 * change. pressure keeps the raw sensor reading, and convertPressure maps it to pressureUnit only
 * when text is built.
 */
package app.complication.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Size;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.data.AltimeterModel;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.PreviewAltimeter;
import app.data.PreviewSensor;
import app.data.ProviderType;
import app.data.SensorModel;
import app.config.ComplicationConfig;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.text.ComplicationText;
import app.watch.complication.SimpleCircleComplicationItem;

/**
 * Barometric pressure complication. There is no separate render method, because updatePressure()
 * both reads and draws. resume() must run before bind() so that the models, preview sources and
 * icons exist.
 */
public class BarometerComplication implements Complication, DataListener {

    public Context context;
    public ComplicationConfig mode;
    public ComplicationView host = null;
    /**
     * Starts true, so the preview providers supply pressure and unit until setEnabled(false) is
     * called.
     */
    public boolean ambient = true;

    /**
     * A reading of exactly 0 in NORMAL mode is drawn as no data.
     */
    public float pressure = 0.0f;

    public SensorModel sensorModel;
    public AltimeterModel altimeterModel;
    public PreviewAltimeter previewAltimeter;
    public PreviewSensor previewSensor;
    /**
     * The unit last applied. "inHg" and "mmHg" select a conversion in convertPressure; any other
     * value, including null, leaves the reading unchanged.
     */
    public String pressureUnit;
    public ImageLoader assetLoader;
    public Bitmap activeIcon;
    public Bitmap noDataIcon;
    public final int tintColor = ColorParser.parse("#26DF66100%");


    public BarometerComplication(Context context, ComplicationConfig mode) {
        this.context = context;
        this.mode = mode;
        assetLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView host) {
        this.host = host;
        // A tap opens an explicit activity with the given action and a boolean "complication"
        // extra. setFlags replaces any flags rather than adding to them.
        this.host.setTapIntent(new Intent()
                .setComponent(new ComponentName("com.samsung.android.watch.compass", "com.samsung.android.watch.samsungcompass.main.MainActivity"))
                .setAction("show_barometer")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("complication", true));
        this.host.setPreview(activeIcon, new Size(46, 46));
        // Nothing is drawn on this host yet, so no unit counts as unchanged.
        pressureUnit = null;
        // In live mode the equals check in updatePressure then fails against the null unit, so
        // this first call always sets the title and draws.
        updatePressure();
    }

    @Override
    public void unbind() {
        // Teardown mirrors resume() and dereferences each model without a check, so resume() must
        // have run.
        DataBinder.unbind(altimeterModel, mode);
        altimeterModel.removeListener(DataKey.ALTIMETER_UNIT, this);
        altimeterModel = null;
        previewAltimeter.release();
        previewAltimeter = null;

        DataBinder.unbind(sensorModel, mode);
        sensorModel.removeListener(DataKey.SENSOR_BAROMETER_PRESSURE, this);
        sensorModel = null;
        previewSensor.release();
        previewSensor = null;
        if (host != null) {
            host.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {
        updatePressure();
    }

    @Override
    public void setEnabled(boolean enabled) {
        ambient = enabled;
        updatePressure();
    }

    @Override
    public void pause() {
        updatePressure();
    }

    @Override
    public void resume() {
        altimeterModel = (AltimeterModel) DataManager.getInstance().getProvider(ProviderType.ALTIMETER);
        DataBinder.bind(altimeterModel, mode);
        altimeterModel.addListener(DataKey.ALTIMETER_UNIT, this);
        previewAltimeter = (PreviewAltimeter) DataManager.getInstance().getProvider(ProviderType.PREVIEW_ALTIMETER);
        previewAltimeter.start();
        sensorModel = (SensorModel) DataManager.getInstance().getProvider(ProviderType.SENSOR);
        DataBinder.bind(sensorModel, mode);
        sensorModel.addListener(DataKey.SENSOR_BAROMETER_PRESSURE, this);
        previewSensor = (PreviewSensor) DataManager.getInstance().getProvider(ProviderType.PREVIEW_SENSOR);
        previewSensor.start();
        loadIcons();
        // The starting unit comes from the same source updatePressure would pick. With ambient
        // still at its initial true, that is the preview altimeter.
        if (mode == ComplicationConfig.NORMAL && !ambient) {
            pressureUnit = altimeterModel.getUnit();
        } else {
            pressureUnit = previewAltimeter.getUnit();
        }
    }

    public final void loadIcons() {
        activeIcon = assetLoader.load("Complications icon/Weather icon/big_info_ic_barometer.png");
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        activeIcon = activeIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(activeIcon);
        canvas.drawBitmap(activeIcon, 0, 0, paint);

        noDataIcon = assetLoader.load("Complications icon/Weather icon/big_info_ic_barometer_no_data.png");
        Paint paintNoData = new Paint();
        paintNoData.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        noDataIcon = noDataIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvasNoData = new Canvas(noDataIcon);
        canvasNoData.drawBitmap(noDataIcon, 0, 0, paintNoData);

    }

    public final float convertPressure(float hPa){
        // Worked example for a reading of 1013: with "inHg" it is scaled by 0.0296 to 29.98 and
        // displayed as 30; with "mmHg" it is scaled by 0.7501 to 759.85 and displayed as 760.
        return ("inHg".equals(pressureUnit)) ? inHgToHpa(hPa)
                : ("mmHg".equals(pressureUnit)) ? mmHgToHpa(hPa) : hPa;
    }
    /**
     * Multiplies its argument by 0.0296. convertPressure passes the raw reading, so 1000 becomes
     * 29.6.
     */
    public final float inHgToHpa(float inHg) {
        return inHg * 0.0296F;
    }


    /**
     * Multiplies its argument by 0.7501, so a raw reading of 1000 becomes 750.1.
     */
    public final float mmHgToHpa(float mmHg) {
        return mmHg * 0.7501F;
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (host == null) {
            return;
        }
        // Only pressure and unit changes lead to a redraw; other events are dropped.
        if (event.contains(DataKey.SENSOR_BAROMETER_PRESSURE) || event.contains(DataKey.ALTIMETER_UNIT)) {
            updatePressure();
        }
    }

    public final void updatePressure() {
        // The preview path has no early return, so it redraws on every call.
        if (mode != ComplicationConfig.NORMAL || ambient) {
            pressure = previewSensor.getPressure();
            pressureUnit = previewAltimeter.getUnit();
        } else {
            // Nothing to redraw while the unit and the displayed rounded value stay the same
            if (altimeterModel.getUnit().equals(pressureUnit) && Math.round(convertPressure(pressure)) == Math.round(convertPressure(sensorModel.getPressure()))) return;
            pressure = sensorModel.getPressure();
            pressureUnit = altimeterModel.getUnit();
            // The title uses the unconverted reading with a fixed unit string. A reading of 1013.4
            // gives the barometer name, ", ", 1013 and that string, whatever pressureUnit is.
            host.setTitle(context.getString(R.string.compl_name_barometer) + ", " + Math.round(pressure) + context.getString(R.string.altimeter_unit));
        }

        // Outside NORMAL mode a zero reading is still drawn as the value "0".
        if (pressure == 0 && mode == ComplicationConfig.NORMAL) {
            renderNoData();
        } else if (String.valueOf(pressure).isEmpty()) {
            renderNoData();
        } else {
            // Unlike renderNoData, this does not hide all slots first. It only swaps ICON for
            // TOP_ICON and then fills in the value and unit.
            host.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
            host.setSlotVisible(SimpleCircleComplicationItem.Slot.TOP_ICON, true);
            ComplicationText text = new ComplicationText.TextBuilder().setText(Math.round(convertPressure(pressure)) + "").build();
            // The length passed along is the digit count of the rounded, converted value: "1013"
            // gives 4 and "30" gives 2.
            host.setValue(text, String.valueOf(Math.round(convertPressure(pressure))).length());
            // The unit is shown as small secondary text in a fixed color.
            ComplicationText text2 = new ComplicationText.TextBuilder().setColor("#ADADAD100%").setText(pressureUnit).setSmall().build();
            host.setSecondaryText(text2);
        }
    }

    public final void renderNoData() {
        // Hides every slot except the background, then shows the no-data icon at 96x96.
        host.setSlotsVisible(false);
        host.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        host.setEmptyImage(noDataIcon, new Size(96, 96));

    }
}

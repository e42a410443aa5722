/*
 * Shows the ultra fine dust reading as a number over a graph background, taken from the weather
 * provider or the preview weather provider, and switches to a no-data layout for an invalid
 * reading in NORMAL mode. resume fetches both providers from DataManager, binds the weather
 * provider (its live source starts only in NORMAL mode), listens to WEATHER_ULTRA_FINEDUST_VALUE
 * and loads the tinted bitmaps; bind then attaches the view and draws. Every path shares the aqi
 * field: resume, updateValue and onDataChanged write it, and updateGraph reads it. unbind must
 * follow resume, since it releases the providers that resume obtained.
 */
package app.complication.ui;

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
import app.data.PreviewWeather;
import app.data.ProviderType;
import app.data.WeatherData;
import app.text.ComplicationText;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.watch.complication.SimpleCircleComplicationItem;

/**
 * Shows the ultra fine dust value on a graph background with a tinted icon. It switches to a
 * no-data layout when the reading is invalid.
 */
public class UltraFineDustComplication
implements Complication, DataListener {
    public ImageLoader bitmapLoader;
    public Bitmap graphBitmap;
    public Bitmap icon;
    public Bitmap noDataIcon;
    /**
     * Null until bind; onDataChanged ignores events until it is set.
     */
    public ComplicationView host = null;
    public ComplicationConfig mode;
    /**
     * resume sets this and previewWeather, and unbind nulls them. updateValue and unbind use them
     * without a null check, so both need resume to have run first.
     */
    public WeatherData weatherData;
    public PreviewWeather previewWeather;
    /**
     * Starts true, so updateValue reads preview weather even in NORMAL mode until
     * setEnabled(false) is called.
     */
    public boolean live = true;
    /**
     * Stays 0 until resume reads the live weather value.
     */
    public int aqi = 0;
    /**
     * Parsed once per instance and used as the SRC_IN tint of both icons.
     */
    public final int iconColor = ColorParser.parse("#61BAFF100%");

    public UltraFineDustComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;
        this.bitmapLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView comp) {
        this.host = comp;
        // Tapping sends the weather detail action in a new task, with the extras externalFrom=272
        // and type="aqi".
        host.setTapIntent(new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("externalFrom", 272).putExtra("type", "aqi"));
        // graphBitmap and icon come from loadIcons in resume, so bind must follow resume.
        host.setBigImage(graphBitmap, new Size(190, 190));
        this.host.setActiveImage(icon, new Size(46, 46));
        // updateValue picks the source and sets aqi, and updateGraph then draws it, so this order
        // matters.
        updateValue();
        updateGraph();
    }

    @Override
    public void unbind() {
        // Undoes resume step by step: releases the live bind count, drops the listener and
        // releases the preview provider.
        DataBinder.unbind(this.weatherData, this.mode);
        this.weatherData.removeListener(DataKey.WEATHER_ULTRA_FINEDUST_VALUE, this);
        this.weatherData = null;
        this.previewWeather.release();
        this.previewWeather = null;
        if (this.host != null) {
            this.host.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setEnabled(boolean status) {
        this.live = status;
        // Redraws at once with whatever source the new live value selects.
        updateValue();
        updateGraph();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // DataManager caches one provider per type, so this instance shares the provider, its
        // listeners and its bind count with other complications.
        this.weatherData = (WeatherData)DataManager.getInstance().getProvider(ProviderType.WEATHER);
        DataBinder.bind(this.weatherData, this.mode);
        this.weatherData.addListener(DataKey.WEATHER_ULTRA_FINEDUST_VALUE, this);
        this.previewWeather = (PreviewWeather)DataManager.getInstance().getProvider(ProviderType.PREVIEW_WEATHER);
        this.previewWeather.start();
        // Read from live weather before bind. updateValue in bind may then replace it with the
        // preview value.
        this.aqi = this.weatherData.getUltraFinedustValue();

        loadIcons();
    }

    public final void loadIcons() {

        graphBitmap = bitmapLoader.load("Complications BG/big_info_ultra_finedust_line.png");
        Paint paint = new Paint();
        // Canvas requires a mutable bitmap, hence the ARGB_8888 copy.
        graphBitmap = graphBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(graphBitmap);
        canvas.drawBitmap(graphBitmap, 0, 0, paint);


        icon = bitmapLoader.load("Complications icon/Weather icon/big_info_ic_ultra_finedust.png");
        paint = new Paint();
        // Both icons get the same SRC_IN tint, so the no-data icon differs only by shape.
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);

        noDataIcon = bitmapLoader.load("Complications icon/Weather icon/big_info_ic_ultra_finedust_no_data.png");
        paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        noDataIcon = noDataIcon.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(noDataIcon);
        canvas.drawBitmap(noDataIcon, 0, 0, paint);
    }

    public final void updateGraph() {
        // No-data appears only for INVALID_VALUE in NORMAL mode. Other modes always draw the
        // number.
        if (aqi == WeatherData.INVALID_VALUE && mode == ComplicationConfig.NORMAL) {
            showNoData();
        } else {
            if (String.valueOf(aqi).isEmpty()) {
                showNoData();
            } else {
                host.setBigImage(graphBitmap, new Size(190, 190));
                // The graph icon replaces the plain icon slot while a value is shown.
                host.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
                host.setSlotVisible(SimpleCircleComplicationItem.Slot.GRAPH_ICON, true);

                ComplicationText.TextBuilder textBuilder = new ComplicationText.TextBuilder();
                textBuilder.setText(String.valueOf(aqi));
                ComplicationText text = textBuilder.build();
                // The length is the digit count, so 35 passes 2.
                host.setValue(text, String.valueOf(aqi).length());
            }
        }
    }

    public final void showNoData() {
        // Hides every slot, then shows only the background and the no-data icon. updateGraph turns
        // only the ICON and GRAPH_ICON slots back on when a value returns.
        host.setSlotsVisible(false);
        // big_info_bg.png is loaded again on every call, at 194x194 rather than the graph's
        // 190x190.
        host.setBigImage(bitmapLoader.load("big_info_bg.png"), new Size(194, 194));
        host.setEmptyImage(noDataIcon, new Size(96, 96));
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if(host == null) { return; }

        // Other keys in the same event are ignored. getIntValue rounds, so a delivered 34.6 is
        // shown as 35.
        if(event.contains(DataKey.WEATHER_ULTRA_FINEDUST_VALUE)) {
            // The value comes straight from the event, so it can replace a preview value. The
            // title is not updated here.
            this.aqi = value.getIntValue();
            updateGraph();
        }
    }

    public void updateValue(){
        // Live weather is read only in NORMAL mode with live false. The title is set only on that
        // branch.
        if(mode == ComplicationConfig.NORMAL && !live) {
            host.setTitle(weatherData.getFinedustDescription());
            aqi = weatherData.getUltraFinedustValue();
        } else {
            // Every case except NORMAL with live false lands here, so CUSTOMIZATION modes always
            // show the preview reading.
            aqi = previewWeather.getUltraFinedustValue();
        }
    }
}

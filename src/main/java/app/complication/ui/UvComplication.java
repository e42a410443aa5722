/*
 * Shows the UV index on a gauge together with its minimum and maximum, taken from live or preview
 * weather, and opens a weather detail screen on tap. resume loads the gauge face and the tinted UV
 * icon, then registers for WEATHER_UV_VALUE on the weather provider and starts the preview
 * provider. bind hands those bitmaps to the host, turns on the gauge pivot and pin slots and draws
 * the first value, so resume must run before bind. updateValue copies index, min and max from the
 * chosen source into fields, and updateGauge passes them to the host.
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
import app.util.ColorParser;
import app.util.ImageLoader;
import app.watch.complication.SimpleCircleComplicationItem;

public class UvComplication implements Complication, DataListener {
    public ComplicationView host = null;
    public ComplicationConfig mode;
    public ImageLoader bitmapLoader;
    public Bitmap gaugeBitmap;
    public Bitmap icon;
    public WeatherData weatherData;
    public PreviewWeather previewWeather;
    public boolean live = true;

    /**
     * All three start as INVALID_VALUE, so a NORMAL-mode gauge stays hidden until updateValue
     * reads a real index.
     */
    public int uvValue = WeatherData.INVALID_VALUE;
    public int uvMin = WeatherData.INVALID_VALUE;
    public int uvMax = WeatherData.INVALID_VALUE;
    public final int iconColor = ColorParser.parse("#F55520100%");

    public UvComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;
        this.bitmapLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView view) {
        this.host = view;
        host.setTapIntent(new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("externalFrom", 272).putExtra("type", "uv"));
        host.setDefaultImage(gaugeBitmap, new Size(146, 72));
        // The pivot and both pin slots are turned on here. hideGauge later turns off only the
        // pivot.
        host.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIVOT, true);
        host.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIN_BACKGROUND, true);
        host.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIN, true);
        host.setBackgroundImage(icon, new Size(46, 46));
        updateValue();
        updateGauge();
    }

    @Override
    public void unbind() {
        DataBinder.unbind(weatherData, mode);
        weatherData.removeListener(DataKey.WEATHER_UV_VALUE, this);
        weatherData = null;
        // unbind dereferences both providers, so it must follow a resume. They stay null until the
        // next resume.
        previewWeather.release();
        previewWeather = null;
        if (host != null) {
            host.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.live = enabled;
        updateValue();
        updateGauge();
    }

    /**
     * Nothing is recomputed while paused, so the gauge keeps its last drawn value.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        loadGaugeIcons();

        weatherData = (WeatherData) DataManager.getInstance().getProvider(ProviderType.WEATHER);
        DataBinder.bind(weatherData, mode);
        weatherData.addListener(DataKey.WEATHER_UV_VALUE, this);
        previewWeather = (PreviewWeather) DataManager.getInstance().getProvider(ProviderType.PREVIEW_WEATHER);
        previewWeather.start();
    }

    public final void loadGaugeIcons() {

        gaugeBitmap = bitmapLoader.load("Stress/big_info_uv_gauge.png");
        Paint paint = new Paint();
        // Copied to a mutable ARGB_8888 bitmap. The paint carries no filter, so drawing the bitmap
        // onto itself leaves its pixels as loaded, unlike the tinted icon below.
        gaugeBitmap = gaugeBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(gaugeBitmap);
        canvas.drawBitmap(gaugeBitmap, 0, 0, paint);

        icon = bitmapLoader.load("Complications icon/Weather icon/big_info_ic_uv.png");
        paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(icon);
        // Drawing through the SRC_IN filter recolours the icon to iconColor while keeping its
        // alpha.
        canvas.drawBitmap(icon, 0, 0, paint);

    }

    public final void updateGauge() {
        // The gauge is hidden only for INVALID_VALUE in NORMAL mode. Any other mode passes the
        // value to setGaugeValue unchanged.
        if (this.uvValue == WeatherData.INVALID_VALUE && mode == ComplicationConfig.NORMAL) {
            hideGauge();
        } else {
            if (String.valueOf(uvValue).isEmpty()) {
                hideGauge();
            } else {
                host.setGaugeValue(uvValue, uvMin, uvMax);
            }
        }
    }

    public final void hideGauge() {
        // Only the pivot is hidden. The pin and pin background slots enabled in bind keep their
        // state.
        host.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIVOT, false);
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if(host == null) { return; }

        // Only events carrying the UV key cause an update. Min and max are re-read along with the
        // index.
        if (event.contains(DataKey.WEATHER_UV_VALUE)) {
            updateValue();
            updateGauge();
        }
    }

    public final void updateValue() {
        // The live provider is read only in NORMAL mode with live false, and only that branch sets
        // the title. The default live true reads the preview provider.
        if(mode == ComplicationConfig.NORMAL && !live) {
            uvValue = weatherData.getUvIndex();
            uvMin = weatherData.getUvMin();
            uvMax = weatherData.getUvMax();
            host.setTitle(weatherData.getUvDescription());
        } else {
            uvValue = previewWeather.getUvIndex();
            uvMin = previewWeather.getUvMin();
            uvMax = previewWeather.getUvMax();
        }
    }
}

/*
 * Shows the chance of rain as a number and as a curved graph from 0 to 100, or a no-data icon, and
 * opens a weather detail screen on tap. resume registers for the day and night chance keys on the
 * weather provider, starts the preview provider, computes chance, and builds the graph options and
 * both tinted icons. bind then hands these to the host, so resume has to come before bind.
 * updateValue picks the live or preview source into the chance field, and updateChance draws from
 * that field. Whether the day or the night figure applies is decided at each read, by comparing
 * the current clock with the weather provider's sunrise and sunset.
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
import android.util.Size;

import com.samsung.android.watch.watchface.widget.CurvedGraphWidget;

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

public class RainChanceComplication
        implements Complication, DataListener {
    public WeatherData weatherData;
    public PreviewWeather previewWeather;
    public ComplicationConfig mode;
    public ComplicationView host = null;
    public ImageLoader bitmapLoader;
    /**
     * Built in loadGraph and passed to the host by bind, so it is null until resume has run.
     */
    public CurvedGraphWidget.Options graphOptions;

    /**
     * Percent as a float. It is rounded for the text and passed unrounded to setGraphValue.
     */
    public float chance = 0;
    public Bitmap rainIcon;
    public Bitmap rainNoDataIcon;

    /**
     * Both are parsed from the same colour string, so the graph fill and the rain icons match.
     */
    public final int graphColor = ColorParser.parse("#3AFDF3100%");
    public final int iconColor = ColorParser.parse("#3AFDF3100%");

    public boolean live = true;

    public RainChanceComplication(Context context, ComplicationConfig config) {
        this.mode = config;
        this.bitmapLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView host) {
        this.host = host;
        host.setTapIntent(new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("externalFrom", 272).putExtra("type", "probability"));
        this.host.setGraphOptions(graphOptions);
        this.host.setActiveImage(rainIcon, new Size(46, 46));
        // The range matches the percent scale of chance.
        this.host.setGraphRange(0, 100);


        // updateValue refreshes chance, and also the title in the NORMAL, not-live case, before
        // updateChance draws it.
        updateValue();
        updateChance();
    }

    @Override
    public void unbind() {
        DataBinder.unbind(this.weatherData, this.mode);
        this.weatherData.removeListener(DataKey.WEATHER_DAY_CHANCE_OF_RAIN, this);
        this.weatherData.removeListener(DataKey.WEATHER_NIGHT_CHANCE_OF_RAIN, this);
        this.weatherData = null;
        // unbind dereferences both providers, so it must follow a resume. Afterwards they stay
        // null until the next resume.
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
    public void setEnabled(boolean enabled) {
        this.live = enabled;
        updateValue();
        updateChance();
    }

    @Override
    public void pause() {
        updateValue();
        updateChance();
    }

    @Override
    public void resume() {
        this.weatherData = (WeatherData)DataManager.getInstance().getProvider(ProviderType.WEATHER);
        DataBinder.bind(this.weatherData, this.mode);
        this.weatherData.addListener(DataKey.WEATHER_DAY_CHANCE_OF_RAIN, this);
        this.weatherData.addListener(DataKey.WEATHER_NIGHT_CHANCE_OF_RAIN, this);
        this.previewWeather = (PreviewWeather)DataManager.getInstance().getProvider(ProviderType.PREVIEW_WEATHER);
        this.previewWeather.start();

        // The providers must already be assigned here, because even getPreviewChance reads sunrise
        // and sunset from weatherData.
        updateValue();
        loadGraph();
    }

    public final void loadGraph() {
        graphOptions = new CurvedGraphWidget.Options();
        graphOptions.graphType = CurvedGraphWidget.GraphType.NORMAL_FILL;
        graphOptions.center = new Point(97, 97);
        graphOptions.radius = 86;
        // Start plus sweep is 132 + 276 = 408, so the arc ends 48 degrees past a full turn and
        // leaves an 84-degree gap.
        graphOptions.startAngle = 132;
        graphOptions.sweepAngle = 276;
        graphOptions.width = 16f;
        graphOptions.dotRadius = 16f;
        graphOptions.activeColor = graphColor;
        graphOptions.baseColor = ColorParser.parse("#3B3B3C100%");


        rainIcon = bitmapLoader.load("Complications icon/Weather icon/big_info_ic_water_rain.png");
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        // The copy is mutable ARGB_8888 so a Canvas can draw into it. Drawing it onto itself
        // through the SRC_IN filter recolours it to iconColor while keeping its alpha.
        rainIcon = rainIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(rainIcon);
        canvas.drawBitmap(rainIcon, 0, 0, paint);


        // Tinted the same way. showNoData displays this one in place of the graph.
        rainNoDataIcon = bitmapLoader.load("Complications icon/Weather icon/big_info_ic_water_rain_no_data.png");
        paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        rainNoDataIcon = rainNoDataIcon.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(rainNoDataIcon);
        canvas.drawBitmap(rainNoDataIcon, 0, 0, paint);

    }

    public final int getPreviewChance() {
        // Only a result of 1 selects the day figure. Any other result returns the night figure.
        int dayState = WeatherData.compareSunTime(System.currentTimeMillis(), this.weatherData.getSunriseTime(), this.weatherData.getSunsetTime());
        if (dayState == 1) {
            return this.previewWeather.getDayChanceOfRain();
        }
        return this.previewWeather.getNightChanceOfRain();
    }

    public final int getChance() {
        int dayState = WeatherData.compareSunTime(System.currentTimeMillis(), this.weatherData.getSunriseTime(), this.weatherData.getSunsetTime());
        if (dayState == 1) {
            return this.weatherData.getDayChanceOfRain();
        }
        return this.weatherData.getNightChanceOfRain();
    }

    @Override
    public void onDataChanged(DataEvent dataEvent, DataValue dataValue) {
        if (this.host == null) {
            return;
        }
        if (!(dataEvent.contains(DataKey.WEATHER_DAY_CHANCE_OF_RAIN) || dataEvent.contains(DataKey.WEATHER_NIGHT_CHANCE_OF_RAIN))) {
            return;
        }
        // Either key re-reads the chance of the current period, so a change of the other period's
        // value does not replace it.
        this.chance = getChance();
        this.updateChance();
    }

    public final void updateChance() {
        // The no-data check reads the live chance, not the chance field, and applies only in
        // NORMAL mode. In every other mode the stored chance is drawn.
        if (getChance() == WeatherData.INVALID_VALUE && mode == ComplicationConfig.NORMAL) {
            showNoData();
        } else {
            if (String.valueOf(chance).isEmpty()) {
                showNoData();
            } else {
                // Switches away from the no-data layout by hiding ICON and showing the graph and
                // its icon.
                host.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
                host.setSlotVisible(SimpleCircleComplicationItem.Slot.GRAPH, true);
                host.setSlotVisible(SimpleCircleComplicationItem.Slot.GRAPH_ICON, true);

                ComplicationText.TextBuilder textBuilder = new ComplicationText.TextBuilder();
                // Example: chance 37.6 rounds to 38, so the value text is "38" with length 2,
                // while the graph receives the unrounded 37.6.
                textBuilder.setText(String.valueOf(Math.round(chance)));
                ComplicationText text = textBuilder.build();
                host.setValue(text, String.valueOf(Math.round(chance)).length());
                host.setGraphValue(chance);
            }
        }
    }

    public final void showNoData() {
        // Resets every slot, then shows only the background with the no-data icon at 96 by 96.
        host.setSlotsVisible(false);
        host.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        host.setEmptyImage(rainNoDataIcon, new Size(96, 96));
    }


    public final void updateValue() {
        if (this.mode == ComplicationConfig.NORMAL && !this.live) {
            // The title is set only in this branch, so in preview use the host keeps whatever
            // title it had.
            this.host.setTitle(weatherData.getChanceOfRainDescription(null));
            this.chance = getChance();
        } else {
            this.chance = getPreviewChance();
        }
    }
}

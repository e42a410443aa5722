/*
 * Shows the current weather icon and temperature, taken from the live weather provider or a
 * preview weather provider depending on mode and the setEnabled flag. resume obtains both
 * providers and subscribes to the icon number and current temperature keys. bind sets the tap
 * intent and draws, and each data change or setEnabled call redraws, reloading the icon image from
 * assets every time. A temperature equal to NO_DATA switches to a fixed no-data image instead.
 * unbind releases and nulls both providers.
 */
package app.complication.ui;

import android.content.Context;
import android.content.Intent;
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
import app.util.ImageLoader;
import app.watch.complication.SimpleCircleComplicationItem;

import java.util.ArrayList;

public class WeatherComplication implements Complication, DataListener {
    public WeatherData weatherData;
    public PreviewWeather preview;

    public ComplicationConfig mode;
    public ComplicationView view = null;
    public ImageLoader iconLoader;
    public boolean visible = true;

    /**
     * Hold the last icon number and temperature read. temperature is a float but always holds a
     * whole number, because its initial value and every read are cast to int.
     */
    public int iconNumber = WeatherData.NO_DATA;
    public float temperature = WeatherData.NO_DATA.intValue();

    public WeatherComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;
        this.iconLoader = new ImageLoader(context);
    }

    @Override
    public void resume() {
        weatherData = (WeatherData) DataManager.getInstance().getProvider(ProviderType.WEATHER);
        DataBinder.bind(weatherData, mode);
        weatherData.addListener(DataKey.WEATHER_ICON_NUMBER, this);
        weatherData.addListener(DataKey.WEATHER_CURRENT_TEMPERATURE, this);

        preview = (PreviewWeather) DataManager.getInstance().getProvider(ProviderType.PREVIEW_WEATHER);
        preview.start();
    }

    @Override
    public void pause() {

    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;

        // set up content
        view.setTapIntent((new Intent())
            .setAction("com.samsung.android.weather.intent.action.DETAIL")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("externalFrom",0x110)
            .putExtra("type","weather"));

        // Unlike the health complications, the tap here is a prebuilt intent with a detail action
        // and extras rather than a tap listener. Drawing follows once it is set.
        updateTemperature();
    }

    @Override
    public void unbind() {
        DataBinder.unbind(weatherData, mode);
        weatherData.removeListener(DataKey.WEATHER_ICON_NUMBER, this);
        weatherData.removeListener(DataKey.WEATHER_CURRENT_TEMPERATURE, this);
        weatherData = null;

        preview.release();
        preview = null;

        if (view != null)
            view.setSlotsVisible(false);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setEnabled(boolean visible) {
        this.visible = visible;

        updateTemperature();
    }

    public final String iconPath() {
        // Uses weatherData even when the icon number came from the preview, so this must only be
        // called between resume and unbind, while weatherData is non-null.
        return "Weather/Weather ic/big_info_weather_ic_" + weatherData.getIconName(iconNumber) + ".png";
    }

    public final void updateTemperature() {
        // The title, built from an empty list, is set only on the live path.
        if (mode == ComplicationConfig.NORMAL && !visible) {
            iconNumber = weatherData.getIconNumber();
            temperature = (int) weatherData.getTemperature();

            view.setTitle(weatherData.buildTitle(new ArrayList<>()));
        } else {
            iconNumber = preview.getIconNumber();
            temperature = (int) preview.getTemperature();
        }

        // NO_DATA is checked after the int cast, on both live and preview values.
        if ((int) temperature == WeatherData.NO_DATA) {
            showNoData();
            return;
        }

        // Example: 23.7 is stored as 23 and rendered as " 23°". The length passed below is then 4
        // - 2 = 2, the characters between the leading space and the degree sign, so "-5" also
        // counts as 2.
        String temperatureText = " " + (int) temperature + "°";

        view.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
        // The icon bitmap is loaded again on every redraw rather than kept between calls.
        view.setPreview(iconLoader.load(iconPath()), new Size(46, 46));

        ComplicationText.TextBuilder value1 = new ComplicationText.TextBuilder();
        value1.setText(temperatureText);
        ComplicationText value1Text = value1.build();
        view.setValue(value1Text, temperatureText.length() - 2);
    }

    /**
     * Hides all slots and shows only the background slot, with a fixed no-data image at 96 by 96.
     */
    public final void showNoData() {
        view.setSlotsVisible(false);
        view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        view.setEmptyImage(iconLoader.load("Complications icon/big_info_ic_weather_no_data.png"), new Size(96, 96));
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (view == null)
            return;

        // Redraws on any event, because both subscribed keys feed the same icon and temperature
        // display.
        updateTemperature();
    }
}

/*
 * Shows the next sunrise or sunset time in a complication slot and opens a weather detail screen
 * when tapped. resume() subscribes to time zone, sunrise and sunset on the weather provider and to
 * 24-hour mode and AM/PM position on the time provider. It also starts a weather preview, picks
 * the sun icon and loads a no-data icon. bind() and every data change redraw the icon and text. A
 * compareSunTime result of 1 selects sunset and anything else selects sunrise. Live times are used
 * only in NORMAL mode while ambient is false; otherwise preview times are used. updateIcon() reads
 * live weatherData, so resume() must precede bind().
 */
package app.complication.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Size;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.PreviewWeather;
import app.data.ProviderType;
import app.data.TimeData;
import app.data.WeatherData;
import app.text.ComplicationText;
import app.util.ImageLoader;
import app.watch.complication.SimpleCircleComplicationItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherSunComplication implements Complication, DataListener {

    public ComplicationConfig displayMode;

    public WeatherData weatherData;
    public PreviewWeather weatherPreview;
    public TimeData timeData;

    public Bitmap noDataIcon;

    public Context context;

    /**
     * Set from setEnabled. While true, updateText() uses preview times and leaves the title
     * untouched.
     */
    public boolean ambient = true;

    /**
     * This is the loader used for the sun icon and the no-data icon.
     */
    public ImageLoader icon;

    public ComplicationView slot = null;

    public Bitmap sunIcon;


    // 생성자
    public WeatherSunComplication(Context context, ComplicationConfig mode) {
        this.context = context;
        this.displayMode = mode;

        icon = new ImageLoader(context);
    }


    @Override
    public void setEnabled(boolean enabled) {
        ambient = enabled;

        updateText();

    }


    /**
     * Does nothing; the slot is redrawn from bind(), setEnabled and data events.
     */
    @Override
    public void refresh() {
    }


    @Override
    public void bind(ComplicationView slot) {
        this.slot = slot;

        // 나가기
        slot.setTapIntent(new Intent()
                .setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("externalFrom", 0x110)
                .putExtra("type", "sun"));

        // sunIcon must be chosen before setPreview reads it.
        updateIcon();
        this.slot.setPreview(sunIcon, new Size(46,46));
        updateText();
    }


    @Override
    public void unbind() {
        // 실제 데이터 사용 종료
        DataBinder.unbind(weatherData, displayMode);
        weatherData.removeListener(DataKey.WEATHER_TIMEZONE, this);
        weatherData.removeListener(DataKey.WEATHER_SUNRISE_TIMESTAMP, this);
        weatherData.removeListener(DataKey.WEATHER_SUNSET_TIMESTAMP, this);
        weatherData = null;

        DataBinder.unbind(timeData, displayMode);
        timeData.removeListener(DataKey.IS_24HOUR_MODE, this);
        timeData.removeListener(DataKey.AMPM_POSITION2, this);
        timeData = null;

        // The preview is released after both live providers are unbound.
        weatherPreview.release();
        weatherPreview = null;

        if (slot != null) {
            slot.setSlotsVisible(false);
        }
    }


    @Override
    public void pause() {
    }


    @Override
    public void resume() {
        // 실제 데이터 사용 시작
        weatherData = (WeatherData) (DataManager.getInstance().getProvider(ProviderType.WEATHER));
        DataBinder.bind(weatherData, displayMode);
        weatherData.addListener(DataKey.WEATHER_TIMEZONE, this);
        weatherData.addListener(DataKey.WEATHER_SUNRISE_TIMESTAMP, this);
        weatherData.addListener(DataKey.WEATHER_SUNSET_TIMESTAMP, this);

        // 프리뷰 데이터 사용 시작
        weatherPreview = (PreviewWeather) (DataManager.getInstance().getProvider(ProviderType.PREVIEW_WEATHER));
        weatherPreview.start();

        // 실제 데이터 사용 시작
        timeData = (TimeData) (DataManager.getInstance().getProvider(ProviderType.TIME));
        DataBinder.bind(timeData, displayMode);
        timeData.addListener(DataKey.IS_24HOUR_MODE, this);
        timeData.addListener(DataKey.AMPM_POSITION2, this);

        updateIcon();

        // Only the no-data branch of updateText() uses this, so it can load after updateIcon().
        noDataIcon = icon.load("Complications icon/Weather icon/big_info_ic_sunset_no_data.png");
    }


    public final String formatTime(long time) {
        // The long is cast to int before comparing with NO_DATA; a match returns the no-info
        // string instead of a time.
        if ((int) time == WeatherData.NO_DATA.intValue())
            return context.getString(R.string.compl_data_no_info);

        // 텍스트
        String rv;

        Date date = new Date(time);
        String timeFormat;
        if (timeData.is24HourMode())
            timeFormat = "HH:mm";
        else
            timeFormat = "hh:mm";

        // SimpleDateFormat uses the device's default time zone and locale. For 18:30, 24-hour mode
        // gives "18:30" and otherwise "06:30", with no AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        rv = sdf.format(date);

        return rv;
    }


    /**
     * Picks the target timestamp from live or preview data, then shows either the no-data layout
     * or the formatted time. Only the live path sets a title, using sunset or sunrise wording that
     * matches the chosen time.
     */
    public final void updateText() {
        long targetTimestamp;

        // NORMAL AOD 제외하고 적용
        if (displayMode == ComplicationConfig.NORMAL && !ambient) {
            // 실제 데이터
            if (WeatherData.compareSunTime(System.currentTimeMillis(), weatherData.getSunriseTime(), weatherData.getSunsetTime()) == 1) {
                targetTimestamp = weatherData.getSunsetTime();
                slot.setTitle(weatherData.getSunsetTitle(timeData.is24HourMode()));
            } else {
                targetTimestamp = weatherData.getSunriseTime();
                slot.setTitle(weatherData.getSunriseTitle(timeData.is24HourMode()));
            }
        } else {
            // 프리뷰 데이터
            if (WeatherData.compareSunTime(System.currentTimeMillis(), weatherPreview.getSunriseTime(), weatherPreview.getSunsetTime()) == 1) {
                targetTimestamp = weatherPreview.getSunsetTime();
            } else {
                targetTimestamp = weatherPreview.getSunriseTime();
            }
        }

        // NO DATA
        if (targetTimestamp == WeatherData.NO_DATA.intValue()) {
            // With no time, every slot is hidden except the background, which shows the 96x96
            // no-data image.
            slot.setSlotsVisible(false);
            slot.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
            slot.setEmptyImage(noDataIcon, new Size(96, 96));
        } else {
            // With a time, the layout switches from the centred ICON to TOP_ICON with value text.
            slot.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
            slot.setSlotVisible(SimpleCircleComplicationItem.Slot.TOP_ICON, true);

            String timeStr = formatTime(targetTimestamp);
            ComplicationText.TextBuilder builder = new ComplicationText.TextBuilder();
            builder.setText(timeStr);
            ComplicationText text = builder.build();
            // The text length is passed along with the text.
            slot.setValue(text, timeStr.length());
        }

    }

    /**
     * Unlike updateText(), this always compares the current time against live weatherData, even in
     * preview mode.
     */
    public final void updateIcon() {

        // 일출/일몰 아이콘
        if (WeatherData.compareSunTime(System.currentTimeMillis(), weatherData.getSunriseTime(), weatherData.getSunsetTime()) == 1) {
            sunIcon = icon.load("Complications icon/Weather icon/big_info_ic_sunset.png");
        } else {
            sunIcon = icon.load("Complications icon/Weather icon/big_info_ic_sunrise.png");
        }
    }


    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (slot == null) return;

        // Every event loads the sun icon again through the loader and resets the preview before
        // the text is redrawn.
        updateIcon();
        slot.setPreview(sunIcon,new Size(46,46));
        updateText();
    }
}

/*
 * Drives a round watch complication showing a world-clock city, its local hour and minute and, in
 * 12-hour mode, an AM/PM marker. resume() starts a preview clock, subscribes to the world-clock
 * source, reads the chosen city's zone and then gets a time provider for that zone. A city change
 * replaces the time provider for the new zone. Time events only recompute the fields.
 * updateFromData() copies data into the hour, minute, amPm and cityName fields, and refresh()
 * draws those fields into the view.
 */
package app.complication.ui;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

import app.watch.complication.SimpleCircleComplicationItem;
import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.PreviewTime;
import app.data.ProviderType;
import app.data.TimeData;
import app.data.WorldClockData;
import app.text.ComplicationText;

import java.util.Date;

/**
 * Shows a city name, its local time and, in 12-hour mode, an AM/PM marker. resume() order matters:
 * the world clock source must exist before its city's zone is read, and timeZone must be set
 * before registerTimeListeners() uses it.
 */
public class WorldClockComplication implements Complication, DataListener {

    public boolean visible = true;
    /**
     * Used to format the AM/PM marker and as the key of the time provider. updateFromData() resets
     * it from the city on each call, then switches it to Europe/London on the preview branch.
     */
    public TimeZone timeZone;
    public Context context;
    public ComplicationConfig mode;

    public WorldClockData worldClockData;
    public TimeData timeData;
    public PreviewTime previewTime;

    public int hour;
    public int minute;
    /**
     * Upper-cased marker produced by the "aa" pattern in the default locale.
     */
    public String amPm;
    public String cityName;

    public ComplicationView view = null;

    public WorldClockComplication(Context context, ComplicationConfig mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void bind(ComplicationView complicationView) {
        view = complicationView;
        // The tap intent comes from the world-clock source and is set again whenever the city
        // changes.
        view.setTapIntent(worldClockData.getTapIntent());

        updateFromData();
        refresh();
    }

    @Override
    public void unbind() {
        // Leaves timeData null, so refresh() and updateFromData() must not run after unbind().
        unregisterListeners();
        DataBinder.unbind(worldClockData, mode);
        worldClockData.removeListener(DataKey.WORLDCLOCK_CITYINFO, this);
        worldClockData = null;

        // Releases the preview clock started in resume(), so resume() and unbind() must alternate.
        previewTime.release();
        previewTime = null;

        if(view != null){
            view.setSlotsVisible(false);
        }

    }

    @Override
    public void pause() {

    }

    @Override
    public void setEnabled(boolean isVisible) {
        this.visible = isVisible;

        updateFromData();
        refresh();

    }

    public void onClick() {
        // Needs worldClockData, which exists only between resume() and unbind().
        worldClockData.launch(this.context);
    }

    @Override
    public void resume() {
        // The preview provider is requested with the Europe/London key and set to that zone, so
        // preview digits match the AM/PM marker that updateFromData() computes in that zone.
        previewTime = (PreviewTime) DataManager.getInstance().getProvider(ProviderType.PREVIEW_TIME, "Europe/London");
        previewTime.start();
        previewTime.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        registerWorldClockListener();
        // Must follow registerWorldClockListener(), which assigns the worldClockData read here.
        setTimeZoneId(worldClockData.getCityInfo().getTimeZoneId());
        registerTimeListeners();
        // Runs before bind() as well, and at that point view is still null.
        updateFromData();
    }

    public final void unregisterListeners() {
        // Mirrors registerTimeListeners() by unbinding and removing all three keys before dropping
        // the field.
        DataBinder.unbind(timeData, mode);
        timeData.removeListener(DataKey.HOUR_0_23, this);
        timeData.removeListener(DataKey.MINUTE, this);
        timeData.removeListener(DataKey.IS_24HOUR_MODE, this);
        timeData = null;
    }

    public final void registerTimeListeners(){
        // The time provider is requested with the zone's id as its key.
        timeData = (TimeData) DataManager.getInstance().getProvider(ProviderType.TIME, this.timeZone.getID());
        DataBinder.bind(timeData, mode);

        // The provider obtained under the zone id is also given the zone object explicitly.
        timeData.setTimeZone(timeZone);

        timeData.addListener(DataKey.HOUR_0_23, this);
        timeData.addListener(DataKey.MINUTE, this);
        timeData.addListener(DataKey.IS_24HOUR_MODE, this);
    }

    public final void registerWorldClockListener() {
        worldClockData = (WorldClockData) DataManager.getInstance().getProvider(ProviderType.WORLDCLOCK);
        DataBinder.bind(worldClockData, mode);
        worldClockData.addListener(DataKey.WORLDCLOCK_CITYINFO, this);
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (view == null) return;
        if(event.contains(DataKey.WORLDCLOCK_CITYINFO)){
            // City changed: re-register the time source for the new time zone.
            setCityName(worldClockData.getCityInfo().getName());
            setTimeZoneId(worldClockData.getCityInfo().getTimeZoneId());
            // The old provider is released before the new one is requested, because both would
            // share the single timeData field.
            unregisterListeners();
            registerTimeListeners();
            view.setTapIntent(worldClockData.getTapIntent());
            updateFromData();
            refresh();
            }else if(event.contains(DataKey.HOUR_0_23) || event.contains(DataKey.MINUTE) || event.contains(DataKey.IS_24HOUR_MODE)){
            updateFromData();
            refresh();
        }
    }


    public final void updateAmPm(long time) {
        // Formatting in timeZone makes the marker follow the city's or preview's zone rather than
        // the device zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("aa", ULocale.getDefault());
        simpleDateFormat.setTimeZone(this.timeZone);
        this.amPm = simpleDateFormat.format(new Date(time)).toUpperCase();
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final void setHour(int hour) {
        this.hour = hour;
    }

    public final void setMinute(int minute) {
        this.minute = minute;
    }

    public final void setTimeZoneId(String timeZoneId) {
        this.timeZone = TimeZone.getTimeZone(timeZoneId);
    }

    @Override
    public final void refresh() {
        view.setSlotsVisible(false);
        // Shows only the background slot before writing the city, time and marker texts.
        view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);

        ComplicationText.TextBuilder cityTextBuilder = new ComplicationText.TextBuilder();
        cityTextBuilder.setColor("#9092FF100%");
        cityTextBuilder.setText(String.format("%s", this.cityName));
        cityTextBuilder.setBold();
        ComplicationText cityText = cityTextBuilder.build();
        this.view.setText(cityText);

        ComplicationText.TextBuilder timeTextBuilder = new ComplicationText.TextBuilder();
        // %02d pads the minute, so 9 and 5 become "9:05" with length 4, and 12 and 30 become
        // "12:30" with length 5.
        timeTextBuilder.setText(String.format("%d:%02d", this.hour, this.minute));
        ComplicationText timeText = timeTextBuilder.build();
        this.view.setValue(timeText, String.format("%d:%02d", this.hour, this.minute).length());


        // The 24-hour check always reads the live provider, even when the digits come from the
        // preview clock. In 24-hour mode no secondary text is set.
        if(!timeData.is24HourMode()){
            ComplicationText.TextBuilder amPmTextBuilder = new ComplicationText.TextBuilder();
            amPmTextBuilder.setText(this.amPm);
            ComplicationText amPmText = amPmTextBuilder.build();
            this.view.setSecondaryText(amPmText);
        }

    }

    // Live time data in normal mode when not visible, otherwise preview time.
    public final void updateFromData() {
        // City and zone are re-read on every call, which undoes any earlier Europe/London
        // override.
        setCityName(worldClockData.getCityInfo().getName());
        setTimeZoneId(worldClockData.getCityInfo().getTimeZoneId());

        if (this.mode == ComplicationConfig.NORMAL && visible == false) {
            // The live provider's 24-hour setting picks getHour24 or getHour12, so 15:00 shows as
            // 15 or 3.
            setHour(this.timeData.is24HourMode() ? this.timeData.getHour24() : this.timeData.getHour12());
            setMinute(timeData.getMinute());
            updateAmPm(timeData.getTimeMillis());
            this.view.setTitle(worldClockData.getTitle());
        } else {
            // The mode still comes from the live timeData, while the hour and minute come from
            // previewTime.
            setHour(this.timeData.is24HourMode() ? this.previewTime.getHour24() : this.previewTime.getHour12());
            setMinute(previewTime.getMinute());
            // The AM/PM marker of the preview clock's zone, as its hour.
            setTimeZoneId("Europe/London");
            updateAmPm(previewTime.getTimeMillis());
        }
    }
}

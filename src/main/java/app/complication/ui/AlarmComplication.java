/*
 * Shows the time of the next alarm in a circular complication slot. resume() gets the alarm, time
 * and preview-alarm providers from DataManager, binds them for the configured mode and builds the
 * tinted icons. bind() then attaches the host, sets the tap intent and draws, and it needs those
 * objects from resume(). Each later entry point (refresh, setEnabled, pause and data callbacks)
 * re-reads alarmTime through updateAlarmTime() and redraws through render(). unbind() removes the
 * listeners and nulls the models, so resume() has to run again before the next bind().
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

import app.data.AlarmModel;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.PreviewAlarm;
import app.data.ProviderType;
import app.data.TimeData;
import app.config.ComplicationConfig;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.text.ComplicationText;
import app.watch.complication.SimpleCircleComplicationItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlarmComplication implements Complication, DataListener {

    public final ComplicationConfig mode;
    public final ImageLoader assetLoader;
    /**
     * setEnabled stores its argument here. While it is true, which is the starting value,
     * updateAlarmTime reads the preview source even in NORMAL mode.
     */
    public boolean ambient = true;
    public ComplicationView host = null;

    public AlarmModel alarmModel;
    public PreviewAlarm previewAlarm;

    /**
     * Epoch milliseconds passed to Date for formatting. In NORMAL mode, 0 or less means there is
     * no alarm and the no-data image is shown.
     */
    public long alarmTime = 0;
    public Bitmap alarmIcon;
    public Bitmap noDataAlarmIcon;
    public TimeData timeModel;
    /**
     * Parsed once per instance. loadIcons applies it through a SRC_IN filter, so only the alpha
     * shape of each icon is kept and it is filled with this color.
     */
    public final int tintColor = ColorParser.parse("#8587F2100%");

    public AlarmComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;
        assetLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView host) {
        this.host = host;
        // A tap sends this action. NEW_TASK lets the activity start outside any existing task.
        this.host.setTapIntent(new Intent().setAction("com.samsung.android.watch.alarm.SHOW_ALARMS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // alarmIcon is only set by loadIcons during resume(). If bind() runs first, the preview
        // gets null.
        this.host.setPreview(alarmIcon, new Size(46, 46));
        updateAlarmTime();
        render();
    }

    @Override
    public void unbind() {
        // Mirrors resume() step for step. It assumes resume() ran, because every model here is
        // dereferenced without a null check.
        DataBinder.unbind(alarmModel, mode);
        alarmModel.removeListener(DataKey.ALARM_TARGET, this);
        alarmModel = null;
        DataBinder.unbind(timeModel, mode);
        timeModel.removeListener(DataKey.MINUTE, this);
        timeModel.removeListener(DataKey.IS_24HOUR_MODE, this);

        timeModel = null;
        previewAlarm.release();
        previewAlarm = null;

        // host is null when unbind() runs without an earlier bind(). The slots are only hidden
        // when a host exists.
        if (host != null) {
            host.setSlotsVisible(false);
        }

    }

    @Override
    public void refresh() {
        updateAlarmTime();
        render();
    }

    @Override
    public void setEnabled(boolean enabled) {
        ambient = enabled;
        updateAlarmTime();
        render();
    }

    @Override
    public void pause() {
        updateAlarmTime();
        render();
    }

    @Override
    public void resume() {
        // Each cast needs the provider registered under that ProviderType to be of the cast class,
        // or a ClassCastException is thrown.
        alarmModel = (AlarmModel) DataManager.getInstance().getProvider(ProviderType.ALARM);
        DataBinder.bind(alarmModel, mode);
        alarmModel.addListener(DataKey.ALARM_TARGET, this);
        timeModel = (TimeData) DataManager.getInstance().getProvider(ProviderType.TIME);
        DataBinder.bind(timeModel, mode);
        timeModel.addListener(DataKey.MINUTE, this);
        // MINUTE ticks let the alarm time be re-read, and a change to IS_24HOUR_MODE causes a
        // redraw in the other clock format.
        timeModel.addListener(DataKey.IS_24HOUR_MODE, this);

        previewAlarm = (PreviewAlarm) DataManager.getInstance().getProvider(ProviderType.PREVIEW_ALARM);
        previewAlarm.start();
        // Every resume reloads and re-tints both icons, replacing the bitmaps made by the previous
        // resume.
        loadIcons();
    }

    public final void loadIcons() {

        alarmIcon = assetLoader.load("Complications icon/Time_Date icon/big_info_ic_alram.png");
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        // Canvas needs a mutable bitmap, so the loaded image is first copied as mutable ARGB_8888.
        alarmIcon = alarmIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(alarmIcon);
        canvas.drawBitmap(alarmIcon, 0, 0, paint);


        noDataAlarmIcon = assetLoader.load("Complications icon/Time_Date icon/big_info_ic_alram_no_data.png");
        Paint paintNoData = new Paint();
        paintNoData.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        noDataAlarmIcon = noDataAlarmIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvasNoData = new Canvas(noDataAlarmIcon);
        canvasNoData.drawBitmap(noDataAlarmIcon, 0, 0, paintNoData);

    }

    public final boolean isHostVisible() {
        return host != null && host.isVisible();
    }

    public final void render() {
        // The title is set on every render, including no-data renders, so alarmModel must be
        // non-null here.
        host.setTitle(alarmModel.getTitle());
        // No data is shown when the host is missing or hidden, or in NORMAL mode when alarmTime is
        // not positive. In other modes a non-positive time still goes on to be formatted.
        if ((alarmTime <= 0 && mode == ComplicationConfig.NORMAL) || !isHostVisible()) {
            renderNoData();
        } else if (String.valueOf(alarmTime).isEmpty()) {
            renderNoData();
        } else {
            // Hiding all slots first clears whatever the no-data path left visible. Then only the
            // background and the top icon come back.
            host.setSlotsVisible(false);
            host.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
            host.setSlotVisible(SimpleCircleComplicationItem.Slot.TOP_ICON, true);
            // "hh" is the 12-hour field with a leading zero, "HH" the 24-hour one. An alarm at 19:05
            // local time formats as "07:05" or "19:05", and its length of 5 is passed to setValue.
            SimpleDateFormat formatter = new SimpleDateFormat(timeModel.is24HourMode() ? "HH:mm" : "hh:mm", Locale.getDefault());
            String time = formatter.format(new Date(alarmTime));
            host.setValue(new ComplicationText.TextBuilder().setText(time).build(), time.length());
            // In 12-hour mode the day-period marker goes to the secondary text. The "a" pattern
            // gives the locale's marker, for example "pm", which is upper-cased to "PM".
            if (!timeModel.is24HourMode()) {
                formatter = new SimpleDateFormat("a", Locale.getDefault());
                String amPm = formatter.format(new Date(alarmTime));
                ComplicationText apmText = new ComplicationText.TextBuilder().setText(amPm.toUpperCase()).build();
                host.setSecondaryText(apmText);
            }
        }

    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        // Events that arrive before bind() are ignored, since render() needs a host.
        if (host == null) {
            return;
        }
        if (event.contains(DataKey.ALARM_TARGET)) {
            // The reported value is stored first, then updateAlarmTime() runs. Whatever that call
            // leaves in alarmTime is what render() draws.
            alarmTime = value.getLong();
            updateAlarmTime();
        } else if (event.contains(DataKey.MINUTE) && alarmTime != 0) {
            updateAlarmTime();
        }
        render();
    }

    /**
     * Hides every slot except the background and shows the no-data icon at 96x96. The title was
     * already set by render().
     */
    public final void renderNoData() {
        host.setSlotsVisible(false);
        host.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        host.setEmptyImage(noDataAlarmIcon, new Size(96, 96));

    }

    public final void updateAlarmTime() {
        // The live alarm model is used only in NORMAL mode with ambient false. That path also
        // refreshes the title, so host must already be bound.
        if (mode != ComplicationConfig.NORMAL || ambient) {
            alarmTime = previewAlarm.getAlarmTime();
        } else {
            host.setTitle(alarmModel.getTitle());
            alarmTime = alarmModel.getAlarmTime();
        }
    }
}

/*
 * Displays the day of month and an abbreviated weekday, taken from either the time provider or a
 * preview clock, and opens a calendar activity on tap. resume fetches the time, preview-time and
 * language providers from DataManager, registers for DAY and DAY_OF_WEEK changes and builds
 * locale-specific formatters. bind and every update path read these, so resume must run before
 * bind. updateTime picks the clock source from mode and live, and updateText renders the stored
 * time into the title, text and value slots. unbind undoes the resume registrations and nulls the
 * providers, so a later bind needs another resume first.
 */
package app.complication.ui;

import android.content.Context;
import android.content.Intent;
import android.icu.text.DateTimePatternGenerator;
import android.icu.text.SimpleDateFormat;
import android.icu.util.ULocale;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.LanguageData;
import app.data.PreviewTime;
import app.data.ProviderType;
import app.data.TimeData;
import app.text.ComplicationText;
import app.watch.complication.SimpleCircleComplicationItem;

import java.util.Date;
import java.util.Locale;

public class DateComplication
implements Complication, DataListener {
    public Context context;
    public SimpleDateFormat dayOfWeekFormat = null;
    public SimpleDateFormat dayFormat = null;
    public LanguageData languageData;
    /**
     * Epoch milliseconds copied from whichever clock updateTime chose. updateText formats only
     * this value, so the display shows the old time until updateTime runs again.
     */
    public long time = 0;
    public ComplicationView host = null;
    public ComplicationConfig mode;
    public TimeData timeData;
    public PreviewTime previewTime;
    /**
     * Starts true, which makes updateTime read the preview clock. Only setEnabled changes it.
     */
    public boolean live = true;

    public DateComplication(Context context, ComplicationConfig mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void bind(ComplicationView comp) {
        this.host = comp;
        host.setTapIntent(new Intent().setAction("android.intent.action.MAIN").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClassName("com.samsung.android.calendar", "com.samsung.android.app.calendar.view.daily.DailyActivity"));
        updateTime();
        updateText();
    }

    @Override
    public void unbind() {
        DataBinder.unbind(this.timeData, this.mode);
        this.timeData.removeListener(DataKey.DAY, this);
        this.timeData.removeListener(DataKey.DAY_OF_WEEK, this);
        this.timeData = null;
        // The preview clock started in resume is released here. unbind dereferences both
        // providers, so it must follow a resume.
        this.previewTime.release();
        this.previewTime = null;
        DataBinder.unbind(this.languageData, this.mode);
        if (this.host != null) {
            this.host.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {
        updateText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.live = enabled;
        updateTime();
        updateText();
    }

    @Override
    public void pause() {
        updateText();
    }

    @Override
    public void resume() {
        this.timeData = (TimeData)DataManager.getInstance().getProvider(ProviderType.TIME);
        DataBinder.bind(this.timeData, this.mode);
        this.timeData.addListener(DataKey.DAY, this);
        this.timeData.addListener(DataKey.DAY_OF_WEEK, this);
        this.previewTime = (PreviewTime)DataManager.getInstance().getProvider(ProviderType.PREVIEW_TIME);
        this.previewTime.start();
        this.languageData = (LanguageData)DataManager.getInstance().getProvider(ProviderType.LANGUAGE);
        DataBinder.bind(this.languageData, this.mode);
        // Both formats come from the language provider's locale id, so a language change only
        // takes effect at the next resume.
        ULocale uLocale = new ULocale(this.languageData.getLocaleId());
        DateTimePatternGenerator dateTimePatternGenerator = DateTimePatternGenerator.getInstance(uLocale);
        // getBestPattern turns the skeletons "eee" (abbreviated weekday) and "dd" (two-digit day
        // of month) into the locale's own pattern, which may add literal characters.
        String dateOfWeekPattern = dateTimePatternGenerator.getBestPattern("eee");
        this.dayOfWeekFormat = new SimpleDateFormat(dateOfWeekPattern, uLocale);
        String dateOfMonthPattern = dateTimePatternGenerator.getBestPattern("dd");
        this.dayFormat = new SimpleDateFormat(dateOfMonthPattern, uLocale);
    }

    public final void updateText() {
        // Uppercasing uses English case rules whatever the display locale is, so the result does
        // not depend on the device's default locale.
        String dayOfWeek = this.dayOfWeekFormat.format(new Date(this.time)).toUpperCase(Locale.ENGLISH);
        String day = this.dayFormat.format(new Date(this.time));
        this.host.setTitle(this.context.getString(R.string.compl_name_date) + " " + day);
        // Hiding every slot and then showing only BACKGROUND resets whatever slot state an earlier
        // call left.
        this.host.setSlotsVisible(false);
        this.host.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        ComplicationText.TextBuilder textBuilder = new ComplicationText.TextBuilder();
        textBuilder.setColor("#1BC29E100%");
        textBuilder.setText(dayOfWeek);
        textBuilder.setBold();
        ComplicationText textAA = textBuilder.build();
        this.host.setText(textAA);
        ComplicationText.TextBuilder textBuilder2 = new ComplicationText.TextBuilder();
        textBuilder2.setText(day);
        ComplicationText textB = textBuilder2.build();
        // The second argument is the character count of the day string, for example 2 for "07".
        this.host.setValue(textB, day.length());
    }

    public final void updateTime() {
        // The time provider is read only in NORMAL mode with live false. Every other combination,
        // including the default live true, reads the preview clock.
        if (this.mode == ComplicationConfig.NORMAL && !this.live) {
            this.timeData.refreshTime();
            this.timeData.refreshDate();
            this.time = this.timeData.getTimeMillis();
        } else {
            this.previewTime.refreshTime();
            this.previewTime.refreshDate();
            this.time = this.previewTime.getTimeMillis();
        }
    }

    @Override
    public void onDataChanged(DataEvent dataEvent, DataValue dataValue) {
        if (this.host == null) {
            return;
        }
        // Events that carry neither key are ignored, so other keys from the time provider do not
        // cause a reformat.
        if (!(dataEvent.contains(DataKey.DAY_OF_WEEK) || dataEvent.contains(DataKey.DAY))) {
            return;
        }
        this.updateTime();
        this.updateText();
    }
}

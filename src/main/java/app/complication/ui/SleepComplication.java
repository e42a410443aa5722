/*
 * Shows the last sleep duration as hours and minutes over a sleep graph in a circular
 * complication. resume() loads the tinted icon, binds the health model, starts its preview and
 * seeds sleepMillis and sleepSessions from the live model. It also binds the language and time
 * models, whose values are never read here; their events only cause a refresh. bind() installs a
 * tap handler, turns on the sleep background layers and draws. Every event from a bound key, as
 * well as refresh() and setEnabled(), runs updateSleep() and then render(), while pause() does
 * nothing.
 */
package app.complication.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.util.Size;

import com.samsung.android.watch.watchface.data.ModelHealth;
import com.samsung.android.watch.watchface.data.RangedLongValue;
import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;

import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.LanguageData;
import app.data.HealthPreview;
import app.data.ProviderType;
import app.data.TimeData;
import app.config.ComplicationConfig;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.text.ComplicationText;
import app.watch.complication.SimpleCircleComplicationItem;
import app.watch.face.common.core.complication.provider.link.DeepLinkUri;

import java.util.ArrayList;
import java.util.Locale;

public class SleepComplication implements Complication, DataListener {

    public Context context;
    public ComplicationConfig mode;
    public boolean ambient = true;
    public ComplicationView host = null;


    public ModelHealth healthModel;
    public HealthPreview previewHealth;
    public LanguageData languageModel;
    public ImageLoader assetLoader;

    /**
     * The value of ModelHealth.INVALID_VALUE taken as an int and widened marks missing data.
     * render() compares against the same expression.
     */
    public long sleepMillis = ModelHealth.INVALID_VALUE.intValue();
    /**
     * The sessions are passed to host.setGraph together with sleepMillis on every updateSleep
     * call.
     */
    public ArrayList<RangedLongValue> sleepSessions = new ArrayList<RangedLongValue>();
    public TimeData timeModel;

    /**
     * Set by computeHoursMinutes from sleepMillis just before any value is drawn.
     */
    public int sleepHours = 0;
    public int sleepMinutes = 0;
    public Bitmap sleepIcon;
    public final int tintColor = ColorParser.parse("#5F67FA100%");

    public SleepComplication(Context context,
                             ComplicationConfig mode) {
        this.context = context;
        this.mode = mode;
        this.assetLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView host) {
        this.host = host;
        // A listener is used instead of a fixed intent so that the failure to resolve the deep
        // link can be caught.
        this.host.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {
                Intent intent = new Intent().setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(DeepLinkUri.build("tracker.sleep", "main"));

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no activity handles the deep link, an install prompt for the given
                    // package is shown instead.
                    GalaxyStoreAppInstallPopup.startInstallPopup(context, R.string.app_name_samsung_health, "com.samsung.android.wear.shealth");
                }
            }
        });

        // These five layers are turned on only here. Afterwards render and renderNoData toggle
        // just SLEEP_BG and SLEEP_TEXT.
        this.host.setSlotVisible(SimpleCircleComplicationItem.Slot.SLEEP_BG_BLACK, true);
        this.host.setSlotVisible(SimpleCircleComplicationItem.Slot.SLEEP_BG, true);
        this.host.setSlotVisible(SimpleCircleComplicationItem.Slot.SLEEP_STAR_BG, true);
        this.host.setSlotVisible(SimpleCircleComplicationItem.Slot.SLEEP_BG_DOT, true);
        this.host.setSlotVisible(SimpleCircleComplicationItem.Slot.SLEEP_CANVAS, true);

        // updateSleep() reads previewHealth, and the live path also reads healthModel, so resume()
        // must run before bind().
        updateSleep();
        render();

    }

    @Override
    public void unbind() {
        // Dereferences every model without a null check, so it assumes resume() ran.
        DataBinder.unbind(healthModel, mode);
        healthModel.removeListener(DataKey.HEALTH_SLEEP_VALUE, this);
        healthModel.removeListener(DataKey.HEALTH_SLEEP_SESSIONS, this);

        healthModel = null;
        previewHealth.release();
        previewHealth = null;
        DataBinder.unbind(timeModel, mode);
        timeModel.removeListener(DataKey.MINUTE, this);
        timeModel = null;

        DataBinder.unbind(languageModel, mode);
        languageModel.removeListener(DataKey.LANGUAGE_COUNTRY_CODE, this);
        languageModel = null;
        if (host != null) {
            host.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {
        updateSleep();
        render();
    }

    @Override
    public void setEnabled(boolean enabled) {
        ambient = enabled;
        updateSleep();
        render();
    }

    /**
     * Nothing is re-read or redrawn here; the next refresh, setEnabled call or data event does
     * that.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        loadIcon();

        healthModel = (ModelHealth) DataManager.getInstance().getProvider(ProviderType.HEALTH);
        DataBinder.bind(healthModel, mode);

        healthModel.addListener(DataKey.HEALTH_SLEEP_VALUE, this);
        healthModel.addListener(DataKey.HEALTH_SLEEP_SESSIONS, this);
        previewHealth = (HealthPreview) DataManager.getInstance().getProvider(ProviderType.PREVIEW_HEALTH);
        previewHealth.start();
        // These seeds come from the live model. With ambient still true, the first updateSleep
        // replaces them with preview data.
        sleepMillis = healthModel.getSleepMillis();
        sleepSessions = healthModel.getSleepSessions();


        languageModel = (LanguageData) DataManager.getInstance().getProvider(ProviderType.LANGUAGE);
        DataBinder.bind(languageModel, mode);

        languageModel.addListener(DataKey.LANGUAGE_COUNTRY_CODE, this);

        timeModel = (TimeData) DataManager.getInstance().getProvider(ProviderType.TIME);
        DataBinder.bind(timeModel, mode);
        timeModel.addListener(DataKey.MINUTE, this);


    }

    public final void loadIcon() {
        sleepIcon = assetLoader.load("Complications icon/Health icon/big_info_ic_sleep.png");
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        sleepIcon = sleepIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(sleepIcon);
        canvas.drawBitmap(sleepIcon, 0, 0, paint);
    }


    public final String formatSleepText() {
        String formatHourMin = context.getString(R.string.compl_data_sleep_format_hour_min);
        String formatMin = context.getString(R.string.compl_data_sleep_format_min);

        // Below one hour only the minutes format is used. For 0 h 45 min formatMin gets 45; for 7
        // h 45 min formatHourMin gets 7 and 45.
        if (sleepHours > 0) {
            return String.format(Locale.getDefault(), formatHourMin, sleepHours, sleepMinutes);
        }
        return String.format(Locale.getDefault(), formatMin, sleepMinutes);
    }

    public final boolean isHostVisible() {
        return host != null && host.isVisible();
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (host == null) {
            return;
        }
        // The event key is not checked, so health, language and minute events all trigger a full
        // re-read and redraw.
        updateSleep();
        render();
    }

    public final void render() {
        // Missing data in NORMAL mode, or a hidden or absent host, leads straight to the no-data
        // image without computing hours and minutes.
        if ((sleepMillis == ModelHealth.INVALID_VALUE.intValue() && mode == ComplicationConfig.NORMAL) || !isHostVisible()) {
            renderNoData();
        } else if (String.valueOf(sleepMillis).isEmpty()) {
            renderNoData();
        } else {
            computeHoursMinutes();
            // A duration under one minute, such as 59,999 ms, splits into 0 h 0 min and is drawn
            // as no data.
            if (sleepHours == 0 && sleepMinutes == 0) {
                renderNoData();
            } else {
                host.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
                // Shows the sleep background that renderNoData hides, then puts the formatted
                // duration in the sub-text.
                host.setSlotVisible(SimpleCircleComplicationItem.Slot.SLEEP_BG, true);
                ComplicationText subText = new ComplicationText.TextBuilder().setText(formatSleepText()).build();
                host.setSubText(subText);
            }
        }
    }

    public final void computeHoursMinutes() {
        // Example: 27,900,000 ms gives 7 hours; the remainder of 2,700,000 ms gives 45 minutes.
        sleepHours = (int) (sleepMillis / (60 * 60 * 1000));
        long remainder = sleepMillis - ((long) sleepHours * 60 * 60 * 1000);
        sleepMinutes = (int) (remainder / (60 * 1000));
        Log.d("Sleep", "value : " + sleepMillis + ", hour : " + sleepHours + ", minute" + sleepMinutes);

    }

    public final void renderNoData() {
        // There is no separate no-data icon, so the tinted sleep icon is reused. Only the text and
        // SLEEP_BG layers are hidden, and the other layers enabled in bind stay on.
        host.setEmptyImage(sleepIcon, new Size(96, 96));
        host.setSlotVisible(SimpleCircleComplicationItem.Slot.SLEEP_TEXT, false);
        host.setSlotVisible(SimpleCircleComplicationItem.Slot.SLEEP_BG, false);

    }

    public final void updateSleep() {
        // Preview data is used outside NORMAL mode or while ambient is true. Only the live path
        // updates the title.
        if (mode != ComplicationConfig.NORMAL || ambient) {
            sleepMillis = previewHealth.getSleepMillis();
            sleepSessions = previewHealth.getSleepSessions();
        } else {
            host.setTitle(healthModel.getSleepTitle());
            sleepMillis = healthModel.getSleepMillis();
            sleepSessions = healthModel.getSleepSessions();
        }

        // The graph is updated on every call, even when render() goes on to show no data, so host
        // must be non-null here.
        host.setGraph(sleepMillis, sleepSessions);
    }
}

/*
 * Shows how many reminders there are in a circular complication, or a no-data image when there are
 * none. resume() gets the reminder model and the preview provider, binds the model for the mode,
 * starts the preview and loads the tinted icons. bind() attaches the host, sets the tap intent and
 * a fixed title, then reads and draws. Refresh, setEnabled, pause and REMINDERS events each
 * re-read reminderCount through updateReminderCount() and redraw through render().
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

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.PreviewReminders;
import app.data.ProviderType;
import app.data.ReminderModel;
import app.config.ComplicationConfig;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.text.ComplicationText;
import app.watch.complication.SimpleCircleComplicationItem;

public class ReminderComplication implements Complication, DataListener {

    public final Context context;
    public final ComplicationConfig mode;
    public boolean ambient = true;
    public ComplicationView host = null;

    public ReminderModel reminderModel;
    public PreviewReminders previewReminders;
    public final ImageLoader assetLoader;
    public Bitmap reminderIcon;
    public Bitmap noDataReminderIcon;
    public final int tintColor = ColorParser.parse("#8587F2100%");


    /**
     * A count of 0 or less in NORMAL mode is drawn as no data.
     */
    public int reminderCount = 0;

    public ReminderComplication(Context context, ComplicationConfig mode) {
        this.context = context;
        this.mode = mode;
        assetLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView host) {
        this.host = host;
        // A tap starts the main entry of the given package. CLEAR_TASK, combined with NEW_TASK,
        // clears that package's existing task before the launch.
        this.host.setTapIntent(new Intent().setAction(Intent.ACTION_MAIN)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setPackage("com.samsung.android.app.reminder"));
        // This fixed title lasts only until a live read or a no-data render replaces it with one
        // of the model's titles.
        this.host.setTitle(context.getString(R.string.app_name_reminder));
        this.host.setPreview(reminderIcon, new Size(46, 46));
        // The count has to be read before render(), which decides between the value and the
        // no-data image from it.
        updateReminderCount();
        render();
    }


    @Override
    public void unbind() {
        // Assumes resume() ran; reminderModel and previewReminders are dereferenced without null
        // checks.
        DataBinder.unbind(reminderModel, mode);
        reminderModel.removeListener(DataKey.REMINDERS, this);
        reminderModel = null;

        previewReminders.release();
        previewReminders = null;

        if (host != null) {
            host.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {
        updateReminderCount();
        render();
    }

    @Override
    public void setEnabled(boolean enabled) {
        ambient = enabled;
        updateReminderCount();
        render();
    }

    @Override
    public void pause() {
        updateReminderCount();
        render();
    }

    @Override
    public void resume() {
        reminderModel = (ReminderModel) DataManager.getInstance().getProvider(ProviderType.REMINDERS);
        DataBinder.bind(reminderModel, mode);
        reminderModel.addListener(DataKey.REMINDERS, this);
        previewReminders = (PreviewReminders) DataManager.getInstance().getProvider(ProviderType.PREVIEW_REMINDERS);
        previewReminders.start();
        loadIcons();
    }

    public final void loadIcons() {
        reminderIcon = assetLoader.load("Complications icon/Time_Date icon/big_info_ic_reminder.png");
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        reminderIcon = reminderIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(reminderIcon);
        canvas.drawBitmap(reminderIcon, 0, 0, paint);

        noDataReminderIcon = assetLoader.load("Complications icon/Time_Date icon/big_info_ic_reminder_no_data.png");
        Paint paintNoData = new Paint();
        paintNoData.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        noDataReminderIcon = noDataReminderIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvasNoData = new Canvas(noDataReminderIcon);
        canvasNoData.drawBitmap(noDataReminderIcon, 0, 0, paintNoData);

    }

    public final boolean isHostVisible() {
        return host != null && host.isVisible();
    }

    public final void render() {
        // No data is shown when the host is absent or hidden, or in NORMAL mode when the count is
        // not positive. In preview modes a zero count is still drawn.
        if ((reminderCount <= 0 && mode == ComplicationConfig.NORMAL) || !isHostVisible()) {
            renderNoData();
        } else if (String.valueOf(reminderCount).isEmpty()) {
            renderNoData();
        } else {
            // Only ICON and TOP_ICON are toggled, with no reset of other slots. A count of 12 is
            // set as "12" with length 2.
            host.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
            host.setSlotVisible(SimpleCircleComplicationItem.Slot.TOP_ICON, true);
            host.setValue(new ComplicationText.TextBuilder().setText(reminderCount + "").build(), String.valueOf(reminderCount).length());
        }


    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (host == null) {
            return;
        }
        // Events without REMINDERS are ignored and cause no redraw.
        if (event.contains(DataKey.REMINDERS)) {
            updateReminderCount();
            render();
        }
    }

    public final void renderNoData() {
        // Each no-data render replaces the title with the model's (true, false, false) variant, so
        // reminderModel must be non-null even in preview modes.
        host.setTitle(reminderModel.getTitle(true, false, false));
        host.setSlotsVisible(false);
        host.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        host.setEmptyImage(noDataReminderIcon, new Size(96, 96));
    }


    public final void updateReminderCount() {
        // The live model is read only in NORMAL mode with ambient false. If that count is then 0
        // or less, render() shows no data and renderNoData overwrites the title set here.
        if (mode != ComplicationConfig.NORMAL || ambient) {
            reminderCount = previewReminders.getReminderCount();
        } else {
            reminderCount = reminderModel.getReminderCount();
            // The live title uses the model's (false, true, false) variant, which differs from the
            // one used for no data.
            host.setTitle(reminderModel.getTitle(false, true, false));
        }
    }
}

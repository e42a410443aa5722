/*
 * Shows a fixed blood-pressure title and a tinted icon in a complication slot, and opens the
 * blood-pressure activity of a health monitor app when tapped. resume() loads and tints the icon.
 * bind() stores the slot, installs the tap handler, sets the empty image and writes the title.
 * setEnabled, refresh, pause and any data change only rewrite the title. bind() reads icon, so
 * resume() has to run first for the slot to get a loaded image.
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
import android.util.Size;

import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;

import app.config.ComplicationConfig;
import app.data.DataEvent;
import app.data.DataListener;
import app.data.DataValue;
import app.util.ColorParser;
import app.util.ImageLoader;

public class BloodPressureComplication implements Complication, DataListener {

    public Context context;

    public ComplicationView slot = null;

    public Bitmap icon;
    public ImageLoader imageLoader;

    /**
     * Tint colour used by loadIcon(); it is parsed once per instance.
     */
    public final int iconColor = ColorParser.parse("#FC5151100%"); // 빨강


    // 생성자
    public BloodPressureComplication(Context context, ComplicationConfig mode) {
        this.context = context;

        imageLoader = new ImageLoader(context);
    }


    @Override
    public void setEnabled(boolean enabled) {
        updateText();
    }


    @Override
    public void refresh() {
        updateText();
    }


    @Override
    public void pause() {
        updateText();
    }


    @Override
    public void bind(ComplicationView slot) {
        this.slot = slot;

        // 나가기
        slot.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {
                Intent intent = new Intent()
                        .setAction(Intent.ACTION_MAIN)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setClassName("com.samsung.android.shealthmonitor", "com.samsung.android.shealthmonitor.bp.ui.activity.BpMainActivity")
                        .putExtra("from", "complication");

                // If no activity matches the explicit class name, startActivity throws
                // ActivityNotFoundException and the user gets the store install popup for that
                // package instead.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    GalaxyStoreAppInstallPopup.startInstallPopup
                            (context, R.string.app_name_samsung_health_monitor, "com.samsung.android.shealthmonitor");
                }
            }
        });

        // The 96x96 empty image is the icon tinted in loadIcon(), so loadIcon() must have run
        // before this call.
        slot.setEmptyImage(icon, new Size(96, 96));

        updateText();
    }

    @Override
    public void unbind() {
        // Only the slot's views are hidden; the slot reference itself is kept.
        if (slot != null) {
            slot.setSlotsVisible(false);
        }
    }


    @Override
    public void resume() {
        loadIcon();
    }


    public final void loadIcon() {
        icon = imageLoader.load("Complications icon/Health icon/big_info_ic_blood_presure.png");

        //color filter 생성
        Paint paint = new Paint();
        // SRC_IN keeps the bitmap's alpha shape and replaces the colour of every visible pixel
        // with iconColor.
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));

        // Drawing needs a mutable bitmap, so the loaded bitmap is copied to ARGB_8888 and the
        // filtered draw recolours that copy in place.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);
    }


    public final void updateText() {
        // slot is used without a check, so this needs a bound slot. setEnabled, refresh and pause
        // call it directly and so must come after bind(); onDataChanged returns early instead.
        slot.setTitle(context.getString(R.string.compl_name_blood_pressure));
    }


    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (slot == null) return;

        updateText();
    }

}

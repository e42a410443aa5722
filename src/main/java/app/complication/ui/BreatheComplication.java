/*
 * Shows a breathing-exercise title and a tinted icon in a complication slot, and opens the breathe
 * screen through a deep link when tapped. resume() loads and tints the icon. bind() stores the
 * slot, installs the tap handler, sets the empty image and writes the title. setEnabled and data
 * changes rewrite the title, while refresh and pause do nothing. bind() reads icon, so resume()
 * has to run first.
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
import app.watch.face.common.core.complication.provider.link.DeepLinkUri;

public class BreatheComplication implements Complication, DataListener {

    public Bitmap icon;

    public ImageLoader imageLoader;

    public Context context;

    public ComplicationView slot = null;

    /**
     * Tint colour applied by loadIcon(); it is parsed once per instance.
     */
    public final int iconColor = ColorParser.parse("#42B8DF100%"); // 파랑

    // 생성자
    public BreatheComplication(Context context, ComplicationConfig mode) {
        this.context = context;

        imageLoader = new ImageLoader(context);
    }


    @Override
    public void setEnabled(boolean enabled) {
        updateText();
    }


    @Override
    public void refresh() {

    }

    @Override
    public void bind(ComplicationView slot) {
        this.slot = slot;

        // 나가기
        slot.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {
                Intent intent = new Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(DeepLinkUri.build("tracker.stress", "breathe"));

                // When nothing handles the deep link, ActivityNotFoundException leads to the store
                // install popup for the health app package.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    GalaxyStoreAppInstallPopup.startInstallPopup
                            (context, R.string.app_name_samsung_health, "com.samsung.android.wear.shealth");
                }
            }
        });

        // Uses the bitmap prepared by loadIcon() in resume(); the title is written right after.
        slot.setEmptyImage(icon, new Size(96, 96));
        updateText();
    }

    @Override
    public void unbind() {
        // Hides the slot's views only; the slot reference is not cleared.
        if (slot != null) {
            slot.setSlotsVisible(false);
        }
    }


    @Override
    public void pause() {
    }


    @Override
    public void resume() {
        loadIcon();
    }


    public final void loadIcon() {
        icon = imageLoader.load("Complications icon/Health icon/big_info_ic_breath.png");

        //color filter 생성
        Paint paint = new Paint();
        // SRC_IN keeps the icon's alpha outline and fills every visible pixel with iconColor.
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));

        // A mutable ARGB_8888 copy is needed before a Canvas can draw into it, and the filtered
        // draw recolours it in place.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);
    }


    public final void updateText() {
        // Needs a bound slot. setEnabled calls this without checking, so it must follow bind().
        slot.setTitle(context.getString(R.string.compl_name_breathe));
    }


    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (slot == null) return;

        updateText();
    }
}

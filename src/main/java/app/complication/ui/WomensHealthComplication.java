/*
 * Shows a fixed, tinted cycle-tracking icon with a fixed localized title. On tap it opens the
 * cycle tracker through a deep link, or offers an install prompt if nothing handles the link.
 * resume loads and tints the icon, which bind places as a 96 by 96 empty image, so resume must run
 * before bind. bind, setEnabled and onDataChanged each re-apply the title. The class itself
 * subscribes to no provider.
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

import app.config.ComplicationConfig;
import app.data.DataEvent;
import app.data.DataListener;
import app.data.DataValue;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.watch.face.common.core.complication.provider.link.DeepLinkUri;

import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;

public class WomensHealthComplication implements Complication, DataListener {
    public Context context;
    public ImageLoader iconLoader;
    public Bitmap icon;

    public ComplicationView view = null;
    /**
     * The tint that loadIcon applies to the icon's visible pixels.
     */
    public final int color = ColorParser.parse("#FC5656100%");

    public WomensHealthComplication(Context context, ComplicationConfig mode) {
        this.context = context;
        this.iconLoader = new ImageLoader(context);
    }

    @Override
    public void resume() {
        loadIcon();
    }

    @Override
    public void pause() {

    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;

        // set up content
        view.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {
                // NEW_TASK lets the deep link activity start from the tap's context.
                Intent intent = (new Intent())
                    .setAction(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(DeepLinkUri.build("tracker.cycle", "main"));

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no activity handles the cycle tracker link. An install prompt
                    // for the health app's package is shown instead.
                    GalaxyStoreAppInstallPopup.startInstallPopup(context,
                        R.string.app_name_samsung_health,
                        "com.samsung.android.wear.shealth");
                }
            }
        });
        view.setEmptyImage(icon, new Size(96, 96));

        updateLabel();
    }

    @Override
    public void unbind() {
        // Only hides the slots, since there is no provider to release.
        if (view != null)
            view.setSlotsVisible(false);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setEnabled(boolean visible) {
        // The flag is not stored; only the title is re-applied.
        updateLabel();
    }

    public final void loadIcon() {
        icon = iconLoader.load("Complications icon/Health icon/big_info_ic_womens_health.png");

        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_IN));

        // Canvas needs a mutable bitmap, so a mutable ARGB_8888 copy is drawn onto itself through
        // the SRC_IN filter. This keeps the icon's alpha shape and takes its color from color.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);
    }

    public final void updateLabel() {
        // set display label
        view.setTitle(context.getString(R.string.compl_name_womens_health));

    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        // Guards against calls that arrive before bind, when updateLabel would have no view.
        if (view == null)
            return;

        updateLabel();
    }

}

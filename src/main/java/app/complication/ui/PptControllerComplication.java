/*
 * Fixed launcher complication for a presentation-controller app. It shows a tinted icon and a
 * resource title, and a tap starts that app's main activity through an explicit Intent. resume
 * loads the icon, so it has to come before bind, or bind would pass a null image. setEnabled and
 * onDataChanged only rewrite the title; setEnabled needs a bound view, and onDataChanged checks
 * for one.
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

import app.config.ComplicationConfig;
import app.data.DataEvent;
import app.data.DataListener;
import app.data.DataValue;
import app.util.ColorParser;
import app.util.ImageLoader;

import com.samsung.android.watch.watchface.simplecomplication.R;

public class PptControllerComplication implements Complication, DataListener {
    public ComplicationView view = null;
    public Context context;
    public ImageLoader imageLoader;
    public Bitmap icon;
    public final int tintColor = ColorParser.parse("#EE4137100%");

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is not stored; the call only rewrites the title and needs a bound view.
        updateTitle();
    }

    @Override
    public void pause() {
    }

    public PptControllerComplication(Context context, ComplicationConfig mode) {
        this.context = context;
        this.imageLoader = new ImageLoader(this.context);
    }

    @Override
    public void resume() {
        loadIcon();
    }

    /**
     * Tints by copying to a mutable ARGB_8888 bitmap and redrawing it onto itself through an
     * SRC_IN filter in tintColor.
     */
    public final void loadIcon() {
        icon = imageLoader.load("Complications icon/Device icon/big_info_ic_ppt_controller.png");
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
        this.view.setTapIntent(new Intent().setAction("android.intent.action.MAIN").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClassName("com.samsung.android.watch.pptcontroller", "com.samsung.android.watch.pptcontroller.main.MainActivity"));
        this.view.setEmptyImage(icon, new Size(96, 96));
        updateTitle();
    }

    @Override
    public void unbind() {
        if (this.view != null) {
            this.view.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {
    }

    /**
     * Title is the same resource string every time, so repeated calls only rewrite the same text.
     */
    public final void updateTitle() {
        view.setTitle(this.context.getString(R.string.app_name_pptcontroller));
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        // Guards updateTitle, which dereferences view.
        if (view == null) {
            return;
        }
        updateTitle();
    }
}

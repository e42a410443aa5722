/*
 * Shows a stopwatch shortcut: a tinted icon and name that open the stopwatch activity on tap, with
 * no live data. resume() builds the tinted icon that bind() installs as the empty-state image, so
 * resume() must come first. The title comes from a string resource and is rewritten on bind, on
 * setEnabled() and on any data event once bound, while refresh() and pause() do nothing.
 */
package app.complication.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Size;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.config.ComplicationConfig;
import app.data.DataEvent;
import app.data.DataListener;
import app.data.DataValue;
import app.util.ColorParser;
import app.util.ImageLoader;

public class StopwatchComplication implements Complication, DataListener {

    public Context context;

    public ImageLoader iconLoader;

    public Bitmap icon;

    public final int color = ColorParser.parse("#8587F2100%");

    public ComplicationView view = null;

    public StopwatchComplication(Context context, ComplicationConfig mode) {
        this.context = context;

        iconLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;

        // NEW_TASK is required to start an activity from a non-activity context; the explicit
        // component targets the stopwatch activity directly.
        view.setTapIntent(new Intent()
                .setAction(Intent.ACTION_MAIN)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setComponent(new ComponentName("com.samsung.android.watch.stopwatch",
                        "com.samsung.android.watch.stopwatch.activity.StopwatchActivity")));

        this.view.setEmptyImage(icon, new Size(96, 96));

        updateTitle();
    }

    @Override
    public void unbind() {

        if(view != null) {
            view.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setEnabled(boolean enabled) {
        updateTitle();
    }

    @Override
    public void resume() {
        setupGraphics();
    }

    @Override
    public void pause() {

    }

    public final void setupGraphics() {
        icon = iconLoader.load("Complications icon/Time_Date icon/big_info_ic_stopwatch.png");
        Paint symbolPaint = new Paint();
        symbolPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // The mutable copy lets a Canvas draw on it; drawing it over itself through the SRC_IN
        // filter turns every visible pixel into color.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas symbolCanvas = new Canvas(icon);
        symbolCanvas.drawBitmap(icon, 0.0f, 0.0f, symbolPaint);
    }

    public final void updateTitle() {
        view.setTitle(context.getString(R.string.compl_name_stopwatch));
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue data) {
        // Without a bound view there is nothing to retitle, so early events are dropped.
        if(view == null) {
            return;
        }

        updateTitle();
    }
}

/*
 * Shows a fixed assistant icon and name that launch the assistant's home activity when tapped; no
 * data is shown. resume() loads the icon, which bind() installs as the empty-state image, so
 * resume() must come first. The title comes from a string resource and is rewritten on bind, on
 * setEnabled() and on any data event once bound.
 */
package app.complication.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Size;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.config.ComplicationConfig;
import app.data.DataEvent;
import app.data.DataListener;
import app.data.DataValue;
import app.util.ColorParser;
import app.util.ImageLoader;

public class BixbyComplication implements Complication, DataListener {

    public Context context;

    public ImageLoader iconLoader;

    public Bitmap icon;

    public ComplicationView view = null;

    public BixbyComplication(Context context, ComplicationConfig mode) {
        ColorParser.parse("#0381FE100%");
        this.context = context;

        iconLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;

        view.setTapIntent(new Intent()
                .setAction(Intent.ACTION_MAIN)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setClassName("com.samsung.android.bixby.agent",
                        "com.samsung.android.bixby.wear.WearHomeMainActivity"));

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
        icon = iconLoader.load("Complications icon/big_info_ic_bixby.png"); // no color change
        Paint symbolPaint = new Paint();
        // Copying as mutable ARGB_8888 lets a Canvas draw on it; with an unfiltered paint the
        // pixels stay as loaded.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas symbolCanvas = new Canvas(icon);
        symbolCanvas.drawBitmap(icon, 0.0f, 0.0f, symbolPaint);
    }

    public final void updateTitle() {
        // Writes straight to view, so it needs bind() to have run.
        view.setTitle(context.getString(R.string.compl_name_bixby));
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue data) {
        // Events before bind() are ignored because there is no view yet to retitle.
        if(view == null) {
            return;
        }

        updateTitle();
    }
}

/*
 * Fixed launcher complication: it shows a tinted message icon and a title read from string
 * resources. Taps use the Callable supplied by TapIntentProvider. resume loads the icon, so it has
 * to come before bind, or bind would pass a null image. setEnabled and onDataChanged only rewrite
 * the same title; setEnabled needs a bound view, and onDataChanged checks for one.
 */
package app.complication.ui;

import android.content.Context;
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
import app.util.TapIntentProvider;

import com.samsung.android.watch.watchface.simplecomplication.R;

public class MessageComplication implements Complication, DataListener {
    public ComplicationView view = null;
    public Context context;
    public ImageLoader imageLoader;
    public Bitmap icon;
    public final int tintColor = ColorParser.parse("#36BAE3100%");

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled flag is not stored; the call only rewrites the title, which needs a bound
        // view.
        updateTitle();
    }

    @Override
    public void pause() {
    }

    public TapIntentProvider messageProvider;

    public MessageComplication(Context context, ComplicationConfig mode) {
        this.context = context;
        this.imageLoader = new ImageLoader(this.context);
        messageProvider = new TapIntentProvider(this.context);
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
        icon = imageLoader.load("Complications icon/Device icon/big_info_ic_message.png");
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;
        // The view gets the provider's Callable rather than a fixed Intent.
        this.view.setTapIntentProvider(messageProvider.getIntentProvider());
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

    public final void updateTitle() {
        view.setTitle(this.context.getString(R.string.app_name_message));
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

/*
 * Loads tinted bitmaps for a complication and hands them to a bound view. resume() runs
 * loadBitmaps(), which tints a fixed background image and the icon a subclass names, while bind()
 * stores the view and calls the subclass hook onAttached(). updateIcon() sends the icon to the
 * view, so resume() must run first for it to carry a loaded bitmap.
 */
package app.watch.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Size;

import app.complication.ui.Complication;
import app.complication.ui.ComplicationView;
import app.config.ComplicationConfig;
import app.util.ColorParser;
import app.util.ImageLoader;

public abstract class BaseComplication implements Complication {
    /**
     * Not final, unlike iconTint; it is read only in loadBitmaps(), so a change takes effect at
     * the next resume().
     */
    public int backgroundTint = ColorParser.parse("#1E1F20100%");
    public Bitmap backgroundBitmap;
    public final int iconTint = ColorParser.parse("#26DF66100%");
    public Bitmap iconBitmap;
    public final Context context;
    public ImageLoader imageLoader;
    public ComplicationView view = null;

    public BaseComplication(Context context, ComplicationConfig config) {
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;
        onAttached();
    }

    @Override
    public void unbind() {
        if (this.view != null) {
            this.view.setSlotsVisible(false);
        }
    }

    @Override
    public void resume() {
        loadBitmaps();
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    public abstract String getIconName();

    public abstract void onAttached();

    /**
     * SRC_IN keeps each pixel's alpha from the bitmap and takes its color from the tint, so each
     * image shape is redrawn in a single color.
     */
    public final void loadBitmaps() {
        backgroundBitmap = imageLoader.load("big_info_bg.png");
        Paint backgroundPaint = new Paint();  // 전경색으로 칠하기
        backgroundPaint.setColorFilter(new PorterDuffColorFilter(backgroundTint, PorterDuff.Mode.SRC_IN));
        // Canvas needs a mutable bitmap, so the loaded image is replaced by a mutable ARGB_8888
        // copy before drawing.
        backgroundBitmap = backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas backgroundCanvas = new Canvas(backgroundBitmap);
        backgroundCanvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
        iconBitmap = imageLoader.load(getIconName());
        Paint iconPaint = new Paint();  // 전경색으로 칠하기
        iconPaint.setColorFilter(new PorterDuffColorFilter(iconTint, PorterDuff.Mode.SRC_IN));
        iconBitmap = iconBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas iconCanvas = new Canvas(iconBitmap);
        iconCanvas.drawBitmap(iconBitmap, 0, 0, iconPaint);
    }

    public void updateIcon() {
        if (view == null) {
            return;
        }
        view.setEmptyImage(iconBitmap, new Size(96, 96));
    }
}

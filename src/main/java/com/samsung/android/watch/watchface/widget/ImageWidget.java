package com.samsung.android.watch.watchface.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import app.util.ColorParser;

/**
 * A bitmap scaled into the widget's box, optionally tinted with one color and rotated about a
 * pivot point given in widget-local pixels (the box centre unless set).
 */
public class ImageWidget extends FaceWidget {
    public Bitmap image;
    /** Rotation in degrees, clockwise, about the pivot. */
    public float orientation;
    public int pivotX;
    public int pivotY;
    /** Whether a pivot was set; if not, the box centre is used. */
    public boolean pivotSet;
    /** Whether the image is tinted with the widget's color (after setColor). */
    public boolean tinted;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setOrientation(float degrees) {
        this.orientation = degrees;
    }

    public void setPivot(int pivotX, int pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotSet = true;
    }

    /** Tints the image with a color in ColorParser's form, e.g. "#1E1F20100%". */
    public void setColor(String color) {
        setColor(ColorParser.parse(color));
    }

    /** Tints the image with an ARGB color. */
    @Override
    public void setColor(int color) {
        super.setColor(color);
        this.tinted = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null || image.isRecycled()) {
            return;
        }
        int w = width > 0 ? width : image.getWidth();
        int h = height > 0 ? height : image.getHeight();
        paint.setColorFilter(tinted ? new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) : null);
        int saved = canvas.save();
        canvas.translate(x, y);
        if (orientation != 0f) {
            canvas.rotate(orientation, pivotSet ? pivotX : w / 2f, pivotSet ? pivotY : h / 2f);
        }
        canvas.drawBitmap(image, null, new RectF(0, 0, w, h), paint);
        canvas.restoreToCount(saved);
    }
}

/*
 * Draws a bitmap stretched to fill the widget's box, with no aspect ratio kept. Drawing moves the
 * canvas origin to the box corner, then rotates about the pivot, so both the pivot and the
 * rotation are in widget-local pixels. A color set through the String setter turns on tinting,
 * which replaces the bitmap's colors and keeps its alpha. Nothing is drawn until an image is set.
 */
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
 * pivot point given in widget-local pixels.
 */
public class ImageWidget extends FaceWidget {
    public Bitmap image;
    /** Rotation in degrees, clockwise, about the pivot. */
    private float orientation;
    private int pivotX;
    private int pivotY;
    /** Whether the image is tinted with the widget's color (after setColor). */
    private boolean tinted;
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
    }

    /** Tints the image with a color in ColorParser's form, e.g. "#1E1F20100%". */
    public void setColor(String color) {
        // Only this overload turns tinting on. The inherited int setColor changes the color but
        // leaves the tinted flag as it is.
        setColor(ColorParser.parse(color));
        this.tinted = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        // SRC_IN keeps the bitmap's alpha and fills it with the tint color, so the image's shape
        // shows in one color. When not tinted, the filter is cleared, because the paint is reused
        // on every frame.
        paint.setColorFilter(tinted ? new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) : null);
        int saved = canvas.save();
        // Translating before rotating is what makes the pivot local. For example, pivot (20, 20)
        // on a widget at (100, 50) turns the image about (120, 70) on the parent canvas.
        canvas.translate(x, y);
        canvas.rotate(orientation, pivotX, pivotY);
        canvas.drawBitmap(image, null, new RectF(0, 0, width, height), paint);
        canvas.restoreToCount(saved);
    }
}

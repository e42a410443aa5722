/*
 * Paints its box, taken in parent coordinates, as one solid rectangle in the widget's current
 * color on each draw.
 */
package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A widget that fills its box with its color, e.g. the face's opaque black background.
 */
public class FillColorWidget extends FaceWidget {
    private final Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }
}

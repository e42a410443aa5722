/*
 * Paints one solid-colored box anchored at the canvas origin, acting as a single background layer.
 */
package app.watch.face.common.base.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.config.ComplicationConfig;

/**
 * A layer that fills the rectangle 0,0..width,height with one ARGB color (e.g. a dim shadow).
 */
public class ColorLayer extends BackgroundLayer {
    private final int width;
    private final int height;
    private final Paint paint = new Paint();

    public ColorLayer(Context context, ComplicationConfig config, int width, int height, int argb) {
        super(context, config);
        this.width = width;
        this.height = height;
        // The color and fill style are set once here, so every draw reuses the same paint and
        // allocates nothing.
        paint.setColor(argb);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // Only the box from 0,0 to width,height is covered; everything outside it is left as it
        // was.
        canvas.drawRect(0, 0, width, height, paint);
    }
}

/*
 * Draws an AbstractWatchface onto a plain View. onSizeChanged records the view's size and forwards
 * it to the attached face. onDraw hands off to the face's render only once a face is attached and
 * both dimensions are nonzero.
 */
package com.samsung.android.watch.watchface;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import app.ui.drawable.AbstractWatchface;
import app.util.Logger;

public class WatchfaceView extends View {
    public AbstractWatchface watchface = null;
    public int width = 0;
    public int height = 0;

    public WatchfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (watchface == null) {
            Logger.d("WatchfaceView", "mWatchface is null!!");
        } else if (width != 0 && height != 0) {
            watchface.render(canvas);
        } else {
            Logger.d("WatchfaceView", "mWidth:" + width + " mHeight:" + height);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        Logger.d("WatchfaceView", "size changed " + oldw + "x" + oldh + " -> " + w + "x" + h);
        if (watchface != null) {
            watchface.setSize(new Size(w, h));
        }
    }

    /**
     * This only stores the reference; the face gets its size from the view's next onSizeChanged,
     * not here.
     */
    public void setWatchface(AbstractWatchface watchface) {
        this.watchface = watchface;
    }
}

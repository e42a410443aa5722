/*
 * Lets the caller draw a widget's content with its own code: the base class's draw() calls onDraw
 * only while the widget is visible, and onDraw moves the canvas origin to the widget's corner,
 * runs the callback, then undoes the move.
 */
package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;

/**
 * A widget whose drawing is done by a callback. The callback gets the very canvas the widgets are
 * drawn on, translated so that (0, 0) is the widget's top left corner; it draws in its own box
 * coordinates and may blend with what is already drawn (e.g. PorterDuff SRC_IN).
 */
public class CanvasWidget extends FaceWidget {
    /** Draws the widget's content in widget-local coordinates. */
    public interface Callback {
        void onDraw(Canvas canvas);
    }

    private final Callback callback;

    public CanvasWidget(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to this save count also drops any transform or clip the callback leaves
        // behind, so the widgets drawn after this one are not shifted.
        int saved = canvas.save();
        canvas.translate(x, y);
        callback.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}

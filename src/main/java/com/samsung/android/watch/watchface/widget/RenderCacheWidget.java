/*
 * Groups child widgets under one offset and one visibility flag. The group's draw moves the canvas
 * by its own x and y and then draws each child through its draw(), so hidden children are skipped
 * and a child's position is relative to the group. Groups can be nested, and the offsets add up.
 */
package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of widgets. The children's coordinates are relative to the group's position; they are
 * drawn in the order they were added. Nothing is cached: the children are drawn on every frame.
 */
public class RenderCacheWidget extends FaceWidget {
    private final List<FaceWidget> children = new ArrayList<>();

    /** The name only labels the group in the caller's code; it is not kept. */
    public RenderCacheWidget(String name) {
    }

    /** Adds a child, drawn after the ones already added. */
    public void add(FaceWidget widget) {
        children.add(widget);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        // After the translate, children that add x and y to their own coordinates land at the
        // group position plus their own offset. Restoring afterwards keeps the offset from
        // reaching siblings drawn later.
        canvas.translate(x, y);
        for (FaceWidget child : children) {
            child.draw(canvas);
        }
        canvas.restoreToCount(saved);
    }
}

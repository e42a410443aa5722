/*
 * Base type of everything drawn on the face. It holds a box, a color and a visibility flag, and it
 * splits drawing into a public draw(), which checks visibility, and a subclass onDraw. Each
 * subclass decides how to use x and y: some translate the canvas by them, others add them to their
 * own coordinates. Group widgets translate before drawing their children, so a child's box is
 * relative to its group.
 */
package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.util.Size;

/**
 * Something drawn at a position in the face's 360x360 design space. Subclasses draw in
 * their own box (x, y, width, height).
 */
public abstract class FaceWidget {
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Starts as opaque white (ARGB 0xFFFFFFFF) until setColor is called. Subclasses read this
     * color when they draw.
     */
    protected int color = 0xFFFFFFFF;
    private boolean visible = true;

    public void setGeometry(int x, int y, int width, int height) {
        setPosition(x, y);
        setSize(width, height);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setPositionY(int y) {
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(Size size) {
        setSize(size.getWidth(), size.getHeight());
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    /** Draws the widget when it is visible; the canvas is in the parent's coordinates. */
    public void draw(Canvas canvas) {
        // A hidden widget skips onDraw completely. For a group this also skips all of its
        // children, whatever their own visibility.
        if (visible) {
            onDraw(canvas);
        }
    }

    protected abstract void onDraw(Canvas canvas);
}

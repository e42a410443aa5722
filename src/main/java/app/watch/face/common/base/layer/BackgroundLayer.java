/*
 * Base for drawing layers: holds the context, mode config and state flags in public fields, with
 * empty init, draw and release hooks for subclasses to fill.
 */
package app.watch.face.common.base.layer;

import android.content.Context;
import android.graphics.Canvas;

import app.config.ComplicationConfig;

/**
 * A layer of the face, drawn in the order the face adds it. The face copies its ambient,
 * visible and interactive state into every layer.
 */
public class BackgroundLayer {
    public Context context;
    public ComplicationConfig config;
    public boolean ambient;
    public boolean visible;
    public boolean interactive;

    public BackgroundLayer(Context context, ComplicationConfig config) {
        this.context = context;
        this.config = config;
    }

    public void init() {
    }

    /**
     * Overwrites all three flags together; nothing is redrawn here.
     */
    public void setState(boolean ambient, boolean visible, boolean interactive) {
        this.ambient = ambient;
        this.visible = visible;
        this.interactive = interactive;
    }

    public void draw(Canvas canvas) {
    }

    public void release() {
    }
}

package app.watch.face.common.base.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.config.ComplicationConfig;
import app.ui.drawable.AbstractWatchface;

/**
 * The face's offscreen pass: owns a 360x360 ARGB bitmap that the face draws its layers into
 * each visible frame, and keeps a copy of the last such frame ({@link #getSnapshot()}).
 * Once paused it resumes by itself when the bitmap is asked for again.
 */
public class ComplicationRenderer {
    private static final int SIZE = 360;

    private Bitmap bitmap;
    private Bitmap snapshot;
    private boolean paused;

    /** The renderer of the given face; the face draws into it, so it keeps no reference. */
    public ComplicationRenderer(Context context, ComplicationConfig config, AbstractWatchface watchface) {
    }

    /** Makes the offscreen bitmap. */
    public void init() {
        bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns the offscreen bitmap, cleared for a new frame, or null once destroyed or before
     * init. Resumes the renderer if it was paused.
     */
    public Bitmap getBitmap() {
        paused = false;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        return bitmap;
    }

    /** Keeps the frame drawn into the bitmap as the last offscreen frame (skipped while paused). */
    public void renderTo(Bitmap frame, BottomDateLayer.Variant variant) {
        if (paused || frame == null) {
            return;
        }
        if (snapshot == null || snapshot.isRecycled()
                || snapshot.getWidth() != frame.getWidth() || snapshot.getHeight() != frame.getHeight()) {
            snapshot = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        }
        snapshot.eraseColor(Color.TRANSPARENT);
        new Canvas(snapshot).drawBitmap(frame, 0, 0, null);
    }

    /** The last offscreen frame, or null if none was drawn yet. */
    public Bitmap getSnapshot() {
        return snapshot;
    }

    public void pause() {
        paused = true;
    }

    /** Frees the bitmaps. */
    public void destroy() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
    }
}

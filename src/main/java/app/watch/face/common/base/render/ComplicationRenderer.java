/*
 * Keeps two bitmaps of the same size: the working bitmap, which getBitmap hands out cleared for
 * the face to draw into, and a snapshot, into which renderTo copies the finished frame. The
 * expected order is init, then getBitmap and renderTo once per frame, and finally destroy. Calling
 * getBitmap before init returns null, the same as after destroy.
 */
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
 */
public class ComplicationRenderer {
    /**
     * Side length of both square bitmaps, in pixels; the face's layers draw in this 360x360 space.
     */
    private static final int SIZE = 360;

    private Bitmap bitmap;
    private Bitmap snapshot;

    /** The renderer of the given face; the face draws into it, so it keeps no reference. */
    public ComplicationRenderer(Context context, ComplicationConfig config, AbstractWatchface watchface) {
    }

    /** Makes the offscreen bitmap. */
    public void init() {
        bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }

    /** Returns the offscreen bitmap, cleared for a new frame, or null once destroyed. */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            return null;
        }
        // Erasing on every call keeps the previous frame from showing through, so calling
        // getBitmap twice in one frame wipes whatever was drawn in between.
        bitmap.eraseColor(Color.TRANSPARENT);
        return bitmap;
    }

    /** Keeps the frame drawn into the bitmap as the last offscreen frame. */
    public void renderTo(Bitmap frame, BottomDateLayer.Variant variant) {
        // The snapshot is created on the first frame and reused after that; the variant argument
        // is not read.
        if (snapshot == null) {
            snapshot = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        }
        // Clearing first keeps the frame's transparent areas transparent, instead of letting the
        // old snapshot show through when the frame is drawn over it.
        snapshot.eraseColor(Color.TRANSPARENT);
        new Canvas(snapshot).drawBitmap(frame, 0, 0, null);
    }

    /** The last offscreen frame, or null if none was drawn yet. */
    public Bitmap getSnapshot() {
        return snapshot;
    }

    /** The face is hidden; nothing runs here between frames, so there is nothing to stop. */
    public void pause() {
    }

    /** Frees the bitmaps. */
    public void destroy() {
        bitmap.recycle();
        // After this, getBitmap returns null until init runs again.
        bitmap = null;
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
    }
}

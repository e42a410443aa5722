/*
 * Stands in for the watch's SurfaceHolder so the engine's frames land in an ARGB_8888 bitmap that
 * tests read pixels from. Each lockCanvas wraps that same bitmap, so every frame overwrites the
 * one before it.
 */
package watchface.simplecomplication;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The watch's part of the surface: a SurfaceHolder whose canvas draws into a bitmap, which
 * holds the last frame posted.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {
    public final Bitmap frame;
    /**
     * Counts unlockCanvasAndPost calls, one for each frame the engine finishes.
     */
    public int posted;

    public BitmapSurfaceHolder(int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override public Canvas lockCanvas() { return new Canvas(frame); }
    /**
     * The dirty rectangle is ignored, so the whole bitmap is always handed out.
     */
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
    /**
     * Reports the bitmap's own size, so the engine lays out on the full area the holder was built
     * with.
     */
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, frame.getWidth(), frame.getHeight()); }
    @Override public boolean isCreating() { return false; }
    @Override public Surface getSurface() { return null; }
    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
}

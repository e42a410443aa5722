/*
 * Connects the wallpaper framework to one face per surface. onCreateEngine gives a fresh wallpaper
 * engine; its onCreate builds the face, initializes it and gets the renderer from the subclass,
 * and later callbacks push size, visibility, taps and ambient changes into the face before asking
 * the renderer to draw or restart its tick. Face and renderer live until onDestroy, which stops
 * the tick before releasing the face.
 */
package app.ui.drawable;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.Size;
import android.view.SurfaceHolder;

import androidx.wear.watchface.Renderer;
import androidx.wear.watchface.WatchState;

import app.config.ComplicationConfig;

/**
 * The watch face service: a wallpaper service whose engine creates the face through
 * {@link #createWatchface(WatchState)} and its renderer through {@link #createEngine}, and forwards
 * surface size, visibility, ambient mode and taps (wallpaper commands) to them.
 */
public abstract class WatchfaceService extends WallpaperService {
    /** Wallpaper command the watch sends for a tap (WallpaperManager.COMMAND_TAP). */
    public static final String COMMAND_TAP = "android.wallpaper.tap";
    /** Wear command that tells ambient mode, with the boolean extra {@link #EXTRA_AMBIENT_MODE}. */
    public static final String COMMAND_BACKGROUND_ACTION = "com.google.android.wearable.action.BACKGROUND_ACTION";
    public static final String EXTRA_AMBIENT_MODE = "ambient_mode";

    /**
     * The wallpaper engine casts the result to WatchfaceEngine, so returning any other Renderer
     * makes onCreate throw ClassCastException.
     */
    public abstract Renderer createEngine(AbstractWatchface watchface, SurfaceHolder holder, WatchState state);

    public abstract AbstractWatchface createWatchface(WatchState state);

    public abstract int getFormatVersion();

    /** The mode of a face made for the watch: NORMAL. */
    public static ComplicationConfig createSettings(WatchState state) {
        return ComplicationConfig.NORMAL;
    }

    @Override
    public Engine onCreateEngine() {
        return new WatchfaceWallpaperEngine();
    }

    /** The wallpaper engine: owns the face and its renderer for one surface. */
    public class WatchfaceWallpaperEngine extends Engine {
        private AbstractWatchface watchface;
        /**
         * Both fields are null until onCreate; the other callbacks assume it has run.
         */
        private WatchfaceEngine engine;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            WatchState state = new WatchState();
            watchface = createWatchface(state);
            watchface.initialize();
            engine = (WatchfaceEngine) createEngine(watchface, holder, state);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The size is set before the draw, so the frame already uses the new dimensions.
            watchface.setSize(new Size(width, height));
            engine.drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // The face learns its visibility before the tick starts, so the first frame drawn by
            // start already sees it.
            watchface.onVisibilityChanged(visible);
            if (visible) {
                engine.start();
            } else {
                engine.stop();
            }
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            if (COMMAND_TAP.equals(action)) {
                watchface.onTap(x, y);
                // Draws at once so the tap's effect shows without waiting for the next tick.
                engine.drawFrame();
            } else if (COMMAND_BACKGROUND_ACTION.equals(action)
                    && extras != null && extras.containsKey(EXTRA_AMBIENT_MODE)) {
                // An ambient command without the extra is ignored entirely, so a missing extra
                // leaves the mode unchanged.
                watchface.onAmbientChanged(extras.getBoolean(EXTRA_AMBIENT_MODE));
                // Restarting the tick draws now and moves it to the new mode's interval.
                if (watchface.isVisible()) {
                    engine.start();
                }
            }
            // The framework's own handling runs for every command, handled here or not.
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onDestroy() {
            // Stopping first removes any queued tick, so none can render the face after its
            // onDestroy.
            engine.stop();
            watchface.onDestroy();
            super.onDestroy();
        }

        public AbstractWatchface getWatchface() {
            return watchface;
        }
    }
}

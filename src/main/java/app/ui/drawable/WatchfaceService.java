package app.ui.drawable;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.Size;
import android.view.SurfaceHolder;

import c.a0.g.c0;
import c.a0.g.s;

import app.config.ComplicationConfig;

/**
 * The watch face service: a wallpaper service whose engine creates the face through
 * {@link #createWatchface(c0)} and its renderer through {@link #createEngine}, and forwards
 * surface size, visibility, ambient mode and taps (wallpaper commands) to them.
 */
public abstract class WatchfaceService extends WallpaperService {
    /** Wallpaper command the watch sends for a tap (WallpaperManager.COMMAND_TAP). */
    public static final String COMMAND_TAP = "android.wallpaper.tap";
    /** Wear command that tells ambient mode, with the boolean extra {@link #EXTRA_AMBIENT_MODE}. */
    public static final String COMMAND_BACKGROUND_ACTION = "com.google.android.wearable.action.BACKGROUND_ACTION";
    public static final String EXTRA_AMBIENT_MODE = "ambient_mode";
    /** Wear command sent once a minute in ambient mode. */
    public static final String COMMAND_AMBIENT_UPDATE = "com.google.android.wearable.action.AMBIENT_UPDATE";

    public abstract s createEngine(AbstractWatchface watchface, SurfaceHolder holder, c0 state);

    public abstract AbstractWatchface createWatchface(c0 state);

    public abstract int getFormatVersion();

    /** The mode of a face made for the watch: NORMAL. */
    public static ComplicationConfig createSettings(c0 state) {
        return ComplicationConfig.NORMAL;
    }

    @Override
    public Engine onCreateEngine() {
        return new WatchfaceWallpaperEngine();
    }

    /** The wallpaper engine: owns the face and its renderer for one surface. */
    public class WatchfaceWallpaperEngine extends Engine {
        private AbstractWatchface watchface;
        private s engine;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            c0 state = new c0();
            watchface = createWatchface(state);
            watchface.initialize();
            engine = createEngine(watchface, holder, state);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            watchface.setSize(new Size(width, height));
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            watchface.onVisibilityChanged(visible);
            if (engine instanceof WatchfaceEngine) {
                if (visible) {
                    ((WatchfaceEngine) engine).start();
                } else {
                    ((WatchfaceEngine) engine).stop();
                }
            }
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            if (COMMAND_TAP.equals(action)) {
                watchface.onTap(x, y);
                drawFrame();
            } else if (COMMAND_BACKGROUND_ACTION.equals(action)
                    && extras != null && extras.containsKey(EXTRA_AMBIENT_MODE)) {
                watchface.onAmbientChanged(extras.getBoolean(EXTRA_AMBIENT_MODE));
                drawFrame();
            } else if (COMMAND_AMBIENT_UPDATE.equals(action)) {
                drawFrame();
            }
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onDestroy() {
            if (engine instanceof WatchfaceEngine) {
                ((WatchfaceEngine) engine).stop();
            }
            watchface.onDestroy();
            super.onDestroy();
        }

        /** Draws one frame now. */
        public void drawFrame() {
            if (engine instanceof WatchfaceEngine) {
                ((WatchfaceEngine) engine).drawFrame();
            }
        }

        public AbstractWatchface getWatchface() {
            return watchface;
        }

        public s getRenderer() {
            return engine;
        }
    }
}

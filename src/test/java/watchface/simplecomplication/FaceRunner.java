/*
 * Starts the watch face service under Robolectric in the order the system uses: the top-slot key
 * is written to the settings file first, then the engine is created, given a bitmap surface, sized
 * and made visible. Tests then feed data by broadcast, advance the main looper with idle, and read
 * either the top widget's text or pixels of the drawn frame.
 */
package watchface.simplecomplication;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;

import com.airbnb.lottie.LottieTask;
import com.samsung.android.watch.watchface.simplecomplication.SimpleComplicationWatchFaceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.data.DataManager;
import app.ui.drawable.WatchfaceService;
import app.watch.face.common.base.settings.WatchfaceSettings;

/**
 * Runs the watch face as the watch does: the stored setting, the service's engine on a
 * 360x360 bitmap surface, shown.
 */
public class FaceRunner {
    /**
     * These file names go to WatchfaceSettings, so store writes where the face created afterward
     * reads its key.
     */
    public static final String RESULT_FILE =
            "com.samsung.android.watch.watchface.simplecomplication.SimpleComplicationWatchFaceService_result.xml";
    public static final String SETTINGS_FILE =
            "com.samsung.android.watch.watchface.simplecomplication.SimpleComplicationWatchFaceService_settings.xml";

    public final WatchfaceService.WatchfaceWallpaperEngine engine;
    public final BitmapSurfaceHolder surface = new BitmapSurfaceHolder(360, 360);
    public final SimpleComplicationWatchFace face;

    /** Stores the key as the config screen does, then starts the face's service and shows it. */
    public FaceRunner(String complicationTop) {
        // Animations load on the calling thread, so the face draws them from its first frame.
        LottieTask.EXECUTOR = Runnable::run;
        // With null nothing is stored, and the face starts with whatever key it holds by default.
        if (complicationTop != null) {
            store(complicationTop);
        }
        // The key must already be stored here, because the service and its face are created on
        // this line.
        SimpleComplicationWatchFaceService service = Robolectric.setupService(SimpleComplicationWatchFaceService.class);
        engine = (WatchfaceService.WatchfaceWallpaperEngine) service.onCreateEngine();
        // Create on the surface, report its size, then become visible; the face is fetched only
        // after all three have run.
        engine.onCreate(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 360, 360);
        engine.onVisibilityChanged(true);
        face = (SimpleComplicationWatchFace) engine.getWatchface();
        idle();
    }

    public static void store(String complicationTop) {
        WatchfaceSettings settings = new WatchfaceSettings(RuntimeEnvironment.getApplication(), SETTINGS_FILE, RESULT_FILE);
        // Saving on every change writes the key at once, with no separate save call.
        settings.setSaveOnChange(true);
        settings.set("complication-top", complicationTop);
    }

    /** Another app delivers a value through the data intake. */
    public static void deliver(String key, String value) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DataManager.ACTION_DATA)
                .putExtra("key", key).putExtra("value", value));
        idle();
    }

    public static void idle() {
        // Advances the main looper's clock by 1100 ms and runs every task posted within that time,
        // such as broadcast receivers and redraws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The value text the top slot shows. */
    public String text() {
        // Gives null while the text widget has no nodes yet.
        return face.topWidget.text.textNodes == null ? null : face.topWidget.text.textNodes.toString();
    }

    /** The next frame the engine draws; returns the pixel at (x, y) of the design space. */
    public int pixel(int x, int y) {
        // The idle lets the engine draw a fresh frame first; design coordinates equal bitmap
        // pixels because the surface is 360x360.
        idle();
        return surface.frame.getPixel(x, y);
    }
}

/*
 * Runs a face through its lifecycle and its frames. initialize() builds the face, and state
 * changes (ambient, visibility) are stored and pushed to every layer. Each frame is drawn under
 * one scale and offset that map the design square onto the output surface, and taps go the
 * opposite way through the same scale and offset before the slot manager sees them. Every change
 * that affects the picture ends in requestUpdate(), which is the only path by which the host
 * learns to draw again.
 */
package app.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Size;

import com.samsung.android.watch.watchface.widget.FaceWidget;

import androidx.wear.watchface.ComplicationSlotsManager;
import androidx.wear.watchface.complications.data.ComplicationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.ComplicationConfig;
import app.data.DataManager;
import app.watch.face.common.base.WatchfaceHost;
import app.watch.face.common.base.layer.BackgroundLayer;
import app.watch.face.common.base.settings.WatchfaceSettings;

/**
 * Base of a watch face. It holds the face widgets (drawn first) and the ordered layers, the
 * ambient, visible and interactive flags, the slot manager that taps are routed to, and the
 * content published per slot. Everything is drawn in the 360x360 design space and
 * scaled to the size given by {@link #setSize(Size)}. The host (may be null) is told through
 * {@code onNeedToUpdate()} whenever the face needs to be drawn again.
 */
public abstract class AbstractWatchface {
    public Context context;
    /** The mode the face runs in (NORMAL for the watch, CUSTOMIZATION for the editor, ...). */
    public ComplicationConfig container;
    /** Settings handed in from outside (e.g. a companion preview); set before initialize(). */
    public Bundle savedState;
    /** The slot manager; taps are hit-tested by it. Set by the subclass. */
    public ComplicationSlotsManager complicationProvider;

    /**
     * Null for a face with no host; requestUpdate then does nothing.
     */
    private final WatchfaceHost host;
    /**
     * Fixed at construction. size starts equal to it, so the scale is 1 and the offsets are 0
     * until setSize.
     */
    private final Size designSize;
    private Size size;
    private final List<FaceWidget> widgets = new ArrayList<>();
    private final List<BackgroundLayer> layers = new ArrayList<>();
    private final WatchfaceContent content = new WatchfaceContent();
    /**
     * Defaults are not ambient, visible and interactive, so layers added before any state change
     * get these values.
     */
    private boolean ambient;
    private boolean visible = true;
    private boolean interactive = true;

    /**
     * @param size the design size the face draws in (and the output size until setSize)
     * @param host told when a redraw is needed; may be null
     */
    public AbstractWatchface(Context context, Size size, ComplicationConfig config, WatchfaceHost host) {
        this.context = context;
        this.designSize = size;
        this.size = size;
        this.container = config;
        this.host = host;
        // Runs on every face construction, so a config preview face also initialises DataManager's
        // instance with its own context.
        DataManager.getInstance().init(context);
    }

    // ---- lifecycle ----

    /** Runs onInitialize(). The face counts as visible and resumed once initialized. */
    public void initialize() {
        onInitialize();
        // The host is told to draw once the face is built.
        requestUpdate();
    }

    /** Builds the face: widgets, layers, settings. Called once by initialize(). */
    public void onInitialize() {
    }

    /** Releases the layers and drops the widgets. */
    public void onDestroy() {
        // Each layer is released before the list is cleared; a second onDestroy finds an empty
        // list and releases nothing.
        for (BackgroundLayer layer : layers) {
            layer.release();
        }
        layers.clear();
        widgets.clear();
    }

    /** Called when the face is hidden. */
    public void onPause() {
    }

    /** Called when the face is shown again. */
    public void onResume() {
    }

    /** Called before each frame is drawn. */
    public void onRender() {
    }

    /** Called when the stored configuration (settings) may have changed. */
    public void onConfigChanged() {
    }

    /** Called when time zone, locale or time format changed. */
    public void onRefresh() {
    }

    // ---- state ----

    /** Stores the visibility, copies the state to the layers and pauses or resumes the face. */
    public void onVisibilityChanged(boolean visible) {
        // Compared before storing, so onResume or onPause runs only on a real change, while the
        // layers and the host are updated either way.
        boolean changed = this.visible != visible;
        this.visible = visible;
        // Layers get the new state before onResume or onPause, so those hooks see the layers
        // already updated.
        applyState();
        if (changed) {
            if (visible) {
                onResume();
            } else {
                onPause();
            }
        }
        requestUpdate();
    }

    /** Stores the ambient mode (interactive is its opposite), copies it to the layers, redraws. */
    public void onAmbientChanged(boolean ambient) {
        this.ambient = ambient;
        // interactive is never set on its own; it always mirrors ambient, so ambient true gives
        // interactive false.
        this.interactive = !ambient;
        applyState();
        requestUpdate();
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInteractive() {
        return interactive;
    }

    /**
     * Called with true while the layers draw into an offscreen bitmap and with false after; the
     * layers here draw the same either way.
     */
    public void setOffscreen(boolean offscreen) {
    }

    /** The config screen's preview enters or leaves edit mode: the face is drawn again. */
    public void setEditMode(boolean editMode) {
        requestUpdate();
    }

    private void applyState() {
        for (BackgroundLayer layer : layers) {
            layer.setState(ambient, visible, interactive);
        }
    }

    // ---- widgets and layers ----

    /** The face-level widgets, drawn before the layers. */
    public List<FaceWidget> getWidgets() {
        return widgets;
    }

    /** Appends a layer (drawn after those added before), gives it the face state, redraws. */
    public void addLayer(BackgroundLayer layer) {
        layers.add(layer);
        // A layer added late still starts with the face's current state rather than its own
        // defaults.
        layer.setState(ambient, visible, interactive);
        requestUpdate();
    }

    /** Removes a layer without releasing it, and redraws. */
    public void removeLayer(BackgroundLayer layer) {
        // Not released: the caller keeps ownership, and onDestroy will no longer reach this layer.
        layers.remove(layer);
        requestUpdate();
    }

    // ---- drawing ----

    /** Sets the output size; the face is scaled from its design size to it. */
    public void setSize(Size size) {
        this.size = size;
        requestUpdate();
    }

    /**
     * Draws a frame: onRender(), then the widgets, then the layers, scaled uniformly from the
     * design size to the output size and centred.
     */
    public void render(Canvas canvas) {
        onRender();
        int save = canvas.save();
        canvas.translate(offsetX(), offsetY());
        // Uniform scale. For example, a 360x360 design drawn to 450x400 gives scale min(1.25,
        // 1.111) = 1.111 and a drawn size of 400x400, with offsetX (450 - 400) / 2 = 25 and
        // offsetY 0.
        canvas.scale(scale(), scale());
        for (FaceWidget widget : widgets) {
            widget.draw(canvas);
        }
        drawLayers(canvas);
        // Restoring to the saved count undoes the translate and scale even if a widget or layer
        // left extra saves on the canvas.
        canvas.restoreToCount(save);
    }

    /** Draws every layer, in order, onto the canvas (in design coordinates, no widgets). */
    public void drawLayers(Canvas canvas) {
        for (BackgroundLayer layer : layers) {
            layer.draw(canvas);
        }
    }

    private float scale() {
        // The smaller ratio makes the whole design fit; the other axis gets equal bars on both
        // sides.
        return Math.min(size.getWidth() / (float) designSize.getWidth(),
                size.getHeight() / (float) designSize.getHeight());
    }

    private float offsetX() {
        return (size.getWidth() - designSize.getWidth() * scale()) / 2f;
    }

    private float offsetY() {
        return (size.getHeight() - designSize.getHeight() * scale()) / 2f;
    }

    /** Tells the host, if any, that the face needs to be drawn again. */
    private void requestUpdate() {
        if (host != null) {
            host.onNeedToUpdate();
        }
    }

    // ---- taps ----

    /**
     * A tap at (x, y) in surface pixels: converted to fractions of the face and hit-tested by
     * the slot manager, which tells its tap callbacks the id of the slot hit.
     */
    public void onTap(float x, float y) {
        // Inverts render's mapping and then divides by the design size. With the 450x400 example,
        // x = 250 gives (250 - 25) / 1.111 / 360 = 0.5625, and the centre (225, 200) gives (0.5,
        // 0.5). complicationProvider must be set before the first tap.
        float s = scale();
        complicationProvider.onTap((x - offsetX()) / s / designSize.getWidth(),
                (y - offsetY()) / s / designSize.getHeight());
    }

    // ---- complications, content and settings ----

    /** The style host handed to the slot manager; this face has none, so null. */
    public Object getComplicationHost() {
        return null;
    }

    /** New data for a slot (e.g. preview data from the editor); the face is redrawn. */
    public void onItemSelected(int id, ComplicationData data) {
        // The data itself is not stored here; only a redraw is requested.
        requestUpdate();
    }

    /** Stores the value chosen for a setting and applies it. */
    public abstract void onSelectionChanged(String key, String value);

    public abstract WatchfaceSettings getSettings();

    public abstract String getSetting(String key);

    /** Publishes the content of the slots (one entry per slot; may be empty), and redraws. */
    public void applyContentList(List<WatchfaceContent.ContentEntry> entries) {
        // The entries are copied into the content, so the caller may reuse or change its list
        // afterwards.
        content.set(entries);
        requestUpdate();
    }

    /** The content may read differently now (e.g. after a locale change): redraws. */
    public void invalidateContent() {
        requestUpdate();
    }

    /** The content last published. */
    public WatchfaceContent getContent() {
        return content;
    }

    /**
     * The content of the face's slots, e.g. for accessibility: one entry per slot with the
     * value the slot shows (its title text).
     */
    public static class WatchfaceContent {
        private final List<ContentEntry> entries = new ArrayList<>();

        void set(List<ContentEntry> newEntries) {
            // Clear and then add, so the content always matches the last list published, never a
            // mix of two lists.
            entries.clear();
            entries.addAll(newEntries);
        }

        /** The entries (read-only). */
        public List<ContentEntry> getEntries() {
            // A read-only view over the live list, so a later applyContentList shows through in a
            // list obtained earlier.
            return Collections.unmodifiableList(entries);
        }

        /** The content of one slot. */
        public static class ContentEntry {
            public final int slotIndex;
            public final Object value;

            public ContentEntry(int slotIndex, Object value) {
                this.slotIndex = slotIndex;
                this.value = value;
            }

            @Override
            public String toString() {
                // For example, slot 2 with value "72%" reads "2:72%", and a null value reads
                // "2:null".
                return slotIndex + ":" + value;
            }
        }
    }
}

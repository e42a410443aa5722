/*
 * Keeps the settings in a per-instance map that only load and reload fill. A new instance
 * therefore answers "none" to every get until load is called; the constructors only store their
 * arguments and register the instance. A static, weakly held set links instances that share a
 * result file. A write through set makes the others re-read, and their reload compares old values
 * against new ones to tell their listeners which keys changed.
 */
package app.watch.face.common.base.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

/**
 * The face's settings: string values by key (e.g. "complication-top" -> "circle_battery").
 *
 * <p>File-backed form ({@code (Context, settingsFile, resultFile)}): the user's values are
 * {@link Properties} XML in {@code context.getFilesDir()}/resultFile, the only file read and
 * written. The preview form ({@code (Context, settingsFile, Bundle)}) takes its values from the
 * Bundle and never writes.
 *
 * <p>{@link #get} falls back to "none", so it never returns null. {@link #set} does not call this
 * instance's listeners; with save-on-change it writes the result file and makes the other live
 * instances on the same file {@link #reload()}, which calls their listeners with the keys whose
 * values changed. {@link #refresh(Context)} reloads every live instance (after the result file was
 * replaced, e.g. by a restore).
 */
public class WatchfaceSettings {
    private static final String TAG = "WatchfaceSettings";
    /** The value of a key that nothing was stored for. */
    private static final String NONE = "none";

    /** Told which keys changed when the store is re-read. */
    public interface SettingsListener {
        void applyKeys(List<String> changedKeys);
    }

    /** Every live instance, weakly held, so that refresh can reach them. */
    private static final Set<WatchfaceSettings> LIVE = Collections.newSetFromMap(new WeakHashMap<>());

    private final Context context;
    private final String resultFile;
    /**
     * Set only in the preview form; readValues checks it first, so a preview never touches the
     * file system.
     */
    private final Bundle savedState;
    /**
     * The working copy of the values; get reads only this map, never the store.
     */
    private final Map<String, String> values = new HashMap<>();
    private final List<SettingsListener> listeners = new ArrayList<>();
    /**
     * Off by default, so until this is turned on, set changes memory only.
     */
    private boolean saveOnChange;

    /** Read-only preview: the values come from {@code savedState}. */
    public WatchfaceSettings(Context context, String settingsFile, Bundle savedState) {
        this.context = context;
        this.resultFile = null;
        this.savedState = savedState;
        // Registered at once, so refresh reaches the instance even before load has run.
        LIVE.add(this);
    }

    /** File-backed: the user's values live in {@code resultFile} in the app's files dir. */
    public WatchfaceSettings(Context context, String settingsFile, String resultFile) {
        this.context = context;
        this.resultFile = resultFile;
        this.savedState = null;
        LIVE.add(this);
    }

    /** When on, every change made by {@link #set} is written to the result file at once. */
    public void setSaveOnChange(boolean saveOnChange) {
        this.saveOnChange = saveOnChange;
    }

    public void addListener(SettingsListener listener) {
        listeners.add(listener);
    }

    /** Removes the listener; one that was never added is ignored. */
    public void removeListener(SettingsListener listener) {
        listeners.remove(listener);
    }

    /** Reads the values (from the result file, or from the saved state). */
    public void load() throws IOException {
        // The map is cleared first so that keys the store no longer has disappear. If readValues
        // throws, the map is left empty and the exception goes to the caller; no listener is
        // called.
        values.clear();
        values.putAll(readValues());
    }

    /** The stored value, else "none"; never null. */
    public String get(String key) {
        // To a caller, a stored "none" and a missing key look the same.
        String value = values.get(key);
        return value != null ? value : NONE;
    }

    /**
     * Stores the value. Listeners are not called. With save-on-change, a changed value is written
     * to the result file and the other live instances on that file reload. Returns whether the
     * value is stored.
     */
    public boolean set(String key, String value) {
        // An unchanged value returns at once, with no write and no reload of other instances; a
        // null value for a missing key also counts as unchanged.
        if (Objects.equals(values.get(key), value)) {
            return true;
        }
        // The map is updated before the write, so if the write fails, the new value stays in
        // memory while false is returned.
        values.put(key, value);
        if (!saveOnChange) {
            return true;
        }
        // The whole map is written every time, not just the changed key, so the file mirrors this
        // instance's full map.
        Properties properties = new Properties();
        properties.putAll(values);
        // The file is resultFile inside the app's files directory; FileOutputStream creates it if
        // it does not exist.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), resultFile))) {
            properties.storeToXML(out, null, "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + resultFile, e);
            return false;
        }
        // Iterates over a copy because a reload runs listener code, which could create instances
        // and so change LIVE mid-loop. This instance and instances on other files are skipped.
        for (WatchfaceSettings other : new ArrayList<>(LIVE)) {
            if (other != this && resultFile.equals(other.resultFile)) {
                other.reload();
            }
        }
        return true;
    }

    /**
     * Re-reads the store and calls the listeners' applyKeys with the keys whose value (as
     * {@link #get} reads it) changed; nothing is called when none changed. Never writes.
     */
    public void reload() {
        Map<String, String> newValues;
        try {
            // A read failure is logged and returns, leaving the old values in place and calling no
            // listener.
            newValues = readValues();
        } catch (IOException e) {
            Log.w(TAG, "cannot reload " + resultFile, e);
            return;
        }
        // The union of old and new keys catches both added and removed keys. The TreeSet sorts
        // them, so listeners receive changed keys in order, e.g. [complication-bottom,
        // complication-top].
        Set<String> keys = new TreeSet<>(values.keySet());
        keys.addAll(newValues.keySet());
        List<String> changed = new ArrayList<>();
        for (String key : keys) {
            // Both sides fall back to "none", so a key that switches between missing and an
            // explicit "none" is not reported as changed.
            if (!get(key).equals(newValues.getOrDefault(key, NONE))) {
                changed.add(key);
            }
        }
        // The map is replaced before the listeners run, so a listener calling get sees the new
        // values.
        values.clear();
        values.putAll(newValues);
        if (changed.isEmpty()) {
            return;
        }
        // Listeners are called from a copy, and each gets its own copy of the list, so a listener
        // may add or remove listeners, or change its list, without affecting the others.
        for (SettingsListener listener : new ArrayList<>(listeners)) {
            listener.applyKeys(new ArrayList<>(changed));
        }
    }

    /** Makes every live instance reload, e.g. after the result file was replaced. */
    public static void refresh(Context context) {
        // Previews re-read their unchanged Bundle too, so once loaded they report nothing.
        for (WatchfaceSettings settings : new ArrayList<>(LIVE)) {
            settings.reload();
        }
    }

    @SuppressWarnings("deprecation") // Bundle.get: the saved values may be of any type
    private Map<String, String> readValues() throws IOException {
        Map<String, String> result = new HashMap<>();
        // Each value becomes text through String.valueOf, so an int 3 is stored as "3"; null
        // values are left out and read as "none".
        if (savedState != null) {
            for (String key : savedState.keySet()) {
                Object value = savedState.get(key);
                if (value != null) {
                    result.put(key, String.valueOf(value));
                }
            }
            return result;
        }
        File file = new File(context.getFilesDir(), resultFile);
        // A missing file is not an error: it yields an empty map, so every key reads as "none".
        if (file.exists()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                // A file that is not valid Properties XML throws here, and the exception goes on
                // to load or reload.
                properties.loadFromXML(in);
            }
            // stringPropertyNames keeps only entries whose key and value are both strings.
            for (String name : properties.stringPropertyNames()) {
                result.put(name, properties.getProperty(name));
            }
        }
        return result;
    }
}

package app.watch.face.common.base.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The face's settings: string values by key (e.g. "complication-top" -> "circle_battery").
 *
 * <p>File-backed form ({@code (Context, settingsFile, resultFile)}): both files are
 * {@link Properties} XML in {@code context.getFilesDir()}. The settings file holds defaults
 * (when it exists); the result
 * file holds the user's values and is the only file written. The preview form
 * ({@code (Context, settingsFile, Bundle)}) takes its values from the Bundle and never writes.
 *
 * <p>{@link #get} falls back to the default and then to {@link #NONE}, so it never returns null.
 * {@link #set} does not call this instance's listeners; with save-on-change it writes the result
 * file and makes the other live instances on the same file {@link #reload()}, which calls their
 * listeners with the keys whose values changed. {@link #refresh(Context)} reloads every live
 * instance (after the result file was replaced, e.g. by a restore).
 */
public class WatchfaceSettings {
    private static final String TAG = "WatchfaceSettings";
    /** The value of a key that nothing was stored for. */
    public static final String NONE = "none";

    /** Told which keys changed when the store is re-read. */
    public interface SettingsListener {
        void applyKeys(List<String> changedKeys);
    }

    /** Every live instance, weakly held, so that refresh can reach them. */
    private static final List<WeakReference<WatchfaceSettings>> LIVE = new ArrayList<>();

    private final Context context;
    private final String settingsFile;
    private final String resultFile;
    private final Bundle savedState;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();
    private final List<SettingsListener> listeners = new CopyOnWriteArrayList<>();
    private boolean saveOnChange;

    /** Read-only preview: the values come from {@code savedState}. */
    public WatchfaceSettings(Context context, String settingsFile, Bundle savedState) {
        this(context, settingsFile, null, savedState);
    }

    /** File-backed: the user's values live in {@code resultFile} in the app's files dir. */
    public WatchfaceSettings(Context context, String settingsFile, String resultFile) {
        this(context, settingsFile, resultFile, null);
    }

    private WatchfaceSettings(Context context, String settingsFile, String resultFile, Bundle savedState) {
        this.context = context;
        this.settingsFile = settingsFile;
        this.resultFile = resultFile;
        this.savedState = savedState;
        synchronized (LIVE) {
            prune();
            LIVE.add(new WeakReference<>(this));
        }
    }

    /** When on, every change made by {@link #set} is written to the result file at once. */
    public void setSaveOnChange(boolean saveOnChange) {
        this.saveOnChange = saveOnChange;
    }

    public void addListener(SettingsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Removes the listener; one that was never added is ignored. */
    public void removeListener(SettingsListener listener) {
        listeners.remove(listener);
    }

    /** Reads the defaults and the values (from the files, or from the saved state). */
    public synchronized void load() throws IOException {
        defaults.clear();
        defaults.putAll(readDefaults());
        values.clear();
        values.putAll(readValues());
    }

    /** The stored value, else the default, else {@link #NONE}; never null. */
    public synchronized String get(String key) {
        String value = values.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value != null ? value : NONE;
    }

    /**
     * Stores the value (null removes it). Listeners are not called. With save-on-change on a
     * file-backed instance, a changed value is written to the result file and the other live
     * instances on that file reload. Returns whether the value is stored.
     */
    public boolean set(String key, String value) {
        synchronized (this) {
            if (key == null) {
                return false;
            }
            if (Objects.equals(values.get(key), value)) {
                return true;
            }
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
            if (!saveOnChange || resultFile == null) {
                return true;
            }
            try {
                save();
            } catch (IOException e) {
                Log.w(TAG, "cannot write " + resultFile, e);
                return false;
            }
        }
        for (WatchfaceSettings other : liveInstances()) {
            if (other != this && Objects.equals(other.resultFile, resultFile)) {
                other.reload();
            }
        }
        return true;
    }

    /** Writes the user's values to the result file (file-backed instances only). */
    public synchronized void save() throws IOException {
        if (resultFile == null) {
            return;
        }
        Properties properties = new Properties();
        properties.putAll(values);
        File target = new File(context.getFilesDir(), resultFile);
        File temp = new File(context.getFilesDir(), resultFile + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            properties.storeToXML(out, null, "UTF-8");
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot replace " + target);
        }
    }

    /**
     * Re-reads the store and calls the listeners' applyKeys with the keys whose value (as
     * {@link #get} reads it) changed; nothing is called when none changed. Never writes.
     */
    public void reload() {
        List<String> changed;
        synchronized (this) {
            Map<String, String> newDefaults;
            Map<String, String> newValues;
            try {
                newDefaults = readDefaults();
                newValues = readValues();
            } catch (IOException e) {
                Log.w(TAG, "cannot reload " + resultFile, e);
                return;
            }
            Set<String> keys = new TreeSet<>();
            keys.addAll(values.keySet());
            keys.addAll(defaults.keySet());
            keys.addAll(newValues.keySet());
            keys.addAll(newDefaults.keySet());
            Map<String, String> before = new HashMap<>();
            for (String key : keys) {
                before.put(key, get(key));
            }
            defaults.clear();
            defaults.putAll(newDefaults);
            values.clear();
            values.putAll(newValues);
            changed = new ArrayList<>();
            for (String key : keys) {
                if (!before.get(key).equals(get(key))) {
                    changed.add(key);
                }
            }
        }
        if (changed.isEmpty()) {
            return;
        }
        for (SettingsListener listener : listeners) {
            listener.applyKeys(new ArrayList<>(changed));
        }
    }

    /** Makes every live instance reload, e.g. after the result file was replaced. */
    public static void refresh(Context context) {
        for (WatchfaceSettings settings : liveInstances()) {
            settings.reload();
        }
    }

    private Map<String, String> readDefaults() throws IOException {
        Map<String, String> result = new HashMap<>();
        if (settingsFile == null) {
            return result;
        }
        File file = new File(context.getFilesDir(), settingsFile);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                readXml(in, result);
            }
        }
        return result;
    }

    @SuppressWarnings("deprecation") // Bundle.get: the saved values may be of any type
    private Map<String, String> readValues() throws IOException {
        Map<String, String> result = new HashMap<>();
        if (savedState != null) {
            for (String key : savedState.keySet()) {
                Object value = savedState.get(key);
                if (value != null) {
                    result.put(key, String.valueOf(value));
                }
            }
        } else if (resultFile != null) {
            File file = new File(context.getFilesDir(), resultFile);
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    readXml(in, result);
                }
            }
        }
        return result;
    }

    private static void readXml(InputStream in, Map<String, String> into) throws IOException {
        Properties properties = new Properties();
        properties.loadFromXML(in);
        for (String name : properties.stringPropertyNames()) {
            into.put(name, properties.getProperty(name));
        }
    }

    private static List<WatchfaceSettings> liveInstances() {
        List<WatchfaceSettings> result = new ArrayList<>();
        synchronized (LIVE) {
            prune();
            for (WeakReference<WatchfaceSettings> ref : LIVE) {
                WatchfaceSettings settings = ref.get();
                if (settings != null) {
                    result.add(settings);
                }
            }
        }
        return result;
    }

    private static void prune() {
        for (Iterator<WeakReference<WatchfaceSettings>> it = LIVE.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}

/*
 * Keeps listeners per key and a bind count that turns the live source on and off. Subclasses call
 * notifyListeners when their source reports a change, and override onStart and onStop to register
 * receivers. onListenersChanged lets them react when listeners come and go. Listener registration
 * is independent of the bind count, so adding a listener never starts a source.
 */
package app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every provider: the listeners per DataKey, the notification of changes, and the live
 * source that DataBinder starts on the first bind in NORMAL mode and stops on the last unbind.
 * Getters of subclasses answer before start too (from the system or the intake store).
 */
public abstract class DataProvider {
    /** The application context, or null when DataManager.init was not called. */
    protected final Context context;
    /**
     * Per key, an ordered list without duplicates; one listener may appear under several keys.
     */
    private final Map<DataKey, List<DataListener>> listeners = new EnumMap<>(DataKey.class);
    /**
     * Number of NORMAL-mode binds still outstanding; it never goes negative, because unbindLive
     * checks it first.
     */
    private int binds;

    protected DataProvider(Context context) {
        this.context = context;
    }

    public void addListener(DataKey key, DataListener listener) {
        List<DataListener> list = listeners.computeIfAbsent(key, k -> new ArrayList<>());
        // Adding the same listener twice for one key is ignored and does not call
        // onListenersChanged.
        if (!list.contains(listener)) {
            list.add(listener);
            onListenersChanged();
        }
    }

    public void removeListener(DataKey key, DataListener listener) {
        List<DataListener> list = listeners.get(key);
        if (list != null && list.remove(listener)) {
            onListenersChanged();
        }
    }

    protected boolean hasListeners(DataKey key) {
        List<DataListener> list = listeners.get(key);
        return list != null && !list.isEmpty();
    }

    /** Whether the live source runs (bound at least once in NORMAL mode). */
    protected boolean isStarted() {
        return binds > 0;
    }

    /** Tells the listeners of key the new value. */
    protected void notifyListeners(DataKey key, DataValue value) {
        Map<DataKey, DataValue> changes = new EnumMap<>(DataKey.class);
        changes.put(key, value);
        notifyListeners(changes);
    }

    /**
     * Tells every listener of any changed key once, with one event holding all changed keys and
     * the value of the first changed key it listens to.
     */
    protected void notifyListeners(Map<DataKey, DataValue> changes) {
        if (changes.isEmpty()) {
            return;
        }
        DataEvent event = new DataEvent(changes.keySet());
        // LinkedHashMap keeps the order in which listeners were first reached, and putIfAbsent
        // keeps one call per listener. Example: a listener on MINUTE and HOUR_0_23, with both
        // changed, gets one call carrying HOUR_0_23's value, because that key comes first in
        // DataKey order.
        Map<DataListener, DataValue> targets = new LinkedHashMap<>();
        for (Map.Entry<DataKey, DataValue> change : changes.entrySet()) {
            List<DataListener> list = listeners.get(change.getKey());
            if (list != null) {
                for (DataListener listener : list) {
                    targets.putIfAbsent(listener, change.getValue());
                }
            }
        }
        for (Map.Entry<DataListener, DataValue> target : targets.entrySet()) {
            // Every listener receives the same event object, so each can test all the changed
            // keys.
            target.getKey().onDataChanged(event, target.getValue());
        }
    }

    /** Starts the live source (first bind in NORMAL mode). */
    protected void onStart() {
    }

    /** Stops the live source (last unbind, or DataManager.clear). */
    protected void onStop() {
    }

    /** Called after a listener was added or removed. */
    protected void onListenersChanged() {
    }

    final void bindLive() {
        // Post-increment: only the step from 0 to 1 starts the source, so two binds followed by
        // one unbind keep it running.
        if (binds++ == 0) {
            onStart();
        }
    }

    final void unbindLive() {
        // An extra unbind at 0 is ignored instead of driving the count negative.
        if (binds > 0 && --binds == 0) {
            onStop();
        }
    }

    /**
     * Forced stop whatever the count, used when DataManager discards providers.
     */
    final void stopLive() {
        if (binds > 0) {
            binds = 0;
            onStop();
        }
    }

    /** Registers a receiver for system broadcasts (no-op without a context). */
    protected void register(BroadcastReceiver receiver, String... actions) {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            // Unlike the intake receiver, these receivers are not exported to other apps.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    protected void unregister(BroadcastReceiver receiver) {
        if (context == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
            // already gone
        }
    }
}

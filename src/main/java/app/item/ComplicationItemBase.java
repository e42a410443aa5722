/*
 * Backs one complication item as a drawable layer. init() builds the subclass's widgets into a
 * root group once, draw() paints that group, and release() swaps in a fresh empty group so the
 * next init() builds again. Two flags, a plain show/hide and a content hide, are combined in
 * updateViews() so that either one hides the root. setTitleText keeps the item's content value
 * and, only on a real change, calls the listener that a static map holds for the item's config.
 * Taps end in performDefaultTap, which prefers a set receiver over the tap intent.
 */
package app.item;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.samsung.android.watch.watchface.widget.RenderCacheWidget;

import app.config.ComplicationConfig;
import app.watch.face.common.base.layer.BackgroundLayer;
import app.watch.face.common.core.input.TapFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The layer of one complication item: a root group of widgets (0,0 to 360x360) that the subclass
 * fills in createWidgets(), plus the item's content value (its title) and its tap target (a receiver
 * or an intent). A ContentUpdateListener registered for the item's config
 * hears when the content value changes.
 */
public abstract class ComplicationItemBase extends BackgroundLayer {
    private static final String TAG = "ComplicationItemBase";

    /**
     * Shared by every item in the process and keyed by config through its equals and hashCode. A
     * second registration for the same config replaces the first, so all items of one config share
     * one listener.
     */
    private static final Map<ComplicationConfig, ContentUpdateListener> CONTENT_LISTENERS = new HashMap<>();

    /** Hears that the content value of an item of the registered config changed. */
    public interface ContentUpdateListener {
        void onContentUpdated();
    }

    /** A tap receiver: a tap on the item calls its onReceive(Context, Intent). */
    public abstract static class LayoutParams extends BroadcastReceiver {
    }

    /** Drops taps that come too soon after the last one; null lets every tap through. */
    public TapFilter tapFilter = new TapFilter();
    /**
     * Created at construction so widgets() never returns null, even before init(); the group spans
     * the 360x360 design space.
     */
    private RenderCacheWidget root = newRoot();
    /**
     * Guards createWidgets() so repeated init() calls do not add the widgets twice; release()
     * clears it.
     */
    private boolean widgetsCreated;
    /**
     * Two independent flags: rootVisible comes from setVisible and contentHidden from
     * setVisibleContent. The root shows only when rootVisible is true and contentHidden is false.
     */
    private boolean rootVisible = true;
    private boolean contentHidden;
    /**
     * Starts null, so the first non-null title always counts as a change.
     */
    private String contentValue;
    private Intent itemTapIntent;
    private LayoutParams receiver;

    /** The tag names the item in the caller's code; it is not kept. */
    public ComplicationItemBase(Context context, String tag, ComplicationConfig config) {
        super(context, config);
    }

    private static RenderCacheWidget newRoot() {
        RenderCacheWidget group = new RenderCacheWidget("root");
        group.setGeometry(0, 0, 360, 360);
        return group;
    }

    /** Builds the widgets (once), then applies the visibility state. */
    @Override
    public void init() {
        // Only the first init() after construction or release() builds; later calls just refresh
        // visibility.
        if (!widgetsCreated) {
            widgetsCreated = true;
            createWidgets();
        }
        // Runs on every init(), so after release() has replaced the root, the current flags are
        // copied onto the new group.
        updateViews();
    }

    /** Creates the item's widgets and adds them to widgets(). */
    public abstract void createWidgets();

    /** The root group of the item's widgets, covering the face. */
    public RenderCacheWidget widgets() {
        return root;
    }

    @Override
    public void draw(Canvas canvas) {
        root.draw(canvas);
    }

    /** Drops the widgets, the receiver and the tap intent; init() builds the widgets again. */
    @Override
    public void release() {
        receiver = null;
        itemTapIntent = null;
        // A new empty group rather than clearing the old one, so any reference a caller kept from
        // widgets() still points at the old group.
        root = newRoot();
        widgetsCreated = false;
    }

    /**
     * The item's touch rectangle; the flag tells that taps go to a receiver. Taps are hit-tested
     * by the face's slot manager, so the rectangle is not kept.
     */
    public void setTouchBounds(Rect bounds, boolean forReceiver) {
    }

    /** The intent performDefaultTap starts when no receiver is set; null clears it. */
    public void setItemTapIntent(Intent intent) {
        this.itemTapIntent = intent;
    }

    /** The receiver that gets the item's taps; null clears it. */
    public void setBroadcastReceiver(LayoutParams receiver) {
        this.receiver = receiver;
    }

    /**
     * Sets the item's content value. When it changed, the listener registered for this item's
     * config is told at once; with none registered, nothing happens (nothing is queued).
     */
    public void setTitleText(String title) {
        // Objects.equals treats two nulls as equal, so setting null over null does nothing; for
        // example, "72" followed by "72" calls the listener only once.
        if (Objects.equals(contentValue, title)) {
            return;
        }
        contentValue = title;
        // Looked up at each change, so a listener registered after the item was created is still
        // found; config is the field inherited from BackgroundLayer.
        ContentUpdateListener listener = CONTENT_LISTENERS.get(config);
        if (listener != null) {
            listener.onContentUpdated();
        }
    }

    /** The last title text, or null. */
    public String getContentValue() {
        return contentValue;
    }

    /** False only while setVisibleContent(false) hides the item's content. */
    public boolean isShown() {
        return !contentHidden;
    }

    /** Clears the tap intent and the receiver, then calls onReset(). */
    public void reset() {
        // Clears the tap targets before the hook, so onReset() already sees no receiver or intent;
        // the content value and visibility flags are kept.
        itemTapIntent = null;
        receiver = null;
        onReset();
    }

    /** Hook called at the end of reset(). */
    public void onReset() {
    }

    /**
     * The tap fallback: a set receiver gets onReceive(context, intent) with an empty intent;
     * otherwise the item tap intent, if any, is started as a new task.
     */
    public void performDefaultTap() {
        // The receiver wins: when both are set, the intent is never started.
        if (receiver != null) {
            receiver.onReceive(context, new Intent());
        } else if (itemTapIntent != null) {
            // Copies the stored intent so the flag is not added to it; FLAG_ACTIVITY_NEW_TASK is
            // required when starting an activity from a context that is not an activity.
            Intent intent = new Intent(itemTapIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot start " + intent, e);
            }
        }
    }

    /** Shows or hides the root group. */
    public void setVisible(boolean visible) {
        rootVisible = visible;
        updateViews();
    }

    /**
     * Same as setVisible; the item has no separate slot group.
     */
    public void setSlotsVisible(boolean visible) {
        setVisible(visible);
    }

    /** False hides the item's content (the root group); true shows it again. */
    public void setVisibleContent(boolean visible) {
        contentHidden = !visible;
        updateViews();
    }

    /**
     * Edit-mode transition hook: adds the item's animators to the list. The base item has no
     * animated property, so it adds none.
     */
    public void addAnimators(boolean editMode, boolean immediate, ArrayList<Animator> animators) {
    }

    /** Editor focus hook; the base item does nothing. */
    public void onFocusChanged(boolean focused) {
    }

    /** Re-applies the root group's visibility: shown unless hidden or its content is hidden. */
    public void updateViews() {
        // For example, setVisible(true) with setVisibleContent(false) hides the root; both flags
        // must allow it before it shows.
        root.setVisible(rootVisible && !contentHidden);
    }

    /** Registers the listener told about content changes of items of this config (one per config). */
    public static void registerContentListener(Context context, ContentUpdateListener listener, ComplicationConfig config) {
        // Replaces any listener already held for an equal config; the context argument is not
        // used.
        CONTENT_LISTENERS.put(config, listener);
    }

    /**
     * After removal, content changes for this config notify no one, and they are not replayed when
     * a listener is registered later.
     */
    public static void unregisterContentListener(ComplicationConfig config) {
        CONTENT_LISTENERS.remove(config);
    }

    /** Resets shared transient item state before a data update; items keep none, so nothing to do. */
    public static void resetState() {
    }
}

/*
 * Drives a face config screen. onCreate creates the shared objects first so every hook can use
 * them. The hooks run before the touch listener is installed and before the first preview refresh,
 * so selections and observers exist before any touch arrives. Returning true for ACTION_DOWN over
 * a selection is what keeps that gesture's later events, including ACTION_UP, coming to this view.
 * The ACTION_UP then writes the id that observers read. onDestroy undoes the observers and the
 * face so neither outlives the screen.
 */
package app.ui.config.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.watch.watchface.WatchfaceView;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.editor.ListenableEditorSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.ui.config.SelectionModel;
import app.ui.config.item.SelectionItem;
import app.ui.drawable.AbstractWatchface;

/**
 * Base of a watch face's config screen. onCreate builds the screen in code: a
 * {@link WatchfaceView} as the content, the model, the {@link ComplicationManager}, the chooser
 * (the editor session {@link ListenableEditorSession}), then runs the hooks initWatchface, createSelections,
 * observeComplications, updateLabels, updateComplications (which calls applyData) and onReady.
 *
 * <p>A touch (ACTION_UP) on the preview inside a selection's bounds, given in the 360x360 face
 * space and scaled to the view's size, sets the model to the selected candidate's id (e.g.
 * "complication-top"), which the observers registered in observeComplications act on.
 */
public abstract class BaseConfigActivity extends Activity {
    /** Side of the face's design space, in which the selections' bounds are given. */
    private static final int DESIGN_SIZE = 360;

    protected WatchfaceView watchfaceView;
    protected AbstractWatchface watchface;
    protected ListenableEditorSession chooser;
    protected ComplicationManager complicationManager;
    protected SelectionModel model;
    /**
     * Checked in list order, so where bounds overlap, the selection added first wins.
     */
    protected final List<SelectionItem> selections = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null attribute set, because the view is made in code rather than inflated from a layout.
        watchfaceView = new WatchfaceView(this, null);
        setContentView(watchfaceView);
        model = new SelectionModel();
        // Given the preview view so that summaries land in its content description.
        complicationManager = new ComplicationManager(watchfaceView);
        chooser = new ListenableEditorSession(this);
        // The face must be attached before the view's first layout, which passes it the size.
        initWatchface();
        createSelections();
        observeComplications();
        updateLabels();
        watchfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Claims the gesture only over a selection; a touch outside every selection is
                    // left unclaimed.
                    return findSelection(event.getX(), event.getY()) != null;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    return touchSelection(event.getX(), event.getY());
                }
                // Moves and cancels are not handled.
                return false;
            }
        });
        // Runs after the hooks and the touch listener, so applyData sees the selections already
        // made.
        updateComplications();
        onReady();
    }

    /** Drops this screen's observers and tears the preview face down (its listeners, layers). */
    @Override
    protected void onDestroy() {
        // Removes, by identity, the observers added with this activity as owner; observers added
        // under another owner stay.
        model.getData().removeObservers(this);
        if (watchface != null) {
            // The view lets go of the face before the face releases its layers; clearing the field
            // makes a second onDestroy skip this block.
            watchfaceView.setWatchface(null);
            watchface.onDestroy();
            watchface = null;
        }
        super.onDestroy();
    }

    /** Hook: create the face (assign {@link #watchface}) and attach it to the view. */
    public void initWatchface() {
    }

    /** Hook: add the screen's selections to {@link #selections}. */
    public void createSelections() {
    }

    /** Hook: observe {@code model.getData()}. */
    public void observeComplications() {
    }

    /** Hook: set the summaries from the current settings. */
    public void updateLabels() {
    }

    /** Hook: the screen is built. */
    public void onReady() {
    }

    /** Hook: show the given slot data (by slot id) in the preview. */
    public void applyData(Map<Integer, ComplicationData> dataMap) {
    }

    /** Refreshes the preview: hands applyData the slots' data (none is kept here) and redraws the view. */
    public void updateComplications() {
        // An empty map means no slot has data, so the applyData hook must cope with any slot id
        // being missing.
        applyData(Collections.emptyMap());
        // invalidate() only schedules a redraw; the view draws on its next frame.
        watchfaceView.invalidate();
    }

    /**
     * Acts on a touch at view pixels (x, y): when it falls inside a selection's bounds, the
     * model is set to that selection's selected candidate id. Returns whether a selection was hit.
     */
    private boolean touchSelection(float x, float y) {
        SelectionItem item = findSelection(x, y);
        if (item == null) {
            return false;
        }
        // Set even when the id equals the last one, since LiveValue notifies on every set.
        model.getData().setValue(item.getSelection().getSelectedCandidate().getId());
        return true;
    }

    /** The selection whose bounds hold the view point (x, y), or null. */
    private SelectionItem findSelection(float x, float y) {
        int width = watchfaceView.getWidth();
        int height = watchfaceView.getHeight();
        // Each axis is scaled on its own. For example, in a 450-pixel-wide view, x = 225 gives 225
        // * 360 / 450 = 180, the face centre. A view not laid out yet (width 0) uses the raw
        // pixel, which avoids dividing by zero.
        float faceX = width > 0 ? x * DESIGN_SIZE / width : x;
        float faceY = height > 0 ? y * DESIGN_SIZE / height : y;
        for (SelectionItem item : selections) {
            Rect bounds = item.getSelection().getBounds();
            // Left and top are inclusive, right and bottom exclusive, as with Rect.contains, so a
            // point on a shared right edge belongs to the neighbour.
            if (faceX >= bounds.left && faceX < bounds.right && faceY >= bounds.top && faceY < bounds.bottom) {
                return item;
            }
        }
        return null;
    }
}

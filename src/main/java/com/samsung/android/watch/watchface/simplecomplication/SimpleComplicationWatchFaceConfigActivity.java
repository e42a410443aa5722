/*
 * Hosts the editing screen for the watch face's single complication-top slot. initWatchface
 * creates an edit-mode SimpleComplicationWatchFace drawn by the WatchfaceView, and
 * createSelections adds the one selectable region. observeComplications reacts when the model
 * reports that region was picked: it opens the complication data source chooser, maps the chosen
 * source to a setting name, pushes that name to the face and shows it in the summary. updateLabels
 * and applyData keep labels and slot data in step with the face. Each of these callbacks
 * dereferences watchface, so each relies on initWatchface having run first.
 */
package com.samsung.android.watch.watchface.simplecomplication;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.watch.watchface.WatchfaceView;
import com.samsung.watchface.stylizer.stylize.EffectItem;
import com.samsung.watchface.stylizer.stylize.PrivCandidate;
import com.samsung.watchface.stylizer.stylize.PrivSelection;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.editor.ChosenComplicationDataSource;
import androidx.wear.watchface.editor.ListenableEditorSession;

import app.ui.drawable.AbstractWatchface;
import app.ui.drawable.NeedToUpdateListener;
import app.ui.drawable.complication.ComplicationLabels;
import app.ui.drawable.complication.ComponentNames;
import app.config.ComplicationConfig;
import watchface.simplecomplication.SimpleComplicationWatchFace;

import app.ui.config.ConfigHost;
import app.ui.config.LiveValue;
import app.ui.config.Observer;
import app.ui.config.activity.BaseConfigActivity;
import app.ui.config.activity.ComplicationManager;
import app.ui.config.item.Candidate;
import app.ui.config.item.SelectionItem;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class SimpleComplicationWatchFaceConfigActivity extends BaseConfigActivity implements ConfigHost {
    /**
     * These static accessors give the anonymous listeners in observeComplications a named way to
     * reach this activity's fields and methods.
     */
    public static WatchfaceView accessWatchfaceView(SimpleComplicationWatchFaceConfigActivity simpleComplicationWatchFaceConfigActivity) {
        return simpleComplicationWatchFaceConfigActivity.watchfaceView;
    }

    public static ListenableEditorSession getChooser(SimpleComplicationWatchFaceConfigActivity simpleComplicationWatchFaceConfigActivity) {
        return simpleComplicationWatchFaceConfigActivity.chooser;
    }

    public static void refreshComplications(SimpleComplicationWatchFaceConfigActivity simpleComplicationWatchFaceConfigActivity) {
        simpleComplicationWatchFaceConfigActivity.updateComplications();
    }

    public static AbstractWatchface accessWatchface(SimpleComplicationWatchFaceConfigActivity simpleComplicationWatchFaceConfigActivity) {
        return simpleComplicationWatchFaceConfigActivity.watchface;
    }

    public static ComplicationManager getComplicationManager(SimpleComplicationWatchFaceConfigActivity simpleComplicationWatchFaceConfigActivity) {
        return simpleComplicationWatchFaceConfigActivity.complicationManager;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void createSelections() {
        super.createSelections();
        ArrayList<Candidate> candidates = new ArrayList<>();
        PrivCandidate.Builder builder = new PrivCandidate.Builder("complication-top", "complication-top");
        builder.setSelected(true);
        builder.setLabel("complication-top");
        builder.setDrawable(R.drawable.dummy);
        candidates.add(builder.build());
        PrivSelection.Builder builder2 = new PrivSelection.Builder("complication-top", getString(R.string.complication), candidates);
        // The touch region spans 275 - 85 = 190 by 230 - 40 = 190 pixels, a square whose top-left
        // corner is at x 85, y 40.
        builder2.setBounds(new Rect(85, 40, 275, 230));
        PrivSelection privSelection = builder2.build();
        // Index 0 is the only candidate added above.
        privSelection.select(0);
        SelectionItem.Builder privBuilder = new SelectionItem.Builder(privSelection);
        privBuilder.setId("public-complication");
        privBuilder.setTitle(getString(R.string.complication));
        // The focus, all and dark overlays each use their own drawable; only the dark one applies
        // EFFECT_GETTING_DARKER.
        privBuilder.setFocusItem(new EffectItem(-1, EffectItem.Type.EFFECT_NONE, R.drawable.big_info_focus_01));
        privBuilder.setAllItem(new EffectItem(-1, EffectItem.Type.EFFECT_NONE, R.drawable.big_info_all_01));
        privBuilder.setDarkItem(new EffectItem(-1, EffectItem.Type.EFFECT_GETTING_DARKER, R.drawable.big_info_01));
        privBuilder.setChangeMode(SelectionItem.ChangeMode.CHANGE_CANDIDATE_BY_TOUCH);
        this.selections.add(privBuilder.build());
    }

    @Override
    public void onReady() {
        super.onReady();
    }

    @Override
    public void updateLabels() {
        super.updateLabels();
        // The summary is the complication string, a comma, then the label for the face's
        // complication-top setting. observeComplications writes the same format after a chooser
        // result.
        complicationManager.setSummary("complication-top", getString(R.string.complication) + ", " + ComplicationLabels.getLabel(getApplicationContext(), watchface.getSetting("complication-top")));
    }

    @Override
    public void applyData(Map<Integer, ComplicationData> dataMap) {
        // Each entry pairs a complication slot id with its current data and is handed to the face
        // one at a time; an empty map changes nothing.
        for (Map.Entry<Integer, ComplicationData> entry : dataMap.entrySet()) {
            Integer key = entry.getKey();
            ComplicationData dataValue = entry.getValue();
            Log.i("SimpleComplicationWatchFaceConfigActivity", "key:" + key + " data:" + dataValue.toString());
            watchface.onItemSelected(key, dataValue);
        }
    }

    @Override
    public void initWatchface() {
        super.initWatchface();
        // The listener turns any face update into invalidate on the view, which schedules
        // WatchfaceView.onDraw and so the face's render.
        watchface = new SimpleComplicationWatchFace(this.getApplicationContext(), ComplicationConfig.CUSTOMIZATION,
                new NeedToUpdateListener() {
                    @Override
                    public void onNeedToUpdate() {
                        Log.i("SimpleComplicationWatchFaceConfigActivity", "onNeedToUpdate");
                        getWatchfaceView().invalidate();
                    }
                });
        // The face is initialized and put into edit mode before it is attached, so the view never
        // draws it unconfigured. setWatchface does not pass the size; that arrives with the view's
        // next onSizeChanged.
        watchface.initialize();
        watchface.setEditMode(true);
        watchfaceView.setWatchface(watchface);
    }

    @Override
    public void observeComplications() {
        // Each value the model publishes names the region the user picked. Null values are
        // ignored, complication-top opens the chooser, and anything else is logged as an error.
        model.getData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(LiveValue<String> liveValue) {
                final String string = liveValue.getValue();
                Log.d("SimpleComplicationWatchFaceConfigActivity","onChanged");
                if (string != null) {
                    Log.d("SimpleComplicationWatchFaceConfigActivity", "string:" + string);
                    if(string.equals("complication-top")) {
                        // 101 is the slot id handed to the chooser; the result arrives
                        // asynchronously through the returned future.
                        final ListenableFuture<ChosenComplicationDataSource> future =
                                getChooser(SimpleComplicationWatchFaceConfigActivity.this).listenableOpenComplicationDataSourceChooser(101);
                        // Running on the main executor keeps the face and summary updates on the
                        // UI thread. Because the listener fires only after the future completes,
                        // future.get() returns without blocking.
                        future.addListener(new Runnable() {
                            @Override
                            public void run() {
                                // Complications are refreshed before the result is read, so this
                                // happens even when the chooser returns null or throws.
                                refreshComplications(SimpleComplicationWatchFaceConfigActivity.this);
                                try {
                                    ChosenComplicationDataSource result = future.get();
                                    if (result == null) {
                                        Log.i("SimpleComplicationWatchFaceConfigActivity", "chosenComplicationProvider is null!!");
                                        return;
                                    }
                                    Log.i("SimpleComplicationWatchFaceConfigActivity", "complicationId:" + result.getComplicationSlotId());
                                    if (result.getComplicationDataSourceInfo() != null)
                                        Log.i("SimpleComplicationWatchFaceConfigActivity", "providerInfo:" + result.getComplicationDataSourceInfo().toString());
                                    else
                                        Log.i("SimpleComplicationWatchFaceConfigActivity", "providerInfo is null!!");
                                    String name = ComponentNames.toName(result.getComponentName());
                                    // When ComponentNames cannot map the component to a name, the
                                    // setting falls back to the value none.
                                    if (name == null) {
                                        name = "none";
                                    }
                                    // The face's complication-top setting and the summary are set
                                    // from the same name, keeping them in step with what
                                    // updateLabels would show.
                                    accessWatchface(SimpleComplicationWatchFaceConfigActivity.this).onSelectionChanged("complication-top", name);
                                    getComplicationManager(SimpleComplicationWatchFaceConfigActivity.this).setSummary("complication-top", getString(R.string.complication) + ", " + ComplicationLabels.getLabel(getApplicationContext(), name));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, getMainExecutor());
                        // Returning here skips the wrong-name log that every other non-null value
                        // reaches.
                        return;
                    }
                    Log.e("SimpleComplicationWatchFaceConfigActivity","wrong complication name");
                }
            }
        });
    }

    @Override
    public WatchfaceView getWatchfaceView() {
        return this.watchfaceView;
    }

    @Override
    public AbstractWatchface getWatchface() {
        return this.watchface;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

/*
 * Draws a fixed day-counter complication: the title from a string resource, a coloured "D day"
 * text and the value "-9", with no data source behind them. bind stores the view, sets the tap
 * intent and draws, and refresh, setEnabled, pause and onDataChanged all redraw the same labels,
 * so none of them depends on its arguments. The view field is shared by every method and stays
 * null until bind, which is why updateLabels needs bind to have run first.
 */
package app.complication.ui;

import android.content.Context;
import android.content.Intent;

import app.config.ComplicationConfig;
import app.data.DataEvent;
import app.data.DataListener;
import app.data.DataValue;
import app.text.ComplicationText;

import com.samsung.android.watch.watchface.simplecomplication.R;

/**
 * Shows a fixed title and fixed texts. No data provider is bound, so every update writes the same
 * labels.
 */
public class DDayComplication implements Complication, DataListener {
    public Context context;
    /**
     * Null until bind. onDataChanged and unbind check it before use, and unbind leaves the
     * reference in place, so a later refresh still draws into the same view.
     */
    public ComplicationView view = null;

    public DDayComplication(Context context, ComplicationConfig mode) {
        this.context = context;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {
        // updateLabels() uses view, so pause() must come after bind().
        updateLabels();
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;

        // Opens a fixed activity by package and class name. The view performs the launch.
        view.setTapIntent(
            (new Intent())
                .setClassName("com.samsung.android.watch.timer",
                    "com.samsung.android.watch.timer.activity.TimerHomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        updateLabels();
    }

    @Override
    public void unbind() {
        // Hides all slots instead of releasing the view, so the complication can draw again
        // without a new bind.
        if (view != null)
            view.setSlotsVisible(false);
    }

    @Override
    public void refresh() {
        updateLabels();
    }

    @Override
    public void setEnabled(boolean visible) {
        updateLabels();
    }

    /**
     * Rewrites the title, the coloured text and the value. Passing 0 as the second setValue
     * argument differs from the other complications, which pass a character count.
     */
    public final void updateLabels() {
        view.setTitle(context.getString(R.string.app_name_daycounter));

        ComplicationText.TextBuilder text1 = new ComplicationText.TextBuilder();
        text1.setColor("#1BC29E100%");
        text1.setText("D day");
        text1.normalize();
        ComplicationText text1Text = text1.build();
        view.setText(text1Text);

        ComplicationText.TextBuilder text2 = new ComplicationText.TextBuilder();
        text2.setText("-9");
        ComplicationText text2Text = text2.build();
        view.setValue(text2Text, 0);
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        // Events that arrive before bind are dropped, because updateLabels needs view.
        if (view == null)
            return;

        // Any event redraws the same fixed labels.
        updateLabels();
    }
}

/*
 * Connects a complication data source to a CircleComplication view. onAttach() registers this
 * object as observer of the slot's data, and both loadData() and observer callbacks arrive at
 * onChanged(). onChanged() chooses a layout from the data: title plus value, icon plus value, or
 * value alone, and only the background for any other data type. The view exists only between
 * createView() and destroyView(). While it is null the latest data is still kept in data but
 * nothing is shown, and render() itself draws nothing.
 */
package app.watch.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.icu.util.Calendar;
import android.util.Log;
import android.util.Size;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.wear.watchface.CanvasComplication;
import androidx.wear.watchface.ComplicationSlot;
import androidx.wear.watchface.ObservableWatchData;
import androidx.wear.watchface.Observer;
import androidx.wear.watchface.RenderParameters;
import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.MonochromaticImage;
import androidx.wear.watchface.complications.data.NoDataComplicationData;
import androidx.wear.watchface.complications.data.ShortTextComplicationData;
import app.item.ComplicationItemBase;
import app.config.ComplicationConfig;
import app.text.ComplicationText.TextBuilder;
import app.util.ColorParser;

public class SimpleComplication implements CanvasComplication, Observer<ComplicationData> {
    /* BEGIN private class constants */
    private static final String TAG = "SimpleComplicationComplication";

    /**
     * This starts non-null, and loadData swaps a null argument for a new NoDataComplicationData,
     * so these paths never store null.
     */
    public ComplicationData data = new NoDataComplicationData();
    /**
     * Only stored by setHighlighted() and returned by isHighlighted(); nothing here changes the
     * drawing because of it.
     */
    public boolean active = false;
    public ComplicationSlot dataSource = null;
    public Context context = null;
    public ComplicationConfig config;
    /**
     * Null until createView() and again after destroyView(); onChanged() checks it before touching
     * any widget.
     */
    public CircleComplication view;

    /* BEGIN public class methods */
    public SimpleComplication(Context context, ComplicationConfig config) {
        Log.i(TAG, "SimpleComplicationComplication constructor");
        this.context = context;
        this.config = config;

        view = null;
    }

    /**
     * Stores the new data, falling back to empty data, and refreshes the view.
     */
    @Override
    public void loadData(ComplicationData data, boolean dataChanged) {
        this.data = data;
        if (this.data == null) {
            this.data = new NoDataComplicationData();
        }

        // The dataChanged flag is ignored; every load redraws, even when the data is the same.
        onChanged(this.data);
    }

    /**
     * Attach data source and observe its data.
     */
    @Override
    public void onAttach(ComplicationSlot dataSource) {
        this.dataSource = dataSource;
        // A null source is still stored, but then nothing is observed. This object registers
        // itself only when getComplicationData() returns a non-null value.
        if (dataSource != null) {
            ObservableWatchData<ComplicationData> observable = dataSource.getComplicationData();
            if (observable != null) {
                Log.i(TAG, "addObserver here!!");
                observable.addObserver(this);
            }
        }
    }

    /**
     * @return the cached activation status
     */
    @Override
    public boolean isHighlighted() {
        return active;
    }

    /**
     * cache complication activation status
     */
    @Override
    public void setHighlighted(boolean active) {
        this.active = active;
    }

    /**
     * @return the current model
     */
    @Override
    public ComplicationData getData() {
        return data;
    }

    /**
     * create view
     */
    public void createView() {
        // The new view is initialized at once, but the stored data is not replayed into it; it
        // stays blank until the next loadData() or observer update.
        view = new CircleComplication(context, config);
        view.init();
    }

    /**
     * destroy view;
     */
    public void destroyView() {
        if (view != null) {
            // release() is called only on an existing view; the field is cleared either way, so a
            // second call does nothing.
            view.release();
        }
        view = null;
    }

    /**
     * @return a view object related to this complication
     */
    public ComplicationItemBase getView() {
        return view;
    }

    /**
     * Shows the title, icon and text of the data on the view.
     */
    @Override
    public void onChanged(ComplicationData models) {
        Log.i(TAG, "onChanged");
        // Runs on every update, including ones that arrive while there is no view.
        ComplicationItemBase.resetState();
        // While another complication fills the top slot there is no view; the data stays stored.
        if (view == null) {
            return;
        }
        // Branch order sets priority: a title wins over an icon, and an icon over plain text. For
        // example, data with title "HR" and text "72" takes the first branch; the value has length
        // 2, so setValue() picks font 58.
        if (models instanceof ShortTextComplicationData) {
            ShortTextComplicationData complicationData = (ShortTextComplicationData) models;
            // One timestamp serves every getTextAt() call, so title and value are resolved for the
            // same instant.
            long now = System.currentTimeMillis();

            ComplicationText textField = complicationData.getTitle();
            ComplicationText text2Field = complicationData.getText();
            MonochromaticImage iconField = complicationData.getMonochromaticImage();

            if (textField != null) {
                Log.d(TAG, "data loaded: TEXT + TEXT");
                Log.e(TAG, "TEXT"+textField.getTextAt(context.getResources(), now).toString()+ ", TEXT = " + text2Field.getTextAt(context.getResources(), now).toString());
                // Hiding all slots first clears whatever the previous data showed; then only the
                // background is brought back before the new pieces are set.
                view.setSlotsVisible(false);
                view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
                TextBuilder titleBuilder = new TextBuilder();
                titleBuilder.setColor("#3A9DFF100%");
                titleBuilder.setText(textField.getTextAt(context.getResources(), now).toString());
                titleBuilder.normalize();
                view.setText(titleBuilder.build());
                TextBuilder valueBuilder = new TextBuilder();
                valueBuilder.setText(text2Field.getTextAt(context.getResources(), now).toString());
                // The length of the resolved text, not of the built node, drives the font size
                // chosen in setValue().
                view.setValue(valueBuilder.build(), text2Field.getTextAt(context.getResources(), now).length());
            } else if (iconField != null) {
                Log.d(TAG, "data loaded: ICON + TEXT");
                Log.e(TAG, "TEXT = " + text2Field.getTextAt(context.getResources(), now).toString());
                // Bitmap drawables are used as they are, and vector drawables are rendered onto a
                // new bitmap of their intrinsic size. Any other drawable type leaves bitmap null,
                // and the value is then shown without an icon.
                Drawable icon = iconField.getImage().loadDrawable(context);
                Bitmap bitmap = null;
                if (icon instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) icon).getBitmap();
                } else if (icon instanceof VectorDrawableCompat || icon instanceof VectorDrawable) {
                    bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                }

                view.setSlotsVisible(false);
                view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
                if (bitmap != null) {
                    Paint backgroundPaint = new Paint();  // 전경색으로 칠하기
                    backgroundPaint.setColorFilter(new PorterDuffColorFilter(ColorParser.parse("#3A9DFF100%"), PorterDuff.Mode.SRC_IN));
                    // The copy is mutable for the Canvas and keeps the tint off the drawable's own
                    // bitmap.
                    Bitmap backgroundBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas backgroundCanvas = new Canvas(backgroundBitmap);
                    backgroundCanvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
                    // 46 by 46 matches the icon widget from createWidgets(), and setPreview()
                    // places it at x = 157.
                    view.setPreview(backgroundBitmap, new Size(46, 46));
                }
                TextBuilder valueBuilder = new TextBuilder();
                valueBuilder.setText(text2Field.getTextAt(context.getResources(), now).toString());
                view.setValue(valueBuilder.build(), text2Field.getTextAt(context.getResources(), now).length());
            } else if (text2Field != null) {
                Log.d(TAG, "data loaded: TEXT");
                Log.e(TAG, "TEXT = " + text2Field.getTextAt(context.getResources(), now).toString());
                view.setSlotsVisible(false);
                view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
                TextBuilder valueBuilder = new TextBuilder();
                valueBuilder.setColor("#3A9DFF100%");
                valueBuilder.setText(text2Field.getTextAt(context.getResources(), now).toString());
                valueBuilder.normalize();
                view.setValue(valueBuilder.build(), text2Field.getTextAt(context.getResources(), now).length());
            } else {
                // Nothing is hidden or shown here, so the view keeps what the previous data
                // displayed.
                Log.e(TAG, "no data loaded even text is mandatory");
            }

        } else {
            if (view != null) {
                // Every other data type, including the NoDataComplicationData that replaces null
                // input, leaves only the background visible.
                view.setSlotsVisible(false);
                view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
            }
        }

    }

    /**
     * Draws nothing; what appears on screen comes from the widgets of the view.
     */
    @Override
    public void render(Canvas canvas, Rect rect, Calendar calendar, RenderParameters renderParameters) {
    }
}

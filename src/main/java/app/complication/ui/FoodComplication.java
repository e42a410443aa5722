/*
 * Drives a round watch complication showing a food value from health data, or the tinted food icon
 * as an empty state. resume() loads and tints the icon, binds and subscribes to the health
 * provider and starts the preview provider. bind() attaches the view, installs a tap action that
 * opens a deep link and offers an install popup if that fails, then calls refresh(). refresh()
 * picks live or preview data on every call and draws either the number or the empty state. Food
 * events, pause() and setEnabled() all redraw through refresh().
 */
package app.complication.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Size;

import app.watch.complication.SimpleCircleComplicationItem;
import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import com.samsung.android.watch.watchface.data.ModelHealth;
import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;
import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.HealthPreview;
import app.data.ProviderType;
import app.text.ComplicationText;
import app.util.ColorParser;
import app.util.ImageLoader;

public class FoodComplication implements Complication, DataListener {

    public boolean visible = true;

    /**
     * Tint applied with SRC_IN to the icon in loadIcon().
     */
    public final int tintColor = ColorParser.parse("#26DF66100%");
    /**
     * The tinted icon is used both as the preview image in bind() and as the empty-state image.
     */
    public Bitmap icon;

    public ComplicationConfig mode;
    public ImageLoader imageLoader;
    /**
     * The live provider is bound, subscribed to and read in resume() and refresh(), then nulled in
     * unbind().
     */
    public ModelHealth healthData;
    public HealthPreview previewHealth;

    /**
     * Stays null until bind(). onDataChanged() and isViewAttached() both check for that.
     */
    public ComplicationView view = null;

    /**
     * Holds NO_DATA until resume() reads the provider.
     */
    public int value = ModelHealth.NO_DATA;


    public FoodComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView complicationView) {
        this.view = complicationView;
        // Opens the food tracker's main screen through a deep link. If no activity can handle it,
        // the ActivityNotFoundException is caught and an install popup for the health app package
        // is shown.
        this.view.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {
                Intent intent = new Intent().setAction("android.intent.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(DeepLinkUri.build("tracker.food", "main"));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    GalaxyStoreAppInstallPopup.startInstallPopup(context, R.string.app_name_samsung_health, "com.samsung.android.wear.shealth");
                }
            }
        });
        // icon is null here unless resume() has already run loadIcon().
        this.view.setPreview(icon, new Size(46,46));
        // There is no separate updateValue() here, because refresh() makes the live-or-preview
        // choice itself.
        refresh();
    }

    @Override
    public void unbind() {
        DataBinder.unbind(healthData, mode);
        healthData.removeListener(DataKey.HEALTH_FOOD_VALUE,this);
        healthData = null;
        previewHealth.release();
        previewHealth = null;
        if(view != null){
            view.setSlotsVisible(false);
        }
    }

    @Override
    public void pause() {
        // Unlike the other complications, pause() re-reads the data and redraws.
        refresh();
    }

    @Override
    public void setEnabled(boolean isVisible) {
        this.visible = isVisible;
        refresh();
    }

    public void onClick() {

    }

    @Override
    public void resume() {

        // The icon is loaded first, so it exists by the time bind() passes it to setPreview.
        loadIcon();
        healthData = (ModelHealth) DataManager.getInstance().getProvider(ProviderType.HEALTH);
        DataBinder.bind(healthData, mode);

        healthData.addListener(DataKey.HEALTH_FOOD_VALUE, this);

        previewHealth = (HealthPreview) DataManager.getInstance().getProvider(ProviderType.PREVIEW_HEALTH);
        // Started here and released in unbind(), so each resume() should be matched by one
        // unbind().
        previewHealth.start();
        // Seeds value from live data, but every refresh() call overwrites it.
        value = (int) healthData.getValue();
    }

    public final void loadIcon(){
        icon = imageLoader.load("Complications icon/Health icon/big_info_ic_food.png");
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        icon=icon.copy(Bitmap.Config.ARGB_8888,true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0,0,paint);
    }

    public final boolean isViewAttached() {
        // A view counts as attached only when it exists and reports itself visible.
        return view != null && view.isVisible();
    }

    public final void refresh() {

        // Live health data in normal mode when not visible, otherwise preview data.
        if (this.mode == ComplicationConfig.NORMAL && visible == false) {
            view.setTitle(healthData.getSummary(true));
            value = (int) healthData.getValue();
        } else {
            // The (int) cast narrows whatever getValue returns before the NO_DATA comparison and
            // formatting.
            value = (int) previewHealth.getValue();
        }

        // The empty state is also shown whenever the view is missing or reports itself hidden,
        // whatever the value.
        if ((this.value == ModelHealth.NO_DATA.intValue() && this.mode == ComplicationConfig.NORMAL) || !isViewAttached()) {
            showEmptyState();
        } else if (String.valueOf(this.value).isEmpty()){
            showEmptyState();
        }else {

            // Shows the TOP_ICON slot, where the weather complications use GRAPH_ICON.
            view.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
            view.setSlotVisible(SimpleCircleComplicationItem.Slot.TOP_ICON, true);

            ComplicationText.TextBuilder builder = new ComplicationText.TextBuilder();
            builder.setText(String.valueOf(this.value));
            ComplicationText foodText = builder.build();

            // The character count goes with the text, so a value of 1250 passes "1250" and 4.
            view.setValue(foodText,String.valueOf(this.value).length());

        }
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (view == null) return;
        if (event.contains(DataKey.HEALTH_FOOD_VALUE)) {
            // The event's payload is ignored. refresh() re-reads the provider, so the
            // live-or-preview choice applies to event updates as well.
            refresh();
        }
    }

    public final void showEmptyState() {
        // Keeps only the BACKGROUND slot and shows the tinted icon at 96 by 96 as the empty image.
        view.setSlotsVisible(false);
        view.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        view.setEmptyImage(icon, new Size(96,96));
    }
}

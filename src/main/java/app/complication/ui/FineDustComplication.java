/*
 * Drives a round watch complication that shows an integer fine-dust reading from weather data, or
 * a tinted no-data image. resume() fetches the live and preview weather providers, subscribes to
 * the fine-dust key and builds the bitmaps, two of them recoloured with one tint. bind() attaches
 * the view, sets the tap intent and images, then calls updateValue() and refresh(). Fine-dust
 * events and setEnabled() calls change the int value field and redraw. unbind() removes the
 * listener, releases both providers and hides the slots.
 */
package app.complication.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Size;

import app.watch.complication.SimpleCircleComplicationItem;
import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.PreviewWeather;
import app.data.ProviderType;
import app.data.WeatherData;
import app.text.ComplicationText;
import app.util.ColorParser;
import app.util.ImageLoader;

/**
 * Fine-dust value complication. resume() must run before bind(), which shows the bitmaps and
 * reads the providers set up there.
 */
public class FineDustComplication implements Complication, DataListener {

    public ComplicationConfig mode;
    public ImageLoader imageLoader;
    public WeatherData weather;
    public PreviewWeather previewWeather;

    /**
     * Null until bind(). onDataChanged() returns early while it is null.
     */
    public ComplicationView view = null;

    public boolean visible = true;

    public Bitmap fineDustLine;
    public Bitmap fineDustIcon;
    public Bitmap noDataIcon;
    /**
     * One tint, applied through an SRC_IN colour filter to both the dust icon and the no-data
     * icon.
     */
    public final int color = ColorParser.parse("#61BAFF100%");
    /**
     * Integer reading. refresh() compares it with NO_DATA and prints it as text.
     */
    public int value = 0;

    public FineDustComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView complicationView) {
        this.view = complicationView;
        Intent tapIntent = new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("externalFrom", 272)
                .putExtra("type", "aqi");
        // Tapping opens the weather detail screen with the aqi type extra.
        this.view.setTapIntent(tapIntent);
        // fineDustLine and fineDustIcon are null here unless resume() has already run.
        this.view.setBigImage(fineDustLine, new Size(190, 190));
        this.view.setActiveImage(fineDustIcon, new Size(46, 46));

        updateValue();
        refresh();

    }

    @Override
    public void unbind() {
        // Must follow resume(): weather and previewWeather are used here without null checks.
        DataBinder.unbind(weather, mode);
        weather.removeListener(DataKey.WEATHER_FINEDUST_VALUE, this);
        weather = null;
        previewWeather.release();
        previewWeather = null;
        if(view != null){
            view.setSlotsVisible(false);
        }
    }

    @Override
    public void pause() {
        
    }

    @Override
    public void setEnabled(boolean isVisible) {
        this.visible = isVisible;
        updateValue();
        refresh();
    }

    public void onClick() {

    }

    @Override
    public void resume() {
        weather = (WeatherData) DataManager.getInstance().getProvider(ProviderType.WEATHER);
        DataBinder.bind(weather, mode);
        weather.addListener(DataKey.WEATHER_FINEDUST_VALUE, this);

        previewWeather = (PreviewWeather) DataManager.getInstance().getProvider(ProviderType.PREVIEW_WEATHER);
        // Started here and released in unbind(), so resume() and unbind() must alternate.
        previewWeather.start();

        // Seeds value from live data; bind() replaces it through updateValue().
        value = weather.getFineDust();
        loadBitmaps();
    }

    public final void loadBitmaps(){
        fineDustLine = imageLoader.load("Complications BG/big_info_finedust_line.png");
        Paint paint = new Paint();
        // The mutable ARGB_8888 copy is what lets a Canvas draw into the line bitmap.
        fineDustLine=fineDustLine.copy(Bitmap.Config.ARGB_8888,true);
        Canvas canvas = new Canvas(fineDustLine);
        canvas.drawBitmap(fineDustLine, 0,0,paint);

        fineDustIcon = imageLoader.load("Complications icon/Weather icon/big_info_ic_finedust.png");
        Paint paint2 = new Paint();
        // SRC_IN keeps the icon's alpha and replaces its colour with color, so drawing the mutable
        // copy onto itself recolours the icon in place.
        paint2.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        fineDustIcon=fineDustIcon.copy(Bitmap.Config.ARGB_8888,true);
        Canvas canvas2 = new Canvas(fineDustIcon);
        canvas2.drawBitmap(fineDustIcon, 0,0,paint2);

        noDataIcon = imageLoader.load("Complications icon/Weather icon/big_info_ic_finedust_no_data.png");
        Paint paint3 = new Paint();
        // The no-data icon gets the same tint, so the empty state matches the active icon's
        // colour.
        paint3.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        noDataIcon=noDataIcon.copy(Bitmap.Config.ARGB_8888,true);
        Canvas canvas3 = new Canvas(noDataIcon);
        canvas3.drawBitmap(noDataIcon, 0,0,paint3);
    }

    public final void refresh(){

        // Checks the stored value field. A reading equal to NO_DATA shows the empty state only in
        // NORMAL mode, and in other modes it is printed as a number.
        if (this.value == WeatherData.NO_DATA.intValue() && this.mode == ComplicationConfig.NORMAL){
            showNoData();
        } else if (String.valueOf(this.value).isEmpty()){
            showNoData();
        }else {
            // Puts the line background back after a possible showNoData(), which swaps in the
            // plain background.
            view.setBigImage(fineDustLine, new Size(190, 190));
            view.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
            view.setSlotVisible(SimpleCircleComplicationItem.Slot.GRAPH_ICON, true);

            ComplicationText.TextBuilder builder = new ComplicationText.TextBuilder();
            // The value is already an int, so there is no rounding. 42 becomes "42", and its
            // length 2 is passed to setValue.
            builder.setText(String.valueOf(this.value));
            ComplicationText finedustText = builder.build();

            view.setValue(finedustText,String.valueOf(this.value).length());
        }

    }

    public final void showNoData() {
        // The empty state hides every slot, then sets the plain 194 by 194 background and the
        // tinted 96 by 96 no-data icon.
        view.setSlotsVisible(false);
        Bitmap bg = imageLoader.load("big_info_bg.png");
        view.setBigImage(bg, new Size(194, 194));
        view.setEmptyImage(noDataIcon, new Size(96, 96));
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        // Events before bind() are ignored; bind() reads the current value itself.
        if (view == null) return;
        if (event.contains(DataKey.WEATHER_FINEDUST_VALUE)) {
            // Takes the int from the event itself, which skips the live-or-preview choice made in
            // updateValue().
            this.value =  value.getIntValue();
            refresh();
        }
    }

    // Live weather data in normal mode when not visible, otherwise preview data.
    public void updateValue() {
        if (this.mode == ComplicationConfig.NORMAL && visible == false) {
            // On the live branch the title is set after the value is read. The preview branch
            // leaves the title unchanged.
            value = weather.getFineDust();
            view.setTitle(weather.getFineDustTitle());
        } else {
            value = previewWeather.getFineDust();
        }
    }
}

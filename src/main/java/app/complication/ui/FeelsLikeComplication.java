/*
 * Drives a round watch complication that shows a feels-like temperature from weather data, or a
 * no-data image. The host calls resume() first. It fetches the live and preview weather providers,
 * subscribes to the feels-like key and loads the three bitmaps. bind() then attaches the view,
 * sets the tap intent and images, picks a value through updateValue() and draws it with refresh().
 * Later feels-like events and setEnabled() calls update the float value field and redraw, and
 * unbind() releases both providers and hides the slots.
 */
package app.complication.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import app.text.ComplicationIcon;
import app.text.ComplicationText;
import app.util.ImageLoader;

/**
 * Feels-like temperature complication. resume() must run before bind(): bind() shows the
 * bitmaps that loadBitmaps() fills and reads both weather providers, which are null until then.
 */
public class FeelsLikeComplication implements Complication, DataListener {

    /**
     * Passed to DataBinder on bind and unbind. It is also compared with NORMAL to choose between
     * live and preview data and to gate the no-data branch in refresh().
     */
    public ComplicationConfig mode;
    public ImageLoader imageLoader;
    public WeatherData weather;
    public PreviewWeather previewWeather;

    /**
     * Stays null until bind(). onDataChanged() uses that to drop events that arrive before there
     * is a view to draw on.
     */
    public ComplicationView view = null;

    /**
     * Starts true, so updateValue() reads the preview provider until setEnabled(false) is called.
     */
    public boolean visible = true;

    public Bitmap feelsLikeLine;
    public Bitmap feelsLikeIcon;
    public Bitmap noDataIcon;
    /**
     * Temperature as a float, rounded only when refresh() turns it into text.
     */
    public float value = 0.0f;

    public FeelsLikeComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView complicationView) {
        this.view = complicationView;
        // Tapping opens the weather detail screen with the feels-like type extra.
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
        Intent tapIntent = new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("externalFrom", 272)
                .putExtra("type", "feelslike");
        this.view.setTapIntent(tapIntent);
        // feelsLikeLine and feelsLikeIcon are null here unless resume() has already run.
        this.view.setBigImage(feelsLikeLine, new Size(190, 190));
        this.view.setActiveImage(feelsLikeIcon, new Size(46, 46));

        updateValue();
        refresh();

    }

    @Override
    public void unbind() {
        // Must follow resume(): weather and previewWeather are used here without null checks.
        DataBinder.unbind(weather, mode);
        weather.removeListener(DataKey.WEATHER_FEELSLIKE_TEMPERATURE, this);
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
        // The DataBinder binding and the listener added here are both undone in unbind().
        DataBinder.bind(weather, mode);
        weather.addListener(DataKey.WEATHER_FEELSLIKE_TEMPERATURE, this);

        previewWeather = (PreviewWeather) DataManager.getInstance().getProvider(ProviderType.PREVIEW_WEATHER);
        // The preview provider is started here and released in unbind(), so each resume() should
        // be paired with one unbind().
        previewWeather.start();

        // Seeds value from live data; bind() replaces it through updateValue().
        value = weather.getFeelsLike();
        loadBitmaps();
    }

    public final void loadBitmaps(){
        feelsLikeLine = imageLoader.load("Complications BG/big_info_feeling_line.png");
        Paint paint = new Paint();
        // copy(ARGB_8888, true) returns a mutable bitmap, which the Canvas constructor requires.
        // The same load, copy and draw steps repeat for the other two bitmaps.
        feelsLikeLine=feelsLikeLine.copy(Bitmap.Config.ARGB_8888,true);
        Canvas canvas = new Canvas(feelsLikeLine);
        canvas.drawBitmap(feelsLikeLine, 0,0,paint);

        feelsLikeIcon = imageLoader.load("Complications icon/Weather icon/big_info_ic_feels_like.png");
        Paint paint2 = new Paint();
        feelsLikeIcon=feelsLikeIcon.copy(Bitmap.Config.ARGB_8888,true);
        Canvas canvas2 = new Canvas(feelsLikeIcon);
        canvas2.drawBitmap(feelsLikeIcon, 0,0,paint2);

        noDataIcon = imageLoader.load("Complications icon/Weather icon/big_info_ic_feels_like_no_data.png");
        Paint paint3 = new Paint();
        noDataIcon=noDataIcon.copy(Bitmap.Config.ARGB_8888,true);
        Canvas canvas3 = new Canvas(noDataIcon);
        canvas3.drawBitmap(noDataIcon, 0,0,paint3);
    }

    public final void refresh(){

        // The no-data branch tests the provider's current reading rather than the value field, and
        // only in NORMAL mode. In any other mode a NO_DATA reading is drawn as a number.
        if (this.weather.getFeelsLike() == WeatherData.NO_DATA.intValue() && this.mode == ComplicationConfig.NORMAL){
            showNoData();
        } else if (String.valueOf(this.value).isEmpty()){
            showNoData();
        }else {
            // Puts the line background back, since showNoData() replaces it with the plain
            // background.
            view.setBigImage(feelsLikeLine, new Size(190, 190));
            view.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
            view.setSlotVisible(SimpleCircleComplicationItem.Slot.GRAPH_ICON, true);

            Bitmap icTemp = imageLoader.load("Weather/Weather ic/big_info_weather_ic_temp_1.png");
            ComplicationIcon valueIcon = new ComplicationIcon(icTemp, 18,68,55);

            ComplicationText.TextBuilder builder = new ComplicationText.TextBuilder();
            builder.setSize(18);
            // Math.round on a float returns an int, so 23.6 shows as "24" and -3.5 as "-3".
            builder.setText(String.valueOf(Math.round(this.value)));
            builder.setIcon(valueIcon);
            ComplicationText feelsLikeText = builder.build();


            // The second argument is the character count of the rounded text, for example 2 for
            // "24" or 3 for "-12".
            view.setValue(feelsLikeText,String.valueOf(Math.round(this.value)).length());

        }

    }

    public final void showNoData() {
        // Hides every slot first, then sets the plain background at 194 by 194 and the no-data
        // icon at 96 by 96.
        view.setSlotsVisible(false);
        Bitmap bg = imageLoader.load("big_info_bg.png");
        view.setBigImage(bg, new Size(194, 194));
        view.setEmptyImage(noDataIcon, new Size(96, 96));
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        // Events before bind() are ignored; bind() reads the current value itself.
        if (view == null) return;
        if (event.contains(DataKey.WEATHER_FEELSLIKE_TEMPERATURE)) {
            // Uses the float carried by the event rather than re-reading a provider, so the
            // live-or-preview choice in updateValue() is bypassed until the next bind() or
            // setEnabled().
            this.value =  value.getValue();
            refresh();
        }
    }

    // Live weather data in normal mode when not visible, otherwise preview data.
    public final void updateValue() {
        if (this.mode == ComplicationConfig.NORMAL && visible == false) {
            // The title is set only on the live branch, and it needs view to be non-null.
            view.setTitle(weather.getFeelsLikeTitle());
            value = weather.getFeelsLike();
        } else {
            value = previewWeather.getFeelsLike();
        }
    }
}

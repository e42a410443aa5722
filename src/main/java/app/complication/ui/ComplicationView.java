/*
 * Drawing and input surface that a complication fills in once bound. Some setters take content
 * (text, value with a digit limit, title, images with a target Size, and ring, gauge and graph
 * values). setSlotsVisible and setSlotVisible switch slots on or off; renderNoData in
 * HeartRateComplication hides all slots and then turns the BACKGROUND slot back on. Taps can be
 * routed four ways: a TapListener, a broadcast receiver, a fixed Intent, or a Callable that
 * supplies the Intent. Music passes null to setBroadcastReceiver on unbind.
 */
package app.complication.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Size;

import app.watch.complication.SimpleCircleComplicationItem;
import app.item.ComplicationItemBase;
import app.text.ComplicationText;

import com.samsung.android.watch.watchface.data.RangedLongValue;
import com.samsung.android.watch.watchface.widget.CurvedGraphWidget;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Drawing target for one complication slot. Every implementation here hides it with
 * setSlotsVisible(false) on unbind, even if the view was never bound.
 */
public interface ComplicationView {
    void setSlotsVisible(boolean visible);
    boolean isVisible();
    void setDefaultImage(Bitmap image, Size size);
    void setEmptyImage(Bitmap image, Size size);
    void setGraphValue(float value);
    void setMiddleRingProgress(float current, float target);
    void setOuterRingProgress(float current, float target);
    void setInnerRingProgress(float current, float target);
    void setSlotVisible(SimpleCircleComplicationItem.Slot slot, boolean visibility);
    void setText(ComplicationText text);
    /**
     * HeartRateComplication passes the number of digits in the shown value here, and
     * EmptyComplication passes 0.
     */
    void setValue(ComplicationText text, int maxDigits);
    void setSubText(ComplicationText text);
    void setSecondaryText(ComplicationText text);
    void setBigImage(Bitmap image, Size size);
    void setGraphRange(float start, float end);
    void setTitle(String title);
    void setBackgroundImage(Bitmap image, Size size);
    void setPreview(Bitmap bitmap, Size iconSize);
    void reset();
    void setGaugeValue(float value, float minValue, float maxValue);
    void setGraph(double value, ArrayList<RangedLongValue> ranges);
    void setGraphOptions(CurvedGraphWidget.Options options);
    void setTapAction(TapListener tapListener);
    void setBroadcastReceiver(ComplicationItemBase.LayoutParams layoutParams);
    void setActiveImage(Bitmap image, Size size);
    void setTapIntent(Intent intent);
    void setTapIntentProvider(Callable<Intent> provider);
}

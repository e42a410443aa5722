/*
 * Lays out a round complication slot of four widgets: a background image, a title, an icon and a
 * value text, all placed relative to ORIGIN. createWidgets() must run first; it builds each widget
 * hidden and sets the touch area. setText(), setPreview(), setValue() and setBackgroundImage()
 * each fill and show one widget. All but the last then call updateLayout(), which moves the text,
 * icon and title vertically. Where they go depends on whether the icon or title is shown and on
 * the font size setValue() chose.
 */
package app.watch.complication;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.util.Size;

import app.complication.ui.ComplicationView;
import app.complication.ui.TapListener;
import com.samsung.android.watch.watchface.data.RangedLongValue;
import com.samsung.android.watch.watchface.widget.CanvasWidget;
import com.samsung.android.watch.watchface.widget.CurvedGraphWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;
import app.item.ComplicationItemBase;
import app.config.ComplicationConfig;
import app.text.ComplicationText;
import app.text.ComplicationText.TextBuilder;
import app.util.ImageLoader;
import app.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class CircleComplication extends ComplicationItemBase implements ComplicationView, CanvasWidget.Callback {
    /* BEGIN private class constants */
    private static final String TAG = "SimpleComplicationCirclePublicComplicationitem";
    /* END private class constants */

    /* BEGIN static constants */
    public static final Point ORIGIN = new Point(83, 38);
    /**
     * SIZE and ICON_CENTER are offsets from ORIGIN; 97 is half of 194, so the box spans x 83 to
     * 277 with its horizontal middle at 83 + 97 = 180.
     */
    public static final Point SIZE = new Point(194, 194);
    public static final Point ICON_CENTER = new Point(97, 97);

    public ImageWidget backgroundWidget;
    public TextWidget titleWidget;
    public ImageWidget iconWidget;
    public TextWidget textWidget;

    /**
     * Besides the title font, this value moves the title down by 36 / 10 = 3 pixels in
     * updateLayout().
     */
    public int titleFontSize = 36;
    /**
     * Chosen by setValue() from the value length and read by updateLayout() to pick the value's
     * top margin.
     */
    public int textFontSize = 58;

    public CircleComplication(Context context, ComplicationConfig config) {
        super(context, TAG, config);
    }

    @Override
    public void setTapIntent(Intent tapIntent) {
        super.setItemTapIntent(tapIntent);
    }

    @Override
    public void setSlotVisible(SimpleCircleComplicationItem.Slot slot, boolean visible) {
        switch (slot) {
            case BACKGROUND:
                backgroundWidget.setVisible(visible);
                break;
            case TITLE:
                titleWidget.setVisible(visible);
                break;
            case TOP_ICON:
                iconWidget.setVisible(visible);
                break;
            case TEXT:
                textWidget.setVisible(visible);
                break;
            default:
                Log.d(TAG, "setVisibleItem Error");
        }
    }

    /**
     * Feeds the title widget, not the value widget; the text is rebuilt at titleFontSize, and
     * since the title becomes visible the layout is recomputed.
     */
    @Override
    public void setText(ComplicationText text) {
        TextBuilder textBuilder = new TextBuilder();
        textBuilder.setFont("sec-medium", titleFontSize);
        textBuilder.append(text);
        textBuilder.normalize();
        text = textBuilder.build();
        titleWidget.setTextNodes(text);
        titleWidget.setVisible(true);

        updateLayout();
    }

    /**
     * Requires the widgets from createWidgets(). With neither icon nor title shown the value sits
     * higher, at y = 38 + 66 + margin, e.g. 104 for font 58; otherwise it drops to 38 + 86 +
     * margin while the icon goes to 72 and the title to 38 + 36 + 3 = 77.
     */
    public final void updateLayout() {
        int textMarginTop;
        // Margin per value font size: 58 gives 0, 50 gives 6, 48 gives 4, and the 40 that
        // setValue() uses for long values falls to the default of 6.
        switch (textFontSize) {
            case 58:
                textMarginTop = 0;
                break;
            case 50:
                textMarginTop = 6;
                break;
            case 48:
                textMarginTop = 4;
                break;
            default:
                textMarginTop = 6;
        }

        if (!iconWidget.getVisible() && !titleWidget.getVisible()) {
            textWidget.setPositionY(ORIGIN.y + 66 + textMarginTop);
        } else {
            textWidget.setPositionY(ORIGIN.y + 86 + textMarginTop);
            iconWidget.setPositionY(ORIGIN.y + 34);
            titleWidget.setPositionY(ORIGIN.y + 36 + titleFontSize / 10);
        }
    }

    @Override
    public void setTitle(String title) {
        this.setTitleText(title);
    }

    @Override
    public void setTapIntentProvider(Callable<Intent> callable) {
        // Unused
    }

    @Override
    public void setTapAction(TapListener tapListener) {
        // Unused
    }

    @Override
    public void setGaugeValue(float value, float minValue, float maxValue) {
        // Unused
    }

    @Override
    public void setSubText(ComplicationText complicationText) {
        // Unused
    }

    @Override
    public void setSecondaryText(ComplicationText complicationText) {
        // Unused
    }

    @Override
    public void setGraph(double y, ArrayList<RangedLongValue> rangedValues) {
        // Unused
    }

    @Override
    public void setGraphOptions(CurvedGraphWidget.Options options) {
        // Unused
    }

    @Override
    public void reset() {
        // unused
    }

    @Override
    public void setDefaultImage(Bitmap bitmap, Size size) {
        // Unused
    }

    /**
     * The size is ignored; the widget keeps the 194 by 194 geometry given in createWidgets().
     */
    @Override
    public void setBackgroundImage(Bitmap bitmap, Size size) {
        backgroundWidget.setImage(bitmap);
        backgroundWidget.setVisible(true);
    }

    @Override
    public void setActiveImage(Bitmap bitmap, Size size) {
        // Unused
    }

    @Override
    public void setBigImage(Bitmap bitmap, Size size) {
        // Unused
    }

    @Override
    public void setEmptyImage(Bitmap bitmap, Size size) {
        // Unused
    }

    @Override
    public void setPreview(Bitmap bitmap, Size size) {
        iconWidget.setImage(bitmap);
        // Centers the icon on x = 180 whatever its width, e.g. 83 + 97 - 46 / 2 = 157 for a
        // 46-pixel icon, with its top at 38 + 34 = 72.
        iconWidget.setPosition(ORIGIN.x + ICON_CENTER.x - size.getWidth() / 2, ORIGIN.y + 34);
        iconWidget.setSize(size);
        iconWidget.setVisible(true);
        updateLayout();
    }

    @Override
    public void setGraphValue(float value) {
        // Unused
    }

    @Override
    public void setGraphRange(float start, float end) {
        // Unused
    }

    @Override
    public void setMiddleRingProgress(float current, float target) {
        // Unused
    }

    @Override
    public void setInnerRingProgress(float current, float target) {
        // Unused
    }

    @Override
    public void setOuterRingProgress(float current, float target) {
        // Unused
    }

    /**
     * Reports visible regardless of the state of the slot widgets.
     */
    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setSlotsVisible(boolean visible) {
        backgroundWidget.setVisible(visible);
        titleWidget.setVisible(visible);
        iconWidget.setVisible(visible);
        textWidget.setVisible(visible);
    }

    /**
     * Title x 107 width 146, icon x 157 width 46 and text x 103 width 154 each center on x = 180,
     * the middle of the box. Every widget starts hidden and is shown only when a setter gives it
     * content.
     */
    @Override
    public void createWidgets() {
        backgroundWidget = new ImageWidget();
        backgroundWidget.setGeometry(ORIGIN.x, ORIGIN.y, SIZE.x, SIZE.y);
        // Gives the background an image up front, so showing the BACKGROUND slot displays it even
        // before setBackgroundImage() is called.
        backgroundWidget.setImage(new ImageLoader(context).load("big_info_bg.png"));
        backgroundWidget.setVisible(false);
        widgets().add(backgroundWidget);

        titleWidget = new TextWidget();
        titleWidget.setGeometry(ORIGIN.x + 24, ORIGIN.y + 36, 146, 48);
        titleWidget.setAlign(TextWidget.Align.CENTER);
        titleWidget.setVisible(false);
        widgets().add(titleWidget);

        iconWidget = new ImageWidget();
        iconWidget.setGeometry(ORIGIN.x + 74, ORIGIN.y + 34, 46, 46);
        iconWidget.setVisible(false);
        widgets().add(iconWidget);

        textWidget = new TextWidget();
        textWidget.setGeometry(ORIGIN.x + 20, ORIGIN.y + 86, 154, 68);
        textWidget.setAlign(TextWidget.Align.CENTER);
        textWidget.setVisible(false);
        widgets().add(textWidget);

        // Touches count anywhere inside the whole 194 by 194 square, x 83 to 277 and y 38 to 232.
        setTouchBounds(new Rect(ORIGIN.x, ORIGIN.y, ORIGIN.x + SIZE.x, ORIGIN.y + SIZE.y), false);
    }

    @Override
    public void setVisibleContent(boolean visible) {
        super.setVisibleContent(visible);
        // The root widget follows the argument: true shows it, false hides it.
        widgets().setVisible(visible);
    }

    @Override
    public void addAnimators(final boolean editMode, final boolean immediate, final ArrayList<Animator> animatorList) {
        super.addAnimators(editMode, immediate, animatorList);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Unused
    }

    @Override
    public void setValue(ComplicationText valueText, int length) {
        // Shorter values get larger fonts: 3 or fewer characters use 58, 4 use 50, 5 use 48 and
        // anything longer 40; e.g. a 4-character value gets 50 and thus a 6-pixel top margin.
        if (length <= 3) {
            textFontSize = 58;
        } else if (length <= 4) {
            textFontSize = 50;
        } else if (length <= 5) {
            textFontSize = 48;
        } else {
            textFontSize = 40;
        }

        TextBuilder textBuilder = new TextBuilder();
        textBuilder.setFont("sec-medium", textFontSize);
        textBuilder.append(valueText);
        textBuilder.normalize();
        ComplicationText text = textBuilder.build();
        textWidget.setTextNodes(text);
        textWidget.setVisible(true);
        textWidget.setEllipsis(true);
        Logger.i(TAG, "text length = " + length + ", font size = " + textFontSize);

        updateLayout();
    }
}

/*
 * Shows a fixed launcher complication: a tinted record icon and a localized name, with a tap that
 * starts an explicit activity given by package and class name. resume loads and tints the icon,
 * and bind passes that bitmap to the host as the empty image, so resume must run before bind. The
 * title comes from string resources and is set again on bind, on setEnabled and on any data change
 * once a host is attached. No data value is read.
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

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.config.ComplicationConfig;
import app.data.DataEvent;
import app.data.DataListener;
import app.data.DataValue;
import app.util.ColorParser;
import app.util.ImageLoader;

public class VoiceMemoComplication implements Complication, DataListener {
    public Context context;
    public ComplicationView host = null;
    public Bitmap icon;
    public ImageLoader bitmapLoader;
    /**
     * Parsed once per instance. The SRC_IN filter in loadIcon keeps the icon's alpha and takes
     * this colour.
     */
    public final int iconColor = ColorParser.parse("#EE4137100%");

    public VoiceMemoComplication(Context context, ComplicationConfig mode) {
        this.context = context;
        this.bitmapLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView comp) {
        this.host = comp;
        host.setTapIntent(new Intent().setAction("android.intent.action.MAIN").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setClassName("com.samsung.android.wear.voicerecorder", "com.samsung.android.wear.voicerecorder.view.MainActivity"));
        host.setEmptyImage(icon, new Size(96, 96));
        updateLabel();
    }

    @Override
    public void unbind() {
        // Only slot visibility is reset. host stays referenced, so a later onDataChanged still
        // sets the label.
        if(host != null) { host.setSlotsVisible(false); }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setEnabled(boolean status) {
        updateLabel();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

        loadIcon();
    }

    public final void loadIcon() {
        icon = bitmapLoader.load("Complications icon/Device icon/big_info_ic_record.png");
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        // A Canvas needs a mutable bitmap, so the icon is copied as mutable ARGB_8888. Drawing it
        // onto itself through the filter then recolours it in place.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);
    }

    public final void updateLabel() {
        // Read from resources on each call, so the current resource configuration decides the
        // text.
        host.setTitle(this.context.getString(R.string.app_name_voicememo));
    }

    @Override
    public void onDataChanged(DataEvent dataEvent, DataValue dataValue) {
        if(host == null) { return; }
        updateLabel();
    }
}

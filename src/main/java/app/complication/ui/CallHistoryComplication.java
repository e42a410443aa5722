/*
 * Shows a fixed launcher complication: a tinted call icon and a localized name, with a tap that
 * opens the recent-calls screen. resume loads and tints the icon into the icon field, and bind
 * then hands that bitmap to the host, so resume has to run before bind or the empty image is set
 * from null. The title is read from string resources again on bind, on setEnabled and on any data
 * change once a host is attached. No data value is read.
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

public class CallHistoryComplication implements Complication, DataListener {
    public Context context;
    public ComplicationView host = null;
    public Bitmap icon;
    public ImageLoader bitmapLoader;
    /**
     * Parsed once per instance. The SRC_IN filter in loadIcon keeps the icon's alpha and replaces
     * its colour with this one.
     */
    public final int iconColor = ColorParser.parse("#15B76D100%");

    public CallHistoryComplication(Context context, ComplicationConfig mode) {
        this.context = context;
        this.bitmapLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView comp) {
        this.host = comp;
        // setFlags replaces any earlier flags with NO_ANIMATION, and addFlags then adds NEW_TASK,
        // so both flags end up set.
        host.setTapIntent(new Intent().setAction("com.android.phone.action.RECENT_CALLS")
                .addCategory(Intent.CATEGORY_DEFAULT).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.setEmptyImage(icon, new Size(96, 96));
        updateName();
    }

    @Override
    public void unbind() {
        // Only slot visibility is reset. host stays referenced, so a later onDataChanged still
        // sets the title.
        if(host != null) { host.setSlotsVisible(false); }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setEnabled(boolean status) {
        updateName();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        loadIcon();
    }

    public final void loadIcon() {
        icon = bitmapLoader.load("Complications icon/Device icon/big_info_ic_call.png");
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        // The loaded bitmap is copied to a mutable ARGB_8888 bitmap because a Canvas can only draw
        // into a mutable one. Drawing it onto itself with the filtered paint recolours it in
        // place.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);
    }

    public final void updateName() {
        host.setTitle(this.context.getString(R.string.compl_name_call_history));
    }

    @Override
    public void onDataChanged(DataEvent dataEvent, DataValue dataValue) {
        if(host == null) { return; }
        updateName();
    }
}

/*
 * Fixed launcher complication that opens a recent-apps activity. It shows an untinted icon loaded
 * in resume and a resource title, and a tap sends an explicit Intent naming a package and
 * activity. resume has to come before bind, or bind would pass a null image. setEnabled and
 * onDataChanged only rewrite the title; setEnabled needs a bound view, and onDataChanged checks
 * for one.
 */
package app.complication.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Size;

import app.config.ComplicationConfig;
import app.data.DataEvent;
import app.data.DataListener;
import app.data.DataValue;
import app.util.ColorParser;
import app.util.ImageLoader;

import com.samsung.android.watch.watchface.simplecomplication.R;

public class RecentAppsComplication implements Complication, DataListener {
    public ComplicationView view = null;
    public Context context;
    public ImageLoader imageLoader;
    public Bitmap icon;

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is not stored; the call only rewrites the title and needs a bound view.
        updateTitle();
    }

    @Override
    public void pause() {
    }

    public RecentAppsComplication(Context context, ComplicationConfig mode) {
        ColorParser.parse("#8587F2100%");
        this.context = context;
        this.imageLoader = new ImageLoader(this.context);
    }

    @Override
    public void resume() {
        loadIcon();
    }

    /**
     * Unlike the other launcher complications, this icon is used as loaded, with no tint pass.
     */
    public final void loadIcon() {
        icon = imageLoader.load("Complications icon/Device icon/big_info_ic_recent_page.png");
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;
        // setFlags replaces any earlier flags, and addFlags then adds to them.
        this.view.setTapIntent(new Intent().setComponent(new ComponentName("com.samsung.android.apps.wearable.recent", "com.samsung.android.clockwork.recent.activity.RecentActivity")).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        this.view.setEmptyImage(icon, new Size(96, 96));
        updateTitle();
    }

    @Override
    public void unbind() {
        if (this.view != null) {
            this.view.setSlotsVisible(false);
        }
    }

    @Override
    public void refresh() {
    }

    public final void updateTitle() {
        // Needs a bound view. onDataChanged checks for one, but setEnabled does not.
        view.setTitle(this.context.getString(R.string.app_name_recentapps));
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (view == null) {
            return;
        }
        updateTitle();
    }
}

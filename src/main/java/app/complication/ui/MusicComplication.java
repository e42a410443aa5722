package app.complication.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.util.Size;
import android.widget.Toast;

import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.MediaControllerData;
import app.data.ProviderType;
import app.item.ComplicationItemBase;
import app.util.ColorParser;
import app.util.ImageLoader;

import com.samsung.android.watch.watchface.simplecomplication.R;

/**
 * Play/pause slot. Taps arrive as a broadcast, and the icon follows the provider's status and
 * type.
 */
public class MusicComplication implements Complication, DataListener {
    public boolean enabled = true;
    public ComplicationConfig mode;
    public ComplicationView view = null;
    public ImageLoader imageLoader;
    public Bitmap icon;
    public final int tintColor = ColorParser.parse("#0381FE100%");
    public Context context;
    public MediaControllerData musicProvider;

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        updateIcon();
    }

    @Override
    public void pause() {
    }

    public MusicComplication(Context context, ComplicationConfig mode) {
        this.context = context;
        this.mode = mode;
        imageLoader = new ImageLoader(this.context);
    }

    @Override
    public void resume() {
        showMusicIcon();

        // updateIcon() below runs with view still null, so it only loads an icon.
        musicProvider = (MediaControllerData) DataManager.getInstance().getProvider(ProviderType.MEDIACONTROLLER);
        DataBinder.bind(musicProvider, this.mode);
        musicProvider.addListener(DataKey.MEDIACONTROLLER_STATUS, this);
        musicProvider.addListener(DataKey.MEDIACONTROLLER_TYPE, this);
        updateIcon();
    }

    public final void showMusicIcon() {
        loadIcon("Complications icon/Device icon/big_info_ic_music.png");
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;
        this.view.reset();
        // Taps reach this slot through the receiver, not through a tap listener or intent.
        this.view.setBroadcastReceiver(new ComplicationItemBase.LayoutParams() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("Music", "onReceive: context = [" + context + "]");
                MusicComplication.this.handleTap();
            }
        });
        this.view.setEmptyImage(icon, new Size(96, 96));
        this.view.setTitle(musicProvider.getTitle());
        updateIcon();
    }

    @Override
    public void unbind() {
        if (this.view != null) {
            // Clearing the receiver keeps later taps from reaching handleTap(), which needs
            // musicProvider, nulled below.
            this.view.setVisible2(false);
            this.view.setBroadcastReceiver(null);
        }

        DataBinder.unbind(musicProvider, this.mode);
        musicProvider.removeListener(DataKey.MEDIACONTROLLER_STATUS, this);
        musicProvider.removeListener(DataKey.MEDIACONTROLLER_TYPE, this);
        musicProvider = null;
    }

    @Override
    public void refresh() {
    }

    /**
     * Status 2 with type other than 2 sends play, and status 3 with type other than 2 sends pause.
     * Any other combination, including type 2, only shows the unable-to-play toast.
     */
    public final void handleTap() {
        int status = musicProvider.getStatus();
        int type = musicProvider.getType();
        Log.d("Music", "handleTapEvent: status = [" + status + "], type = [" + type + "]");
        if (status == 2 && type != 2) {
            musicProvider.sendCommand("playMedia");
        } else if (status != 3 || type == 2) {
            Context context2 = this.context;
            Toast.makeText(context2, context2.getText(R.string.compl_data_unable_play), Toast.LENGTH_SHORT).show();
        } else {
            musicProvider.sendCommand("pauseMedia");
        }
        updateIcon();
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (view == null) {
            return;
        }
        if (event.contains(DataKey.MEDIACONTROLLER_STATUS) || event.contains(DataKey.MEDIACONTROLLER_TYPE)) {
            updateIcon();
        }
    }

    public final void updateIcon() {
        int status = musicProvider.getStatus();
        int type = musicProvider.getType();
        Log.d("Music", "updateIconImage: status = [" + status + "], type = [" + type + "]");
        // Only NORMAL mode while disabled follows playback state. Otherwise the plain music icon
        // is shown.
        if (!enabled && mode == ComplicationConfig.NORMAL) {
            if (status != 3 || type == 2) {
                loadIcon("Complications icon/Device icon/big_info_ic_music.png");
            } else {
                loadIcon("Complications icon/Device icon/big_info_ic_music_pause.png");
            }
            // resume() calls this before bind(), when view is still null.
            if (view != null) {
                view.setEmptyImage(icon, new Size(96, 96));
                view.setTitle(musicProvider.getTitle());
            }
        } else {
            loadIcon("Complications icon/Device icon/big_info_ic_music.png");
            if (view != null) {
                view.setEmptyImage(icon, new Size(96, 96));
            }
        }
    }

    /**
     * Tints the loaded icon: the mutable copy is required by Canvas, and SRC_IN keeps its alpha
     * while replacing the color.
     */
    public final void loadIcon(String iconId) {
        icon = imageLoader.load(iconId);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);
    }
}

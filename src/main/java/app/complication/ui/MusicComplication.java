/*
 * Music play/pause complication backed by the MediaControllerData provider. resume loads the
 * tinted music icon, gets the provider, binds it and listens for playback status and type, then
 * calls updateIcon. bind installs a broadcast receiver whose onReceive calls handleTap. handleTap
 * sends a play or pause command or shows a toast. updateIcon picks a play or pause icon from the
 * same status and type values. bind and unbind use musicProvider, so resume must come first;
 * unbind clears the receiver and releases the provider.
 */
package app.complication.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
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

public class MusicComplication implements Complication, DataListener {
    public boolean enabled = true;
    public ComplicationConfig mode;
    public ComplicationView view = null;
    public ImageLoader imageLoader;
    public Bitmap icon;
    /**
     * Tint applied to every icon that loadIcon produces.
     */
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

        musicProvider = (MediaControllerData) DataManager.getInstance().getProvider(ProviderType.MEDIACONTROLLER);
        DataBinder.bind(musicProvider, this.mode);
        musicProvider.addListener(DataKey.MEDIACONTROLLER_STATUS, this);
        musicProvider.addListener(DataKey.MEDIACONTROLLER_TYPE, this);
        // View may still be null here; updateIcon checks for that before drawing.
        updateIcon();
    }

    public final void showMusicIcon() {
        loadIcon("Complications icon/Device icon/big_info_ic_music.png");
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;
        // The view is reset before the receiver, image and title are installed.
        this.view.reset();
        this.view.setBroadcastReceiver(new ComplicationItemBase.LayoutParams() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("Music", "onReceive: context = [" + context + "]");
                MusicComplication.this.handleTap();
            }
        });
        this.view.setEmptyImage(icon, new Size(96, 96));
        // Title comes straight from the provider, so musicProvider must already be set by resume.
        this.view.setTitle(musicProvider.getTitle());
        updateIcon();
    }

    @Override
    public void unbind() {
        if (this.view != null) {
            this.view.setSlotsVisible(false);
            // Passing null removes the tap receiver installed in bind.
            this.view.setBroadcastReceiver(null);
        }

        // Releases the provider after the view is cleared; resume has to run again before the next
        // bind.
        DataBinder.unbind(musicProvider, this.mode);
        musicProvider.removeListener(DataKey.MEDIACONTROLLER_STATUS, this);
        musicProvider.removeListener(DataKey.MEDIACONTROLLER_TYPE, this);
        musicProvider = null;
    }

    @Override
    public void refresh() {
    }

    /**
     * STATE_PAUSED with a type other than PLAYBACK_TYPE_REMOTE sends play, and STATE_PLAYING with a
     * type other than PLAYBACK_TYPE_REMOTE sends pause. Any other combination, including
     * PLAYBACK_TYPE_REMOTE, only shows the unable-to-play toast.
     */
    public final void handleTap() {
        int status = musicProvider.getStatus();
        int type = musicProvider.getType();
        Log.d("Music", "handleTapEvent: status = [" + status + "], type = [" + type + "]");
        if (status == PlaybackState.STATE_PAUSED && type != MediaController.PlaybackInfo.PLAYBACK_TYPE_REMOTE) {
            musicProvider.sendCommand("playMedia");
        } else if (status != PlaybackState.STATE_PLAYING || type == MediaController.PlaybackInfo.PLAYBACK_TYPE_REMOTE) {
            Toast.makeText(context, context.getText(R.string.compl_data_unable_play), Toast.LENGTH_SHORT).show();
        } else {
            musicProvider.sendCommand("pauseMedia");
        }
        // Redraws straight after the command. Status and type events also redraw through
        // onDataChanged.
        updateIcon();
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        if (view == null) {
            return;
        }
        // Only status and type changes trigger a redraw; other keys from the provider are ignored.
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
            // The pause icon appears only for STATE_PLAYING with a non-remote type. For example,
            // STATE_PLAYING with PLAYBACK_TYPE_REMOTE shows the music icon, as does any status
            // that is not playing.
            if (status != PlaybackState.STATE_PLAYING || type == MediaController.PlaybackInfo.PLAYBACK_TYPE_REMOTE) {
                loadIcon("Complications icon/Device icon/big_info_ic_music.png");
            } else {
                loadIcon("Complications icon/Device icon/big_info_ic_music_pause.png");
            }
            // updateIcon also runs from resume before any view is bound, so drawing is skipped
            // when view is null.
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
     * Reloads from file on every call, then tints by copying to a mutable ARGB_8888 bitmap and
     * redrawing it onto itself through an SRC_IN filter in tintColor.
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

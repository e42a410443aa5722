/*
 * Reduces media playback to two states using AudioManager.isMusicActive, and can send play or
 * pause key presses. While started, an audio playback callback on the main looper re-reads the
 * status and notifies only when it flips, with last holding the previous value. The type and title
 * are fixed, and no media session is ever queried.
 */
package app.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import java.util.List;

/**
 * Media playback from AudioManager: status PlaybackState.STATE_PLAYING (3) while music plays,
 * STATE_PAUSED (2) otherwise; type MediaController.PlaybackInfo.PLAYBACK_TYPE_LOCAL (1), since
 * what plays here is local. sendCommand sends the play/pause media key. While started, playback
 * changes tell MEDIACONTROLLER_STATUS listeners.
 */
public class MediaControllerData extends DataProvider {
    /**
     * Status last told to listeners. It is seeded on start, so registering the callback produces
     * no notification by itself.
     */
    private int last;

    private final AudioManager.AudioPlaybackCallback callback = new AudioManager.AudioPlaybackCallback() {
        @Override
        public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
            int status = getStatus();
            if (status != last) {
                last = status;
                notifyListeners(DataKey.MEDIACONTROLLER_STATUS, new DataValue(status));
            }
        }
    };

    MediaControllerData(Context context) {
        super(context);
    }

    public int getStatus() {
        AudioManager audio = audio();
        // When there is no audio service, for example with a null context, the status reads as
        // paused.
        return audio != null && audio.isMusicActive() ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
    }

    public int getType() {
        return MediaController.PlaybackInfo.PLAYBACK_TYPE_LOCAL;
    }

    public String getTitle() {
        return "Media controller";
    }

    /** "playMedia" or "pauseMedia": sends that media key to the playing app. */
    public void sendCommand(String command) {
        // Any command other than "playMedia", including null, sends the pause key.
        int keyCode = "playMedia".equals(command) ? KeyEvent.KEYCODE_MEDIA_PLAY : KeyEvent.KEYCODE_MEDIA_PAUSE;
        AudioManager audio = audio();
        if (audio != null) {
            long time = SystemClock.uptimeMillis();
            // A full key press needs a down event and then an up event. Both carry the same
            // uptimeMillis time stamp, the clock KeyEvent times use.
            audio.dispatchMediaKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0));
            audio.dispatchMediaKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0));
        }
    }

    @Override
    protected void onStart() {
        last = getStatus();
        AudioManager audio = audio();
        if (audio != null) {
            // The main-looper handler makes the callback, and so notifyListeners, run on the main
            // thread.
            audio.registerAudioPlaybackCallback(callback, new Handler(Looper.getMainLooper()));
        }
    }

    @Override
    protected void onStop() {
        AudioManager audio = audio();
        if (audio != null) {
            audio.unregisterAudioPlaybackCallback(callback);
        }
    }

    private AudioManager audio() {
        return context == null ? null : context.getSystemService(AudioManager.class);
    }
}

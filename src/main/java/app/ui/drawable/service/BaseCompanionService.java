/*
 * Runs a request-reply protocol with the phone app over a Messenger whose handler lives on the
 * main looper, so requests are handled one at a time in arrival order. Every request reads the
 * WatchfaceConfig set by the subclass, so setConfig must run before the first message; "get" and
 * "set" then read or write the config's files through AppFiles.
 */
package app.ui.drawable.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import app.ui.drawable.WatchfaceConfig;
import app.watch.face.common.base.settings.WatchfaceSettings;

/**
 * Answers the companion (phone) app over a bound {@link Messenger}. Each incoming message's
 * Bundle goes to {@link #onCompanionMessageReceived(Bundle)}; the Bundle it returns is sent to
 * the message's {@code replyTo} in a message with the same {@code what}. Messages are handled on
 * the main thread. The default answers, by {@link #KEY_REQUEST}:
 * <ul>
 * <li>{@link #REQUEST_CONFIG}: the face's facts from {@link #setConfig} (name, package, service,
 * settings and result file names, width, height);</li>
 * <li>{@link #REQUEST_GET}: the text of the settings file ({@link #KEY_SETTINGS_XML}) and of the
 * result file ({@link #KEY_RESULT_XML}), null when missing;</li>
 * <li>{@link #REQUEST_SET}: writes {@link #KEY_RESULT_XML} to the result file, then
 * {@link WatchfaceSettings#refresh} makes the live faces apply it; answers {@link #KEY_OK}.</li>
 * </ul>
 * Every answer repeats the request; an unknown one is answered with {@link #KEY_ERROR}.
 */
public class BaseCompanionService extends Service {
    private static final String TAG = "BaseCompanionService";

    private static final String KEY_REQUEST = "request";
    private static final String REQUEST_CONFIG = "config";
    private static final String REQUEST_GET = "get";
    private static final String REQUEST_SET = "set";

    private static final String KEY_NAME = "name";
    private static final String KEY_PACKAGE = "package";
    private static final String KEY_SERVICE = "service";
    private static final String KEY_SETTINGS_PATH = "settingsPath";
    private static final String KEY_RESULT_PATH = "resultPath";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_SETTINGS_XML = "settingsXml";
    private static final String KEY_RESULT_XML = "resultXml";
    private static final String KEY_OK = "ok";
    private static final String KEY_ERROR = "error";

    /**
     * Null until setConfig; any request that arrives earlier throws NullPointerException in
     * onCompanionMessageReceived.
     */
    private WatchfaceConfig config;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The request is performed even when there is no replyTo, so a "set" without one still
            // writes the file.
            Bundle answer = onCompanionMessageReceived(msg.getData());
            if (msg.replyTo == null) {
                return;
            }
            Message reply = Message.obtain(null, msg.what);
            reply.setData(answer);
            try {
                // A RemoteException, for example when the companion's process has gone, is only
                // logged and the answer is dropped.
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                Log.w(TAG, "cannot answer the companion", e);
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder, so all clients share one handler and one queue.
        return messenger.getBinder();
    }

    /** The face this service speaks for; set once in onCreate. */
    protected void setConfig(WatchfaceConfig config) {
        this.config = config;
    }

    /** Answers one companion message (see the class comment). Never returns null. */
    public Bundle onCompanionMessageReceived(Bundle msg) {
        Bundle answer = new Bundle();
        // A missing request key gives null, which falls through to the error branch as "unknown
        // request null".
        String request = msg.getString(KEY_REQUEST);
        answer.putString(KEY_REQUEST, request);
        if (REQUEST_CONFIG.equals(request)) {
            answer.putString(KEY_NAME, config.getName());
            answer.putString(KEY_PACKAGE, config.getPackage());
            answer.putString(KEY_SERVICE, config.getService());
            answer.putString(KEY_SETTINGS_PATH, config.getSettingsPath());
            answer.putString(KEY_RESULT_PATH, config.getResultPath());
            // The config's size must be set, otherwise this throws.
            answer.putInt(KEY_WIDTH, config.getSize().getWidth());
            answer.putInt(KEY_HEIGHT, config.getSize().getHeight());
        } else if (REQUEST_GET.equals(request)) {
            // Missing or unreadable files come back as null values under their keys, not as an
            // error.
            answer.putString(KEY_SETTINGS_XML, AppFiles.read(this, config.getSettingsPath()));
            answer.putString(KEY_RESULT_XML, AppFiles.read(this, config.getResultPath()));
        } else if (REQUEST_SET.equals(request)) {
            // A "set" must carry resultXml; without it getString returns null and this throws. If
            // the write fails, UncheckedIOException leaves the method before refresh, so no answer
            // is sent.
            AppFiles.write(this, config.getResultPath(), msg.getString(KEY_RESULT_XML).getBytes(StandardCharsets.UTF_8));
            // Runs only after the file is written, so the faces it refreshes read the new content.
            WatchfaceSettings.refresh(this);
            answer.putBoolean(KEY_OK, true);
        } else {
            answer.putString(KEY_ERROR, "unknown request " + request);
        }
        return answer;
    }
}

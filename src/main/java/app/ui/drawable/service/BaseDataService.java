/*
 * Routes Messenger requests by their what code to the subclass's getData or setData and sends
 * whatever Message those return back to the sender. The handler runs on the main looper, so
 * requests are processed one at a time; subclasses use readFile and writeFile to reach the same
 * files-dir storage as the companion service.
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

/**
 * Backup and restore of the app's data over a bound {@link Messenger}. A message with
 * {@code what} {@link #MSG_GET} is answered with {@link #getData(Bundle)}'s message, one with
 * {@link #MSG_SET} with {@link #setData(Bundle)}'s; the answer goes to the message's
 * {@code replyTo}. The request's Bundle ({@code msg.getData()}) is handed over as is. Messages
 * are handled on the main thread. The files are the app-private ones in {@code getFilesDir()}.
 */
public abstract class BaseDataService extends Service {
    private static final String TAG = "BaseDataService";
    /** Request: read the data; answered with getData's message. */
    private static final int MSG_GET = 0;
    /** Request: write the data; answered with setData's message. */
    private static final int MSG_SET = 2;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleRequest(msg);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /** Answers a "get" request (the data in the returned message's Bundle). */
    public abstract Message getData(Bundle bundle);

    /** Performs a "set" request with the data in the Bundle and answers it. */
    public abstract Message setData(Bundle bundle);

    /**
     * Any other what code, 1 included, is logged and gets no reply at all.
     */
    private void handleRequest(Message msg) {
        Message reply;
        if (msg.what == MSG_GET) {
            reply = getData(msg.getData());
        } else if (msg.what == MSG_SET) {
            reply = setData(msg.getData());
        } else {
            Log.w(TAG, "unknown request " + msg.what);
            return;
        }
        // The subclass method has already run, so a "set" without replyTo still changes the data.
        if (msg.replyTo != null) {
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                Log.w(TAG, "cannot answer request " + msg.what, e);
            }
        }
    }

    /** The UTF-8 text of a file in the files dir, or null when it is missing or unreadable. */
    protected String readFile(String name) {
        // Null for a missing or unreadable file, never an exception.
        return AppFiles.read(this, name);
    }

    /** Replaces a file in the files dir with the bytes. */
    protected void writeFile(String name, byte[] data) {
        // A failed write throws UncheckedIOException through setData and out of the handler.
        AppFiles.write(this, name, data);
    }
}

/*
 * Hands out a factory that builds, when called, an intent opening the default messaging app;
 * nothing is resolved or stored when the provider is made.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Callable;

/**
 * Gives a complication the intent a tap starts: the user's messaging app, as a main-activity
 * intent with the messaging category as its selector, so Android picks the app when it starts.
 */
public class TapIntentProvider {

    public TapIntentProvider(Context context) {
        // The intent needs no context: the system resolves the selector when the item starts it.
    }

    /**
     * The intent is built on each call, that is at tap time. When no messaging app exists, the
     * start fails with ActivityNotFoundException, which the tapped item catches.
     */
    public Callable<Intent> getIntentProvider() {
        return () -> {
            Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
            // Lets the intent be started from a non-activity context, such as a service, which
            // Android otherwise refuses.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        };
    }
}

/*
 * Thin static wrappers that pass the tag and message straight to android.util.Log at debug, info
 * or warning level, with no filtering.
 */
package app.util;

import android.util.Log;

/**
 * The project's log calls, written through {@link android.util.Log}.
 */
public final class Logger {

    private Logger() {
    }

    /** Debug message. */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Info message. */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Warning. */
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}

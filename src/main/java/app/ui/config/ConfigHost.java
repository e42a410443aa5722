/*
 * Gives other code a config screen's preview view and its face without depending on the screen's
 * class.
 */
package app.ui.config;

import com.samsung.android.watch.watchface.WatchfaceView;

import app.ui.drawable.AbstractWatchface;

/** A config screen that shows a face preview: its view and the face it draws. */
public interface ConfigHost {
    WatchfaceView getWatchfaceView();

    AbstractWatchface getWatchface();
}

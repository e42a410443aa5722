/*
 * Supplies the watch face runtime with a SimpleComplicationWatchFace, built from settings derived
 * from WatchState, and a WatchfaceEngine renderer that redraws it on a one-second interval.
 */
package com.samsung.android.watch.watchface.simplecomplication;

import android.view.SurfaceHolder;

import androidx.wear.watchface.Renderer;
import androidx.wear.watchface.WatchState;

import app.ui.drawable.AbstractWatchface;
import app.ui.drawable.WatchfaceEngine;
import app.ui.drawable.WatchfaceService;
import watchface.simplecomplication.SimpleComplicationWatchFace;

import java.util.concurrent.TimeUnit;

public class SimpleComplicationWatchFaceService extends WatchfaceService {
    /**
     * One second expressed in milliseconds, which is 1000, and passed to every engine this service
     * creates.
     */
    public static final long updateIntervalMillis = TimeUnit.SECONDS.toMillis(1);

    @Override
    public Renderer createEngine(AbstractWatchface watchface, SurfaceHolder surfaceHolder, WatchState drawProperties) {
        return new WatchfaceEngine(watchface, this, surfaceHolder, drawProperties, updateIntervalMillis);
    }


    @Override
    public AbstractWatchface createWatchface(WatchState drawProperties) {
        // The null third argument means this face has no update listener, unlike the one in the
        // config activity.
        return new SimpleComplicationWatchFace(this, WatchfaceService.createSettings(drawProperties), null);
    }

    @Override
    public int getFormatVersion() {
        // Reports format version 1 to the WatchfaceService base class.
        return 1;
    }
}

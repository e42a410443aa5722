/*
 * Registers a WatchfaceConfig describing this watch face with BaseCompanionService when the
 * service is created. Companion messages are left to the base class after logging.
 */
package com.samsung.android.watch.watchface.simplecomplication;

import android.os.Bundle;
import android.util.Log;
import android.util.Size;

import app.ui.drawable.WatchfaceConfig;
import app.config.ComplicationConfig;
import app.ui.drawable.service.BaseCompanionService;
import watchface.simplecomplication.SimpleComplicationWatchFace;

public class CompanionConfigListenerService extends BaseCompanionService {
    public static String TAG = "CompanionConfigListenerService";


    @Override
    public Bundle onCompanionMessageReceived(Bundle msg) {
        Log.e(TAG, "CompanionConfigListenerService::onCompanionMessageRecevied()");
        return super.onCompanionMessageReceived(msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate()");

        // The face is built in COMPANION_CUSTOMIZATION mode with no update listener, and the
        // config pairs it with a 360x360 size.
        WatchfaceConfig.Builder builder = new WatchfaceConfig.Builder(new SimpleComplicationWatchFace(this, ComplicationConfig.COMPANION_CUSTOMIZATION, null), new Size(360,360));
        builder.setName("SimpleComplication");
        builder.setSettingsPath("com.samsung.android.watch.watchface.simplecomplication.SimpleComplicationWatchFaceService_settings.xml");
        // The result path is the same file that BackupAndRestoreService reads and writes; the
        // settings path is a separate file.
        builder.setResultPath("com.samsung.android.watch.watchface.simplecomplication.SimpleComplicationWatchFaceService_result.xml");
        builder.setPackage(getPackageName());
        // The service name is the app's package name plus .SimpleComplicationWatchFaceService, so
        // it resolves only if that class sits directly under the application package.
        builder.setService(getPackageName()+".SimpleComplicationWatchFaceService");

        setConfig(builder.build());
    }
}

/*
 * Backs up and restores the face's result XML through the BaseDataService message interface.
 * getData returns the file's contents in the caller's bundle under resultXml. setData writes the
 * incoming resultXml string back to the same file and then refreshes WatchfaceSettings.
 */
package com.samsung.android.watch.watchface.simplecomplication;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.ui.drawable.service.BaseDataService;
import app.watch.face.common.base.settings.WatchfaceSettings;

public class BackupAndRestoreService extends BaseDataService {
    public static String TAG = "BackupAndRestoreService";

    @Override
    public Message getData(Bundle bundle) {
        Log.e(TAG, "getData");
        Message message = Message.obtain(null, 1);
        // This is the same result file name that CompanionConfigListenerService registers as its
        // result path.
        bundle.putString("resultXml", readFile("com.samsung.android.watch.watchface.simplecomplication.SimpleComplicationWatchFaceService_result.xml"));
        message.setData(bundle);
        return message;
    }

    @Override
    public Message setData(Bundle bundle) {
        Log.e(TAG, "setData");
        Message message = Message.obtain(null, 3);
        writeFile("com.samsung.android.watch.watchface.simplecomplication.SimpleComplicationWatchFaceService_result.xml", bundle.getString("resultXml").getBytes());
        // The refresh follows the write, so it runs against the restored contents rather than the
        // old file.
        WatchfaceSettings.refresh(getApplicationContext());
        return message;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate()");
    }
}

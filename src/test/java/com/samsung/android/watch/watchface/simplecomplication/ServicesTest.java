/*
 * Binds the backup/restore service and the companion service as a client would, with a Messenger
 * request that carries a replyTo Messenger, and collects the replies on the main looper. Settings
 * travel as XML written by java.util.Properties under the key "complication-top". Some tests keep
 * a live face from FaceRunner running, to show that a restore or a companion "set" takes effect on
 * the running face.
 */
package com.samsung.android.watch.watchface.simplecomplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import app.complication.ui.BatteryComplication;
import app.complication.ui.StepsComplication;
import watchface.simplecomplication.FaceRunner;

/** The backup/restore and companion services, bound and spoken to through a Messenger. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-mdpi")
public class ServicesTest {
    private final List<Message> replies = new ArrayList<>();
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once handleMessage returns, so a copy is kept. Its
            // what and data stay readable after dispatch.
            replies.add(Message.obtain(msg));
        }
    });

    /** Binds the service as a caller does, sends one request and returns the one answer. */
    private Message ask(Class<? extends Service> service, int what, Bundle data) throws Exception {
        // setupService creates the service. Wrapping the binder from onBind in a Messenger gives
        // the same channel a bound caller would use.
        Messenger messenger = new Messenger(Robolectric.setupService(service).onBind(new Intent()));
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        msg.replyTo = replyTo;
        replies.clear();
        messenger.send(msg);
        // Idling runs the service's handler and then the reply handler. Exactly one reply must
        // come back for each request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    private static String resultXml(String complicationTop) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("complication-top", complicationTop);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // storeToXML writes the same Properties XML form that complicationTop parses back, so both
        // directions of the services' resultXml can be tested.
        properties.storeToXML(out, null, "UTF-8");
        return out.toString("UTF-8");
    }

    private static String complicationTop(String xml) throws Exception {
        Properties properties = new Properties();
        properties.loadFromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return properties.getProperty("complication-top");
    }

    @Test
    public void backupGetReturnsWhatTheFaceStored() throws Exception {
        FaceRunner runner = new FaceRunner(null);
        // A selection made through the face itself must reach the stored settings that the backup
        // request reads.
        runner.face.onSelectionChanged("complication-top", "circle_battery");

        // Request code 0 is answered with code 1, and its resultXml carries the stored key.
        Message answer = ask(BackupAndRestoreService.class, 0, new Bundle());

        assertEquals(1, answer.what);
        assertEquals("circle_battery", complicationTop(answer.getData().getString("resultXml")));
    }

    @Test
    public void backupSetRestoresTheChoiceOnALiveFace() throws Exception {
        FaceRunner runner = new FaceRunner("circle_battery");
        // A goal of 6000 with 4500 steps should fill the steps gauge to 4500 / 6000 = 0.75 once
        // the restore swaps that complication in.
        FaceRunner.deliver("HEALTH_STEPS_GOAL", "6000");
        FaceRunner.deliver("HEALTH_STEPS_VALUE", "4500");

        // Request code 2, carrying resultXml, is answered with code 3 after the live face switches
        // from battery to steps.
        Message answer = ask(BackupAndRestoreService.class, 2, bundle("resultXml", resultXml("circle_steps")));
        FaceRunner.idle();

        assertEquals(3, answer.what);
        assertTrue(runner.face.topView instanceof StepsComplication);
        assertEquals(0.75f, runner.face.topWidget.graph.value, 0.01f);
    }

    @Test
    public void companionAnswersTheFaceAndItsStoredSetting() throws Exception {
        FaceRunner.store("circle_battery");

        // The companion service answers with the request's own what code: 7 for "config" and 8 for
        // "get".
        Message config = ask(CompanionConfigListenerService.class, 7, bundle("request", "config"));
        Message get = ask(CompanionConfigListenerService.class, 8, bundle("request", "get"));

        assertEquals(7, config.what);
        assertEquals("SimpleComplication", config.getData().getString("name"));
        assertEquals(SimpleComplicationWatchFaceService.class.getName(), config.getData().getString("service"));
        // The config reply names the face, its service class, the result file path shared with the
        // face, and the face width of 360.
        assertEquals(FaceRunner.RESULT_FILE, config.getData().getString("resultPath"));
        assertEquals(360, config.getData().getInt("width"));
        assertEquals("circle_battery", complicationTop(get.getData().getString("resultXml")));
    }

    @Test
    public void companionSetChangesALiveFace() throws Exception {
        FaceRunner runner = new FaceRunner("circle_battery");

        Bundle set = bundle("request", "set");
        set.putString("resultXml", resultXml("circle_steps"));
        // A "set" request is answered with code 9 and ok true, and the live face changes without
        // being restarted.
        Message answer = ask(CompanionConfigListenerService.class, 9, set);
        FaceRunner.idle();

        assertEquals(9, answer.what);
        assertTrue(answer.getData().getBoolean("ok"));
        assertTrue(runner.face.topView instanceof StepsComplication);
    }
}

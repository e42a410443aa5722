/*
 * Runs a 360-by-360 Android watch face with a single top complication slot whose content is picked
 * from settings. onInitialize loads settings, registers one round-rect slot whose config extras
 * list the providers that can be picked, and then adds layers: a bottom date background, the top
 * layer, and a dim color overlay. The top layer is either the selector's placeholder view when the
 * setting "complication-top" is "none", or a circle item bound to a Complication built from that
 * setting. onSelectionChanged swaps the top layer at run time, and onRender draws all layers
 * offscreen into the renderer's bitmap. Lifecycle callbacks pause, resume, enable and unbind the
 * bound Complication, and onDestroy releases the listeners, the renderer and the DataManager data.
 */
package watchface.simplecomplication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;

import com.samsung.android.watch.watchface.simplecomplication.R;
import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.FillColorWidget;

import androidx.wear.watchface.ComplicationSlot;
import androidx.wear.watchface.ComplicationSlotsManager;
import androidx.wear.watchface.complications.ComplicationSlotBounds;
import androidx.wear.watchface.complications.DefaultComplicationDataSourcePolicy;
import androidx.wear.watchface.complications.data.ComplicationType;

import app.ui.drawable.AbstractWatchface;
import app.watch.face.common.base.WatchfaceHost;
import app.config.ComplicationConfig;
import app.data.DataManager;
import app.item.ComplicationItemBase;
import app.watch.face.common.base.layer.BackgroundLayer;
import app.watch.face.common.base.layer.ColorLayer;
import app.watch.face.common.base.provider.ComplicationData;
import app.watch.face.common.base.provider.ComplicationIntentBuilder;
import app.watch.face.common.base.provider.ComplicationTag;
import app.watch.face.common.base.provider.ProviderFactory;
import app.watch.face.common.base.provider.SystemProviderFactory;
import app.watch.face.common.base.render.BottomDateLayer;
import app.watch.face.common.base.render.ComplicationRenderer;
import app.watch.face.common.base.settings.WatchfaceSettings;
import app.watch.complication.SimpleCircleComplicationItem;
import app.watch.complication.SimpleComplication;
import app.complication.ui.AlarmComplication;
import app.complication.ui.BarometerComplication;
import app.complication.ui.BatteryComplication;
import app.complication.ui.BixbyComplication;
import app.complication.ui.BloodPressureComplication;
import app.complication.ui.BreatheComplication;
import app.complication.ui.CallHistoryComplication;
import app.complication.ui.Complication;
import app.complication.ui.DDayComplication;
import app.complication.ui.DailyActivityComplication;
import app.complication.ui.DateComplication;
import app.complication.ui.EcgComplication;
import app.complication.ui.EmptyComplication;
import app.complication.ui.FeelsLikeComplication;
import app.complication.ui.FineDustComplication;
import app.complication.ui.FoodComplication;
import app.complication.ui.HeartRateComplication;
import app.complication.ui.MessageComplication;
import app.complication.ui.MoonPhaseComplication;
import app.complication.ui.MusicComplication;
import app.complication.ui.PptControllerComplication;
import app.complication.ui.RainChanceComplication;
import app.complication.ui.RecentAppsComplication;
import app.complication.ui.ReminderComplication;
import app.complication.ui.SleepComplication;
import app.complication.ui.SpO2Complication;
import app.complication.ui.StepsComplication;
import app.complication.ui.StopwatchComplication;
import app.complication.ui.StressComplication;
import app.complication.ui.TimerComplication;
import app.complication.ui.UltraFineDustComplication;
import app.complication.ui.UvComplication;
import app.complication.ui.VoiceMemoComplication;
import app.complication.ui.WaterComplication;
import app.complication.ui.WeatherComplication;
import app.complication.ui.WeatherSunComplication;
import app.complication.ui.WomensHealthComplication;
import app.complication.ui.WorldClockComplication;
import app.complication.workout.BodyCompositionComplication;
import app.complication.workout.CircuitTrainingComplication;
import app.complication.workout.CyclingComplication;
import app.complication.workout.EllipticalComplication;
import app.complication.workout.ExerciseBikeComplication;
import app.complication.workout.GeneralWorkoutComplication;
import app.complication.workout.HikingComplication;
import app.complication.workout.OtherWorkoutComplication;
import app.complication.workout.RunningCoachComplication;
import app.complication.workout.RunningComplication;
import app.complication.workout.SwimmingOutdoorComplication;
import app.complication.workout.SwimmingPoolComplication;
import app.complication.workout.TogetherComplication;
import app.complication.workout.TreadmillComplication;
import app.complication.workout.WalkingComplication;
import app.complication.workout.WeightMachineComplication;
import app.watch.face.common.base.ui.selection.ContentSelectionListener;
import app.util.ColorParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static app.watch.face.common.base.provider.ProviderFactory.ProviderKind.*;
import static app.watch.face.common.base.provider.ProviderFactory.getComponent;

/**
 * Holds the per-face state shared by all callbacks: the settings store, the top layer and its
 * bound Complication, the renderer, and the slot selector. onInitialize must run before the other
 * callbacks, because it creates renderer, settings and selector and the callbacks use them without
 * null checks.
 */
public class SimpleComplicationWatchFace extends AbstractWatchface implements WatchfaceSettings.SettingsListener,
        ContentSelectionListener {
    /**
     * Mutable statics, read when an instance is constructed and when onInitialize sizes the dim
     * layer, so a change only affects faces built or initialized later.
     */
    public static int WIDTH = 360;
    public static int HEIGHT = 360;

    /**
     * Set in onInitialize to a BottomDateLayer; onRender casts it back to read the layout variant
     * it passes to the renderer.
     */
    public BackgroundLayer background;
    /**
     * Created at the end of onInitialize with this face; it supplies the bitmap that onRender
     * draws into and is paused when the face becomes invisible.
     */
    public ComplicationRenderer renderer;
    public WatchfaceSettings settings;
    /**
     * Circle item for the top slot, or null while the setting is "none"; the slot tap listener
     * only forwards taps while it is non-null.
     */
    public SimpleCircleComplicationItem topWidget;
    /**
     * The layer currently added for the top slot: either topWidget or the selector's view.
     * onSelectionChanged removes it by this reference before adding the new one, so it must always
     * point at the layer actually added.
     */
    public ComplicationItemBase currentLayer;
    /**
     * Complication bound to topWidget; it stays null only when the face starts with "none", and
     * onDestroy sets it back to null after unbinding.
     */
    public Complication topView;
    /**
     * Created first in onInitialize, because setupComplicationProvider passes it to the slot
     * builder as the slot's canvas complication factory and onSelectionChanged uses its view for
     * the "none" case.
     */
    public SimpleComplication selector = null;
    /**
     * Filled as a side effect of buildComplicationsBundle; it holds the same ComplicationData
     * entries that are written into the slot's config extras.
     */
    public ComplicationData[] complications;

    /**
     * Only passes the fixed 360-by-360 size up to the superclass; all layer and slot setup waits
     * for onInitialize.
     */
    public SimpleComplicationWatchFace(Context context, ComplicationConfig config, WatchfaceHost host) {
        super(context, new Size(WIDTH, HEIGHT), config, host);
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // The superclass sees the change first; only when the face becomes hidden is the renderer
        // paused, and this method has no matching resume call.
        super.onVisibilityChanged(visibility);
        if (!visibility) {
            renderer.pause();
        }
    }

    @Override
    public void onInitialize() {
        // Must come before setupComplicationProvider below, which hands this object to the slot
        // builder.
        selector = new SimpleComplication(context, container);
        try {
            // The settings file and result file names share one prefix and differ only in their
            // suffix.
            String file = "com.samsung.android.watch.watchface.simplecomplication" +
                    ".SimpleComplicationWatchFaceService" + "_settings.xml";
            String resultFile = "com.samsung.android.watch.watchface.simplecomplication" +
                    ".SimpleComplicationWatchFaceService" + "_result.xml";
            // With a saved state, settings are rebuilt from it, and neither save-on-change nor
            // this face as listener is set up on that path. Otherwise settings come from the two
            // files, every change is saved at once, and this face is registered to hear of
            // changes.
            if (savedState != null) {
                settings = new WatchfaceSettings(context, file, savedState);
            } else {
                settings = new WatchfaceSettings(context, file, resultFile);
                settings.setSaveOnChange(true);
                settings.addListener(this);
            }
            // Both paths load the values before anything below reads "complication-top".
            settings.load();
        } catch (Exception ex) {
            // Any failure while building or loading settings is only printed, and initialization
            // goes on with whatever settings holds.
            ex.printStackTrace();
        }
        // The bundle is built first because the slot builder takes it as config extras; building
        // it also fills the complications field.
        setupComplicationProvider(buildComplicationsBundle());

        // A full-size black fill goes into the widget list, which is kept apart from the layers
        // added through addLayer.
        FaceWidget background = new FillColorWidget();
        background.setGeometry(0, 0, 360, 360);
        background.setColor(Color.BLACK);
        getWidgets().add(background);

        // The variant picked here is the one onRender later reads through getVariant and hands to
        // renderer.renderTo.
        this.background = new BottomDateLayer(context, container, BottomDateLayer.Variant.BOTTOM_WITH_DATE_VARIANT);
        // Each layer is initialized before it is added, the same order used for every layer in
        // this method.
        this.background.init();
        addLayer(this.background);

        // The value is compared with equals, so this key must resolve to a non-null string once
        // settings have loaded.
        String topComplicationName = settings.get("complication-top");
        // For "none", the selector's placeholder view becomes the top layer and topWidget stays
        // null, so slot taps are ignored and topView is not created.
        if (topComplicationName.equals("none")) {
            selector.createView();
            currentLayer = selector.getView();
            topWidget = null;
        } else {
            topWidget = new SimpleCircleComplicationItem(context, container);
            // The widget is initialized before a Complication is bound to it.
            topWidget.init();
            currentLayer = topWidget;
            // createTopComplication reads the same setting again and always returns a new object,
            // falling back to EmptyComplication for unknown keys.
            topView = createTopComplication();
            if (topView != null) {
                // The Complication is resumed before it is bound to the widget, and
                // onSelectionChanged follows the same order.
                topView.resume();
                topView.bind(topWidget);
                // The enabled state follows the ambient state at creation time, as onAmbientChanged does.
                topView.setEnabled(isAmbient());
            }
        }
        // Whichever layer was chosen is added between the date background and the dim overlay
        // added below.
        addLayer(currentLayer);

        // Full-face color layer sized from WIDTH and HEIGHT, added after the top layer; the color
        // comes from ColorParser.
        ColorLayer dimShadow = new ColorLayer(context, container, WIDTH, HEIGHT, ColorParser.parse("#00000017%"));
        dimShadow.init();
        addLayer(dimShadow);
        // Created last, after all layers exist, because onRender draws every layer into the bitmap
        // it supplies.
        renderer = new ComplicationRenderer(context, container, this);
        renderer.init();
        // Registered against this container so content updates reach contentListener; onDestroy
        // unregisters it by the same container.
        ComplicationItemBase.registerContentListener(context, contentListener, container);
    }

    @Override
    public void onDestroy() {
        // Teardown runs in reverse of setup: listeners go first, so no update or settings callback
        // arrives while the parts they touch are being released.
        super.onDestroy();
        ComplicationItemBase.unregisterContentListener(container);
        settings.removeListener(this);
        // Turning off save-on-change keeps later changes made during teardown from being written
        // to the settings file.
        settings.setSaveOnChange(false);
        if (topView != null) {
            // Unbinding before the reference is cleared detaches the Complication from topWidget;
            // the null then makes onPause, onResume and onAmbientChanged skip it.
            topView.unbind();
            topView = null;
        }
        // The renderer is destroyed only after the listeners are gone, because the content
        // listener could otherwise trigger new work on it.
        renderer.destroy();
        // Clears data held by the DataManager singleton, which is shared beyond this instance.
        DataManager.getInstance().clear();
    }

    @Override
    public void onPause() {
        // Only the bound Complication is paused here; the renderer and the selector view are left
        // alone.
        if (topView != null) {
            topView.pause();
        }
    }

    @Override
    public void onResume() {
        // Mirrors onPause: only a bound Complication is resumed, so with "none" selected this does
        // nothing.
        if (topView != null) {
            topView.resume();
        }
    }

    @Override
    public void onAmbientChanged(boolean ambient) {
        // The superclass updates its ambient state first, so isAmbient() gives the new value to
        // code that runs after this call.
        super.onAmbientChanged(ambient);
        if (topView != null) {
            // Uses the same rule as the setup code: the enabled flag equals the ambient flag.
            topView.setEnabled(ambient);
        }
    }

    @Override
    public void onRender() {
        // Drawing into the renderer happens only after the superclass render and only while the
        // face is visible; hidden frames skip the offscreen pass.
        super.onRender();
        if (isVisible()) {
            // The check guards the cast below, because background is a public field and could hold
            // another BackgroundLayer subtype.
            if (background instanceof BottomDateLayer) {
                BottomDateLayer layer = (BottomDateLayer) background;
                Bitmap bitmap = renderer.getBitmap();
                // With no bitmap from the renderer, the frame is skipped and no offscreen flag is
                // set.
                if (bitmap != null) {
                    // The offscreen flag brackets only this pass and is cleared right after
                    // renderTo, so normal drawing runs with it off.
                    setOffscreen(true);
                    // The Canvas wraps the renderer's own bitmap, so drawLayers writes every added
                    // layer straight into the pixels that renderTo then gets.
                    Canvas canvas = new Canvas(bitmap);
                    this.drawLayers(canvas);
                    // The date layer's variant tells the renderer which layout the bitmap was
                    // drawn for.
                    renderer.renderTo(bitmap, layer.getVariant());
                    setOffscreen(false);
                }
            }
        }
    }

    @Override
    public void onConfigChanged() {
        // Rereads the stored settings; the top layer is not rebuilt here.
        settings.reload();
    }

    @Override
    public void onRefresh() {
        // Forces a content refresh through the superclass; it does not touch settings or layers.
        invalidateContent();
    }

    @Override
    public void applyKeys(List<String> list) {
        // Replays the stored value of each key through onSelectionChanged. For example, a list
        // holding "complication-top" whose stored value is "circle_steps" removes the current top
        // layer and binds a fresh StepsComplication to a new circle item. An empty list does
        // nothing.
        for (String s : list) {
            onSelectionChanged(s, settings.get(s));
        }
    }

    @Override
    public void onSelectionChanged(String complicationId, String complicationType) {
        // success is only written to the log; the layer swap below runs whether or not the value
        // was stored.
        boolean success = false;
        try {
            // If set throws, the exception is swallowed and success stays false.
            // createTopComplication then reads whatever value was stored before, not
            // complicationType.
            success = settings.set(complicationId, complicationType);
        } catch (Exception e) {
        }
        Log.d("SimpleComplicationWatchface", "selection:" + complicationId + " candidate:" + complicationType
                + " result : " + success);
        // Only the top slot key changes layers; any other key is just stored.
        if (complicationId.equals("complication-top")) {
            // The old layer is removed by its currentLayer reference before currentLayer is
            // replaced, which is why that field must always match the layer that was added.
            removeLayer(currentLayer);
            if (complicationType.equals("none")) {
                // The selector view is reused if it already exists and created only when it does
                // not, so repeated "none" selections do not stack views.
                if (selector.getView() == null) {
                    selector.createView();
                }
                currentLayer = selector.getView();
                topWidget = null;
            } else {
                // Leaving "none" destroys the placeholder view, so a later "none" selection
                // creates it again.
                if (selector.getView() != null) {
                    selector.destroyView();
                }
                // A fresh widget is built on every non-"none" selection, even when the same key is
                // picked again.
                topWidget = new SimpleCircleComplicationItem(context, container);
                topWidget.init();
                // Unlike the widget built in onInitialize, this one is created mid-life, so it is
                // given the face's current ambient, visible and interactive state right away.
                topWidget.setState(isAmbient(), isVisible(), isInteractive());
                currentLayer = topWidget;
                if (topView != null) {
                    // The old Complication is unbound before topView is overwritten, so it no
                    // longer targets the discarded widget.
                    topView.unbind();
                }
                // No null check is needed here because createTopComplication returns a new object
                // on every path.
                this.topView = createTopComplication();
                this.topView.resume();
                this.topView.bind(topWidget);
                this.topView.setEnabled(isAmbient());
            }
            // The new top layer is added back after the old one was removed above.
            addLayer(currentLayer);
        }
    }

    @Override
    public void onItemSelected(int id, androidx.wear.watchface.complications.data.ComplicationData value) {
        // After the superclass handles the selection, the chosen wear complication data is handed
        // to the selector, which drives the "none" placeholder view.
        super.onItemSelected(id, value);
        selector.loadData(value, true);
    }

    /**
     * Maps the stored "complication-top" key to a new Complication of the matching kind, built
     * with this face's context and container. The case labels use the same id strings as the
     * ComplicationData entries made in buildComplicationsBundle. Each call returns a new instance,
     * so callers must unbind the previous one. Switching on a null String throws
     * NullPointerException, so the key must be set.
     */
    public final Complication createTopComplication() {
        String key = settings.get("complication-top");
        switch (key) {
            case "circle_battery":
                return new BatteryComplication(context, container);

            case "circle_blood_oxygen":
                return new SpO2Complication(context, container);

            case "circle_blood_pressure":
                return new BloodPressureComplication(context, container);

            case "circle_body_composition":
                return new BodyCompositionComplication(context, container);

            // The key names and classes do not always match word for word, for example
            // "circle_bike" maps to ExerciseBikeComplication and "circle_sunrise" to
            // WeatherSunComplication.
            case "circle_bike":
                return new ExerciseBikeComplication(context, container);

            case "circle_breathe":
                return new BreatheComplication(context, container);

            case "circle_call_history":
                return new CallHistoryComplication(context, container);

            case "circle_chance_of_rain":
                return new RainChanceComplication(context, container);

            case "circle_circuit_training":
                return new CircuitTrainingComplication(context, container);

            case "circle_calendar":
                return new DateComplication(context, container);

            case "circle_bixby":
                return new BixbyComplication(context, container);

            case "circle_alarm":
                return new AlarmComplication(context, container);

            case "circle_barometer":
                return new BarometerComplication(context, container);

            case "circle_cycling":
                return new CyclingComplication(context, container);

            case "circle_daily":
                return new DailyActivityComplication(context, container);

            case "circle_d_day":
                return new DDayComplication(context, container);

            case "circle_ecg":
                return new EcgComplication(context, container);

            case "circle_elliptical":
                return new EllipticalComplication(context, container);

            case "circle_feel_like_temp":
                return new FeelsLikeComplication(context, container);

            case "circle_finedust":
                return new FineDustComplication(context, container);

            case "circle_food":
                return new FoodComplication(context, container);

            case "circle_hiking":
                return new HikingComplication(context, container);

            case "circle_sunrise":
                return new WeatherSunComplication(context, container);

            case "circle_hr":
                return new HeartRateComplication(context, container);

            case "circle_other_workout":
                return new OtherWorkoutComplication(context, container);

            case "circle_reminder":
                return new ReminderComplication(context, container);

            case "circle_running":
                return new RunningComplication(context, container);

            case "circle_running_coach":
                return new RunningCoachComplication(context, container);

            case "circle_sleep":
                return new SleepComplication(context, container);

            case "circle_moonphase":
                return new MoonPhaseComplication(context, container);

            case "circle_messages":
                return new MessageComplication(context, container);

            // "circle_media_controller" builds a MusicComplication.
            case "circle_media_controller":
                return new MusicComplication(context, container);

            case "circle_steps":
                return new StepsComplication(context, container);

            case "circle_stopwatch":
                return new StopwatchComplication(context, container);

            case "circle_stress":
                return new StressComplication(context, container);

            case "circle_swimming":
                return new SwimmingPoolComplication(context, container);

            case "circle_swimming_outside":
                return new SwimmingOutdoorComplication(context, container);

            case "circle_recent_apps":
                return new RecentAppsComplication(context, container);

            case "circle_timer":
                return new TimerComplication(context, container);

            case "circle_together":
                return new TogetherComplication(context, container);

            case "circle_treadmill":
                return new TreadmillComplication(context, container);

            case "circle_ultra_finedust":
                return new UltraFineDustComplication(context, container);

            case "circle_ppt_controller":
                return new PptControllerComplication(context, container);

            case "circle_uv_index":
                return new UvComplication(context, container);

            case "circle_voice_memo":
                return new VoiceMemoComplication(context, container);

            case "circle_walking":
                return new WalkingComplication(context, container);

            case "circle_water":
                return new WaterComplication(context, container);

            case "circle_weather":
                return new WeatherComplication(context, container);

            case "circle_weight_machine":
                return new WeightMachineComplication(context, container);

            case "circle_worldclock":
                return new WorldClockComplication(context, container);

            case "circle_women_health":
                return new WomensHealthComplication(context, container);

            case "circle_workout":
                return new GeneralWorkoutComplication(context, container);
        }
        // Any key with no case, including "none", gets an EmptyComplication, so the method never
        // returns null.
        return new EmptyComplication();
    }

    /**
     * Registers the face's only complication slot and routes taps on it to topWidget. It must run
     * after selector exists and after the bundle is built, since both are passed to the slot
     * builder.
     */
    public final void setupComplicationProvider(Bundle bundle) {
        // The bounds are fractions of the face. At 360 pixels they are left 85, top 40, right 275
        // and bottom 230, a 190-by-190 square.
        ComplicationSlot.Builder builder = ComplicationSlot.createRoundRectComplicationSlotBuilder(101,
                selector,
                Arrays.asList(ComplicationType.SHORT_TEXT),
                new DefaultComplicationDataSourcePolicy(0xFFFFFFFF),
                new ComplicationSlotBounds(new RectF(0.2361111f, 0.11111111f, 0.7638889f, 0.6388889f)));
        // SHORT_TEXT is both the only supported type in the list above and the default type, so
        // the slot cannot be set to a type it rejects.
        builder.setDefaultDataSourceType(ComplicationType.SHORT_TEXT);
        // The extras built by buildComplicationsBundle go to the slot's configuration, carrying
        // the provider list and the empty provider entry.
        builder.setConfigExtras(bundle);
        ComplicationSlot complication = builder.build();
        // The manager holds just this one slot and replaces any earlier complicationProvider.
        complicationProvider = new ComplicationSlotsManager(Arrays.asList(complication), getComplicationHost());
        complicationProvider.addTapListener(new ComplicationSlotsManager.TapCallback() {
            @Override
            public void onComplicationSlotTapped(int id) {
                // The tap time is taken from the wall clock when the callback runs and passed on
                // to the widget.
                long timeMs = System.currentTimeMillis();
                // Only the id given to the builder above is handled, and taps are dropped while
                // topWidget is null, which is the case whenever "none" is selected.
                if (id == 101) {
                    if (topWidget != null) {
                        topWidget.onTap(timeMs);
                    }
                }
            }
        });
    }

    /**
     * Builds the extras that describe which providers can be picked for the slot, and stores the
     * same ComplicationData entries in the complications field as a side effect. It uses context
     * for every icon, so it needs a live context.
     */
    public final Bundle buildComplicationsBundle() {
        // Each entry pairs an id key with a provider id and class from ProviderFactory or
        // SystemProviderFactory, two string resources, two icons, a null argument, the package
        // name and, for some entries, a ComplicationTag string.
        complications = new ComplicationData[]{
                new ComplicationData("circle_alarm", ProviderFactory.getProviderId(ALARMS),
                        ProviderFactory.getProviderClass(ALARMS),
                        R.string.compl_name_alarms, R.string.app_name_alarm,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_alarm),
                        Icon.createWithResource(context, R.mipmap.alarm_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_battery", SystemProviderFactory.getProviderId(SystemProviderFactory
                        .SystemProviderKind.BATTERY),
                        SystemProviderFactory.getProviderClass(SystemProviderFactory.SystemProviderKind.BATTERY),
                        R.string.compl_name_battery, R.string.app_name_battery,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_battery),
                        Icon.createWithResource(context, R.drawable.ic_battery), null, context.getPackageName()),
                new ComplicationData("circle_bixby", ProviderFactory.getProviderId(BIXBY),
                        ProviderFactory.getProviderClass(BIXBY),
                        R.string.compl_name_bixby, R.string.app_name_bixby,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_bixby),
                        Icon.createWithResource(context, R.drawable.app_icon_watchface),
                        null, context.getPackageName(), ComplicationTag.BIXBY.getTag()),
                new ComplicationData("circle_calendar", SystemProviderFactory.getProviderId(SystemProviderFactory
                        .SystemProviderKind.CALENDAR),
                        SystemProviderFactory.getProviderClass(SystemProviderFactory.SystemProviderKind.CALENDAR),
                        R.string.compl_name_calendar, R.string.app_name_calendar,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_calendar),
                        Icon.createWithResource(context, R.mipmap.calendar_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_barometer", ProviderFactory.getProviderId(BAROMETER),
                        ProviderFactory.getProviderClass(BAROMETER),
                        R.string.compl_name_barometer, R.string.app_name_compass,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_barometer),
                        Icon.createWithResource(context, R.drawable.setting_list_ic_barometer),
                        null, context.getPackageName()),
                new ComplicationData("circle_media_controller", ProviderFactory.getProviderId(MEDIA_CONTROLLER),
                        ProviderFactory.getProviderClass(MEDIA_CONTROLLER),
                        R.string.compl_name_media_controller, R.string.app_name_media_controller,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_media_controller),
                        Icon.createWithResource(context, R.mipmap.media_controller_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_messages", ProviderFactory.getProviderId(MESSAGES),
                        ProviderFactory.getProviderClass(MESSAGES),
                        R.string.compl_name_messages, R.string.app_name_message,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_messages),
                        Icon.createWithResource(context, R.mipmap.messages_launcher_icon),
                        null, context.getPackageName(), ComplicationTag.MESSAGES.getTag()),
                new ComplicationData("circle_moonphase", SystemProviderFactory.getProviderId(SystemProviderFactory
                        .SystemProviderKind.MOONPHASE),
                        SystemProviderFactory.getProviderClass(SystemProviderFactory.SystemProviderKind.MOONPHASE),
                        R.string.compl_name_moon_phase, R.string.app_name_moonphase,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_moonphase),
                        Icon.createWithResource(context, R.drawable.setting_list_ic_moon_phase),
                        null, context.getPackageName()),
                new ComplicationData("circle_call_history", SystemProviderFactory.getProviderId(SystemProviderFactory
                        .SystemProviderKind.PHONE),
                        SystemProviderFactory.getProviderClass(SystemProviderFactory.SystemProviderKind.PHONE),
                        R.string.app_name_phone, R.string.app_name_phone,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_phone),
                        Icon.createWithResource(context, R.mipmap.phone_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_recent_apps", ProviderFactory.getProviderId(RECENT_APPS),
                        ProviderFactory.getProviderClass(RECENT_APPS),
                        R.string.compl_name_recent_apps, R.string.app_name_recentapps,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_recent_apps),
                        Icon.createWithResource(context, R.drawable.setting_list_ic_recent_page),
                        null, context.getPackageName()),
                new ComplicationData("circle_reminder", ProviderFactory.getProviderId(REMINDER),
                        ProviderFactory.getProviderClass(REMINDER),
                        R.string.compl_name_reminders, R.string.app_name_reminder,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_reminder),
                        Icon.createWithResource(context, R.mipmap.reminder_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_blood_oxygen", ProviderFactory.getProviderId(BLOOD_OXYGEN),
                        ProviderFactory.getProviderClass(BLOOD_OXYGEN),
                        R.string.compl_name_blood_oxygen, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_oxygen_saturation),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName(), ComplicationTag.SPO2.getTag()),
                new ComplicationData("circle_blood_pressure", SystemProviderFactory.getProviderId
                        (SystemProviderFactory.SystemProviderKind.BLOOD_PRESSURE),
                        SystemProviderFactory.getProviderClass(SystemProviderFactory.SystemProviderKind.BLOOD_PRESSURE),
                        R.string.compl_name_blood_pressure, R.string.app_name_samsung_health_monitor,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_blood_presure),
                        Icon.createWithResource(context, R.mipmap.health_monitor_launcher_icon),
                        null, context.getPackageName(), ComplicationTag.BP.getTag()),
                new ComplicationData("circle_body_composition", ProviderFactory.getProviderId(BIA),
                        ProviderFactory.getProviderClass(BIA),
                        R.string.compl_name_body_composition, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_bia),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName(), ComplicationTag.BIA.getTag()),
                new ComplicationData("circle_breathe", ProviderFactory.getProviderId(BREATHE),
                        ProviderFactory.getProviderClass(BREATHE),
                        R.string.compl_name_breathe, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_breath),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_circuit_training", ProviderFactory.getProviderId(CIRCUIT_TRAINING),
                        ProviderFactory.getProviderClass(CIRCUIT_TRAINING),
                        R.string.compl_name_circuit_training, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_circuit_training),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_food", ProviderFactory.getProviderId(FOOD),
                        ProviderFactory.getProviderClass(FOOD),
                        R.string.compl_name_consumed, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_food),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_cycling", ProviderFactory.getProviderId(CYCLING),
                        ProviderFactory.getProviderClass(CYCLING),
                        R.string.compl_name_cycling, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_cycling),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_daily", ProviderFactory.getProviderId(DAILY_ACTIVITY),
                        ProviderFactory.getProviderClass(DAILY_ACTIVITY),
                        R.string.compl_name_daily_activity, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_daily_activity),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_ecg", SystemProviderFactory.getProviderId(SystemProviderFactory
                        .SystemProviderKind.ECG),
                        SystemProviderFactory.getProviderClass(SystemProviderFactory.SystemProviderKind.ECG),
                        R.string.compl_name_ecg, R.string.app_name_samsung_health_monitor,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_ecg),
                        Icon.createWithResource(context, R.mipmap.health_monitor_launcher_icon),
                        null, context.getPackageName(), ComplicationTag.ECG.getTag()),
                new ComplicationData("circle_elliptical", ProviderFactory.getProviderId(ELLIPTICAL_TRAINER),
                        ProviderFactory.getProviderClass(ELLIPTICAL_TRAINER),
                        R.string.compl_name_elliptical_trainer, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_elliptical),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_bike", ProviderFactory.getProviderId(EXERCISE_BIKE),
                        ProviderFactory.getProviderClass(EXERCISE_BIKE),
                        R.string.compl_name_exercise_bike, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_bike),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_hr", ProviderFactory.getProviderId(HEART_RATE),
                        ProviderFactory.getProviderClass(HEART_RATE),
                        R.string.compl_name_heart_rate, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_hr),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_hiking", ProviderFactory.getProviderId(HIKING),
                        ProviderFactory.getProviderClass(HIKING),
                        R.string.compl_name_hiking, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_hiking),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_other_workout", ProviderFactory.getProviderId(OTHER_WORKOUT),
                        ProviderFactory.getProviderClass(OTHER_WORKOUT),
                        R.string.compl_name_other_workout, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_other_workout),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_running", ProviderFactory.getProviderId(RUNNING),
                        ProviderFactory.getProviderClass(RUNNING),
                        R.string.compl_name_running, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_running),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_running_coach", ProviderFactory.getProviderId(RUNNING_COACH),
                        ProviderFactory.getProviderClass(RUNNING_COACH),
                        R.string.compl_name_running, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_running_coach),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_sleep", ProviderFactory.getProviderId(SLEEP),
                        ProviderFactory.getProviderClass(SLEEP),
                        R.string.compl_name_sleep, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_sleep),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_steps", ProviderFactory.getProviderId(STEPS),
                        ProviderFactory.getProviderClass(STEPS),
                        R.string.compl_name_steps, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_step),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_stress", ProviderFactory.getProviderId(STRESS),
                        ProviderFactory.getProviderClass(STRESS),
                        R.string.compl_name_stress, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_stress),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName(), ComplicationTag.STRESS.getTag()),
                new ComplicationData("circle_swimming_outside", ProviderFactory.getProviderId(SWIMMING_OUTDOOR),
                        ProviderFactory.getProviderClass(SWIMMING_OUTDOOR),
                        R.string.compl_name_swimming_outdoor, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_swimming_outside),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_swimming", ProviderFactory.getProviderId(SWIMMING_POOL),
                        ProviderFactory.getProviderClass(SWIMMING_POOL),
                        R.string.compl_name_swimming_pool, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_swimming),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_together", ProviderFactory.getProviderId(TOGETHER),
                        ProviderFactory.getProviderClass(TOGETHER),
                        R.string.compl_name_together, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_steps_challenge),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_treadmill", ProviderFactory.getProviderId(TREADMILL),
                        ProviderFactory.getProviderClass(TREADMILL),
                        R.string.compl_name_treadmill, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_treadmill),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_walking", ProviderFactory.getProviderId(WALKING),
                        ProviderFactory.getProviderClass(WALKING),
                        R.string.compl_name_walking, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_walking),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_water", ProviderFactory.getProviderId(WATER),
                        ProviderFactory.getProviderClass(WATER),
                        R.string.compl_name_water, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_water),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_weight_machine", ProviderFactory.getProviderId(WEIGHT_MACHINE),
                        ProviderFactory.getProviderClass(WEIGHT_MACHINE),
                        R.string.compl_name_weight_machine, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_weight_machines),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_women_health", ProviderFactory.getProviderId(WOMENS_HEALTH),
                        ProviderFactory.getProviderClass(WOMENS_HEALTH),
                        R.string.compl_name_womens_health, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_womens_health),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_workout", ProviderFactory.getProviderId(WORK_OUT),
                        ProviderFactory.getProviderClass(WORK_OUT),
                        R.string.compl_name_work_out, R.string.app_name_samsung_health,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_exercise_workout),
                        Icon.createWithResource(context, R.mipmap.samsung_health_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_stopwatch", ProviderFactory.getProviderId(STOPWATCH),
                        ProviderFactory.getProviderClass(STOPWATCH),
                        R.string.compl_name_stopwatch, R.string.app_name_stopwatch,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_stopwatch),
                        Icon.createWithResource(context, R.mipmap.stopwatch_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_timer", ProviderFactory.getProviderId(TIMER),
                        ProviderFactory.getProviderClass(TIMER),
                        R.string.compl_name_timer, R.string.app_name_timer,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_timer),
                        Icon.createWithResource(context, R.mipmap.timer_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_chance_of_rain", ProviderFactory.getProviderId(CHANCE_OF_RAIN),
                        ProviderFactory.getProviderClass(CHANCE_OF_RAIN),
                        R.string.compl_name_chance_of_rain, R.string.app_name_weather,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_rainfall_probability),
                        Icon.createWithResource(context, R.mipmap.weather_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_feel_like_temp", ProviderFactory.getProviderId(FEEL_LIKE_TEMP),
                        ProviderFactory.getProviderClass(FEEL_LIKE_TEMP),
                        R.string.compl_name_feels_like_temp, R.string.app_name_weather,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_feels_like),
                        Icon.createWithResource(context, R.mipmap.weather_launcher_icon),
                        null, context.getPackageName(), ComplicationTag.FEELING_TEMPERATURE.getTag()),
                new ComplicationData("circle_finedust", SystemProviderFactory.getProviderId(SystemProviderFactory
                        .SystemProviderKind.FINEDUST),
                        SystemProviderFactory.getProviderClass(SystemProviderFactory.SystemProviderKind.FINEDUST),
                        R.string.compl_name_fine_dust, R.string.app_name_weather,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_finedust),
                        Icon.createWithResource(context, R.mipmap.weather_launcher_icon),
                        null, context.getPackageName(), ComplicationTag.FINEDUST.getTag()),
                new ComplicationData("circle_sunrise", ProviderFactory.getProviderId(SUNRISE_SUNSET),
                        ProviderFactory.getProviderClass(SUNRISE_SUNSET),
                        R.string.compl_name_sunrise_sunset, R.string.app_name_weather,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_sunset),
                        Icon.createWithResource(context, R.mipmap.weather_launcher_icon),
                        null, context.getPackageName(), ComplicationTag.SUNRISE_SUNSET.getTag()),
                new ComplicationData("circle_ultra_finedust", SystemProviderFactory.getProviderId(SystemProviderFactory
                        .SystemProviderKind.ULTRA_FINEDUST),
                        SystemProviderFactory.getProviderClass(SystemProviderFactory.SystemProviderKind.ULTRA_FINEDUST),
                        R.string.compl_name_ultra_fine_dust, R.string.app_name_weather,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_ultra_finedust),
                        Icon.createWithResource(context, R.mipmap.weather_launcher_icon),
                        null, context.getPackageName(), ComplicationTag.ULTRA_FINEDUST.getTag()),
                new ComplicationData("circle_uv_index", ProviderFactory.getProviderId(UV_INDEX),
                        ProviderFactory.getProviderClass(UV_INDEX),
                        R.string.compl_name_uv_index, R.string.app_name_weather,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_uv),
                        Icon.createWithResource(context, R.mipmap.weather_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_weather", ProviderFactory.getProviderId(WEATHER),
                        ProviderFactory.getProviderClass(WEATHER),
                        R.string.compl_name_weather, R.string.app_name_weather,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_weather),
                        Icon.createWithResource(context, R.mipmap.weather_launcher_icon),
                        null, context.getPackageName()),
                new ComplicationData("circle_worldclock", ProviderFactory.getProviderId(WORLDCLOCK),
                        ProviderFactory.getProviderClass(WORLDCLOCK),
                        R.string.compl_name_world_clock, R.string.app_name_worldclock,
                        Icon.createWithResource(context, R.drawable.setting_list_ic_worldclock),
                        Icon.createWithResource(context, R.mipmap.worldclock_launcher_icon),
                        null, context.getPackageName())
        };

        // Component names resolved through ProviderFactory.getComponent; putProviderNames adds
        // them to the extras along with the ComplicationData entries.
        ComponentName[] infos = new ComponentName[]{
                getComponent(DATE),
                getComponent(DAY_AND_DATE),
                getComponent(DAY_OF_WEEK),
                getComponent(TIME_AND_DATE),
                getComponent(DATE_AND_WEATHER),
                getComponent(SYSTEM_SUNRISE_SUNSET),
                getComponent(SYSTEM_WORLDCLOCK),
                getComponent(APPS_SHORTCUT),
                getComponent(SYSTEM_STEPS),
                getComponent(WATCH_BATTERY),
                getComponent(RECENT_APPS),
                getComponent(ALTIMETER),
                getComponent(CALL_HISTORY),
                getComponent(CALENDAR),
                getComponent(UNREAD_NOTIFICATION_COUNT)
        };

        // The Intent is used only as a holder for extras; it is never started, and only its extras
        // Bundle is returned.
        Intent intent = new Intent();
        ComplicationIntentBuilder.putProviders(intent, complications);
        // Along with the real providers, an empty choice is added, labeled by compl_name_none,
        // with its own icon on the next line.
        ComplicationIntentBuilder.putEmptyProvider(intent, R.string.compl_name_none, context.getPackageName());
        ComplicationIntentBuilder.putEmptyIcon(intent, Icon.createWithResource(context, R.drawable.ic_none));
        ComplicationIntentBuilder.putProviderNames(intent, infos);
        // The result carries whatever the four ComplicationIntentBuilder calls put into the
        // intent.
        return intent.getExtras();
    }

    @Override
    public WatchfaceSettings getSettings() {
        // Returns the settings object built in onInitialize; before that, or if building it
        // failed, the field may still be null.
        return settings;
    }

    @Override
    public String getSetting(String s) {
        // Forwards to settings.get, so it has the same value rules as the setting reads elsewhere
        // in this class.
        return settings.get(s);
    }

    /**
     * Made when the object is constructed, before onInitialize; onInitialize registers it and
     * onDestroy unregisters it.
     */
    public ComplicationItemBase.ContentUpdateListener contentListener = new ComplicationItemBase.ContentUpdateListener() {
        @Override
        public void onContentUpdated() {
            Log.i("SimpleComplicationWatchface", "content updated");
            // The list holds at most one entry, at index 0, taken from whichever layer is
            // currently the top layer.
            ArrayList<WatchfaceContent.ContentEntry> entries = new ArrayList<>();
            // A null content value leaves the list empty, and the empty list is still applied
            // below.
            if (currentLayer.getContentValue() != null) {
                WatchfaceContent.ContentEntry entry = new WatchfaceContent.ContentEntry(0, currentLayer.getContentValue());
                entries.add(entry);
            }
            // The list is applied even when empty, so a top layer with no content still triggers
            // applyContentList.
            applyContentList(entries);
        }
    };
}

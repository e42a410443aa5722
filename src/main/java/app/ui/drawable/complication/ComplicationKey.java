/*
 * Maps each settings key to its provider component and label resource, and finds rows by key. Each
 * row's component is computed once, when the enum is initialized, by the factory matching its
 * kind's class; rows without a provider get null. Both lookups, of here and ComponentNames.toName,
 * scan values() in declaration order, so the first matching row wins and reordering rows can
 * change which key a shared component maps to.
 */
package app.ui.drawable.complication;

import android.content.ComponentName;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.base.provider.ProviderFactory;
import app.watch.face.common.base.provider.ProviderFactory.ProviderKind;
import app.watch.face.common.base.provider.SystemProviderFactory;
import app.watch.face.common.base.provider.SystemProviderFactory.SystemProviderKind;

/**
 * The one table of the face's complication keys: each key that can be stored under
 * "complication-top", the provider it comes from and its label (string resource). The 49 rows
 * with a provider are those of SimpleComplicationWatchFace.buildComplicationsBundle (key, provider
 * kind and name resource as given there, in that order); then come the three keys the face draws
 * but does not offer (no provider) and "none". ComponentNames and ComplicationLabels read it.
 */
public enum ComplicationKey {
    /**
     * Keys are unique across the table, so of finds at most one row per key; a new row needs a key
     * no other row uses.
     */
    CIRCLE_ALARM("circle_alarm", ProviderKind.ALARMS, R.string.compl_name_alarms),
    CIRCLE_BATTERY("circle_battery", SystemProviderKind.BATTERY, R.string.compl_name_battery),
    CIRCLE_BIXBY("circle_bixby", ProviderKind.BIXBY, R.string.compl_name_bixby),
    CIRCLE_CALENDAR("circle_calendar", SystemProviderKind.CALENDAR, R.string.compl_name_calendar),
    CIRCLE_BAROMETER("circle_barometer", ProviderKind.BAROMETER, R.string.compl_name_barometer),
    CIRCLE_MEDIA_CONTROLLER("circle_media_controller", ProviderKind.MEDIA_CONTROLLER, R.string.compl_name_media_controller),
    CIRCLE_MESSAGES("circle_messages", ProviderKind.MESSAGES, R.string.compl_name_messages),
    CIRCLE_MOONPHASE("circle_moonphase", SystemProviderKind.MOONPHASE, R.string.compl_name_moon_phase),
    CIRCLE_CALL_HISTORY("circle_call_history", SystemProviderKind.PHONE, R.string.app_name_phone),
    CIRCLE_RECENT_APPS("circle_recent_apps", ProviderKind.RECENT_APPS, R.string.compl_name_recent_apps),
    CIRCLE_REMINDER("circle_reminder", ProviderKind.REMINDER, R.string.compl_name_reminders),
    CIRCLE_BLOOD_OXYGEN("circle_blood_oxygen", ProviderKind.BLOOD_OXYGEN, R.string.compl_name_blood_oxygen),
    CIRCLE_BLOOD_PRESSURE("circle_blood_pressure", SystemProviderKind.BLOOD_PRESSURE, R.string.compl_name_blood_pressure),
    CIRCLE_BODY_COMPOSITION("circle_body_composition", ProviderKind.BIA, R.string.compl_name_body_composition),
    CIRCLE_BREATHE("circle_breathe", ProviderKind.BREATHE, R.string.compl_name_breathe),
    CIRCLE_CIRCUIT_TRAINING("circle_circuit_training", ProviderKind.CIRCUIT_TRAINING, R.string.compl_name_circuit_training),
    CIRCLE_FOOD("circle_food", ProviderKind.FOOD, R.string.compl_name_consumed),
    CIRCLE_CYCLING("circle_cycling", ProviderKind.CYCLING, R.string.compl_name_cycling),
    CIRCLE_DAILY("circle_daily", ProviderKind.DAILY_ACTIVITY, R.string.compl_name_daily_activity),
    CIRCLE_ECG("circle_ecg", SystemProviderKind.ECG, R.string.compl_name_ecg),
    CIRCLE_ELLIPTICAL("circle_elliptical", ProviderKind.ELLIPTICAL_TRAINER, R.string.compl_name_elliptical_trainer),
    CIRCLE_BIKE("circle_bike", ProviderKind.EXERCISE_BIKE, R.string.compl_name_exercise_bike),
    CIRCLE_HR("circle_hr", ProviderKind.HEART_RATE, R.string.compl_name_heart_rate),
    CIRCLE_HIKING("circle_hiking", ProviderKind.HIKING, R.string.compl_name_hiking),
    CIRCLE_OTHER_WORKOUT("circle_other_workout", ProviderKind.OTHER_WORKOUT, R.string.compl_name_other_workout),
    CIRCLE_RUNNING("circle_running", ProviderKind.RUNNING, R.string.compl_name_running),
    /**
     * Shares its label with CIRCLE_RUNNING, so the two keys read the same on the config screen
     * while keeping separate providers.
     */
    CIRCLE_RUNNING_COACH("circle_running_coach", ProviderKind.RUNNING_COACH, R.string.compl_name_running),
    CIRCLE_SLEEP("circle_sleep", ProviderKind.SLEEP, R.string.compl_name_sleep),
    CIRCLE_STEPS("circle_steps", ProviderKind.STEPS, R.string.compl_name_steps),
    CIRCLE_STRESS("circle_stress", ProviderKind.STRESS, R.string.compl_name_stress),
    CIRCLE_SWIMMING_OUTSIDE("circle_swimming_outside", ProviderKind.SWIMMING_OUTDOOR, R.string.compl_name_swimming_outdoor),
    CIRCLE_SWIMMING("circle_swimming", ProviderKind.SWIMMING_POOL, R.string.compl_name_swimming_pool),
    CIRCLE_TOGETHER("circle_together", ProviderKind.TOGETHER, R.string.compl_name_together),
    CIRCLE_TREADMILL("circle_treadmill", ProviderKind.TREADMILL, R.string.compl_name_treadmill),
    CIRCLE_WALKING("circle_walking", ProviderKind.WALKING, R.string.compl_name_walking),
    CIRCLE_WATER("circle_water", ProviderKind.WATER, R.string.compl_name_water),
    CIRCLE_WEIGHT_MACHINE("circle_weight_machine", ProviderKind.WEIGHT_MACHINE, R.string.compl_name_weight_machine),
    CIRCLE_WOMEN_HEALTH("circle_women_health", ProviderKind.WOMENS_HEALTH, R.string.compl_name_womens_health),
    CIRCLE_WORKOUT("circle_workout", ProviderKind.WORK_OUT, R.string.compl_name_work_out),
    CIRCLE_STOPWATCH("circle_stopwatch", ProviderKind.STOPWATCH, R.string.compl_name_stopwatch),
    CIRCLE_TIMER("circle_timer", ProviderKind.TIMER, R.string.compl_name_timer),
    CIRCLE_CHANCE_OF_RAIN("circle_chance_of_rain", ProviderKind.CHANCE_OF_RAIN, R.string.compl_name_chance_of_rain),
    CIRCLE_FEEL_LIKE_TEMP("circle_feel_like_temp", ProviderKind.FEEL_LIKE_TEMP, R.string.compl_name_feels_like_temp),
    CIRCLE_FINEDUST("circle_finedust", SystemProviderKind.FINEDUST, R.string.compl_name_fine_dust),
    CIRCLE_SUNRISE("circle_sunrise", ProviderKind.SUNRISE_SUNSET, R.string.compl_name_sunrise_sunset),
    CIRCLE_ULTRA_FINEDUST("circle_ultra_finedust", SystemProviderKind.ULTRA_FINEDUST, R.string.compl_name_ultra_fine_dust),
    CIRCLE_UV_INDEX("circle_uv_index", ProviderKind.UV_INDEX, R.string.compl_name_uv_index),
    CIRCLE_WEATHER("circle_weather", ProviderKind.WEATHER, R.string.compl_name_weather),
    CIRCLE_WORLDCLOCK("circle_worldclock", ProviderKind.WORLDCLOCK, R.string.compl_name_world_clock),
    // Drawn by the face (createTopComplication) but not offered by its bundle: no provider.
    CIRCLE_D_DAY("circle_d_day", R.string.app_name_daycounter),
    CIRCLE_PPT_CONTROLLER("circle_ppt_controller", R.string.app_name_pptcontroller),
    CIRCLE_VOICE_MEMO("circle_voice_memo", R.string.app_name_voicememo),
    // Nothing chosen: the face shows the slot's own data.
    NONE("none", R.string.compl_name_none);

    /**
     * The exact string written to and read from the settings; matching is case-sensitive because
     * of compares with equals.
     */
    private final String key;
    /**
     * Null for the three unoffered keys and NONE, so toComponent returns null for them and toName
     * can never produce them.
     */
    private final ComponentName component;
    /**
     * An R.string id, resolved against a Context only when ComplicationLabels asks, so the table
     * itself needs no Context.
     */
    private final int labelRes;

    /**
     * Runs once per row during enum initialization; the kind itself is not kept, only the
     * component it resolves to.
     */
    ComplicationKey(String key, ProviderKind kind, int labelRes) {
        this(key, ProviderFactory.getComponent(kind), labelRes);
    }

    /**
     * Same pattern as the ProviderKind constructor, for the rows whose provider kind belongs to
     * SystemProviderFactory.
     */
    ComplicationKey(String key, SystemProviderKind kind, int labelRes) {
        this(key, SystemProviderFactory.getComponent(kind), labelRes);
    }

    ComplicationKey(String key, int labelRes) {
        // The cast picks the ComponentName constructor: a bare null would fit the ProviderKind,
        // SystemProviderKind and ComponentName overloads alike and would not compile.
        this(key, (ComponentName) null, labelRes);
    }

    /**
     * All other constructors end here, so this is the one place that sets the fields.
     */
    ComplicationKey(String key, ComponentName component, int labelRes) {
        this.key = key;
        this.component = component;
        this.labelRes = labelRes;
    }

    /** The value stored in the settings, e.g. "circle_battery". */
    public String getKey() {
        return key;
    }

    /** The component of the key's provider, or null for a key no provider gives. */
    public ComponentName getComponent() {
        return component;
    }

    /** String resource of the key's label. */
    public int getLabelRes() {
        return labelRes;
    }

    /** The row of a key, or null for null or an unknown key. */
    public static ComplicationKey of(String key) {
        // Linear scan of all rows on every call; a null argument never matches because equals is
        // called on the row's non-null key.
        for (ComplicationKey row : values()) {
            if (row.key.equals(key)) {
                return row;
            }
        }
        // Reached for null and for any string not in the table; callers map this to NONE or to a
        // null component.
        return null;
    }
}

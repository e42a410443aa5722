/*
 * Turns the values the inherited intake readers return into typed readings. Single keys go through
 * number, whole or millis; the compound daily-activity and sleep-session keys are read as text and
 * split here. Every getter reads at call time and keeps no state of its own, and the fallbacks for
 * gauge ends and ring parts are applied by the private helpers range and ring. The title getters
 * return fixed strings and ignore their flags.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;

import app.data.DataKey;
import app.data.IntakeProvider;

import java.util.ArrayList;

/**
 * Health data of the health app, delivered through the data intake (HEALTH_* keys, see
 * the README). Unknown readings are NO_DATA (= INVALID_VALUE = -1; every reading is >= 0), unknown
 * goals 0, unknown gauge ranges 0..100.
 */
public class ModelHealth extends IntakeProvider {
    /**
     * A boxed Integer; where a float or long is expected, it unboxes and widens to -1.
     */
    public static final Integer NO_DATA = -1;
    public static final Integer INVALID_VALUE = NO_DATA;

    public ModelHealth(Context context) {
        super(context, NO_DATA);
    }

    /** Heart rate, bpm. */
    public int getHeartRate() {
        return whole(DataKey.HEALTH_HEART_RATE_VALUE);
    }

    /** The slot title (the flag, true at the caller, asks for it; the reading is the slot's value). */
    public String getHeartRateText(boolean title) {
        return "Heart rate";
    }

    /** Steps today. */
    public float getStepValue() {
        return number(DataKey.HEALTH_STEPS_VALUE);
    }

    /** Daily step goal; 0 when unknown. */
    public float getStepGoal() {
        // Clamping at zero turns any negative result, such as -1, into the documented 0, so a
        // caller dividing by the goal must check for zero.
        return Math.max(0f, number(DataKey.HEALTH_STEPS_GOAL));
    }

    /** The slot title (the flags only describe the caller's state). */
    public String getStepText(boolean title, boolean withGoal) {
        return "Steps";
    }

    /** Stress level. */
    public float getStressValue() {
        return number(DataKey.HEALTH_STRESS_VALUE);
    }

    /** Low end of the stress gauge (0 unless delivered). */
    public float getStressMin() {
        // Goes through range, so the default for a gauge end is the given number rather than the
        // NO_DATA a plain reading uses.
        return range(DataKey.HEALTH_STRESS_VALUE_MIN, 0f);
    }

    /** High end of the stress gauge (100 unless delivered). */
    public float getStressMax() {
        return range(DataKey.HEALTH_STRESS_VALUE_MAX, 100f);
    }

    public String getStressText(boolean title) {
        return "Stress";
    }

    /** Blood oxygen, %. */
    public float getSpO2Value() {
        return number(DataKey.HEALTH_SPO2_VALUE);
    }

    /** Low end of the blood oxygen gauge (0 unless delivered). */
    public float getSpO2Min() {
        return range(DataKey.HEALTH_SPO2_VALUE_MIN, 0f);
    }

    /** High end of the blood oxygen gauge (100 unless delivered). */
    public float getSpO2Max() {
        return range(DataKey.HEALTH_SPO2_VALUE_MAX, 100f);
    }

    public String getSpO2Title(boolean title) {
        return "Blood oxygen";
    }

    /** Water drunk today, ml. */
    public int getWaterValue() {
        return whole(DataKey.HEALTH_WATER_VALUE);
    }

    public String getWaterTitle(boolean title) {
        return "Water";
    }

    /** Food eaten today, kcal. */
    public float getValue() {
        return number(DataKey.HEALTH_FOOD_VALUE);
    }

    /** Title of the food slot. */
    public String getSummary(boolean title) {
        return "Food";
    }

    /** Daily activity rings (HEALTH_DAILY_ACTIVITY "value/goal,value/goal,value/goal"): outer ring value. */
    public float getOuterValue() {
        // Ring index 0 is the first comma-separated entry of the activity string; middle is 1 and
        // inner is 2.
        return ring(0, false);
    }

    public float getOuterMax() {
        return ring(0, true);
    }

    public float getMiddleValue() {
        return ring(1, false);
    }

    public float getMiddleMax() {
        return ring(1, true);
    }

    public float getInnerValue() {
        return ring(2, false);
    }

    public float getInnerMax() {
        return ring(2, true);
    }

    public String getActivityTitle(boolean title) {
        return "Daily activity";
    }

    /** Sleep of the last night, ms; INVALID_VALUE when unknown. */
    public long getSleepMillis() {
        return millis(DataKey.HEALTH_SLEEP_VALUE);
    }

    /** The sleep sessions (HEALTH_SLEEP_SESSIONS "start-end,start-end", epoch ms); never null. */
    public ArrayList<RangedLongValue> getSleepSessions() {
        ArrayList<RangedLongValue> sessions = new ArrayList<>();
        // A missing key gives the empty list rather than null.
        String text = text(DataKey.HEALTH_SLEEP_SESSIONS);
        if (text == null) {
            return sessions;
        }
        // Entries are split at commas and each one is trimmed, so "1000-5000, 6000-9000" gives two
        // sessions.
        for (String session : text.split(",")) {
            String[] ends = session.trim().split("-");
            // Anything that does not split into exactly two parts is skipped, e.g. "-5-10", whose
            // extra dash makes three parts.
            if (ends.length == 2) {
                long start = millis(ends[0], -1L);
                long end = millis(ends[1], -1L);
                // A session is dropped if its start is below zero (which covers the -1 fallback)
                // or its end is not after its start, e.g. "5000-5000".
                if (start >= 0 && end > start) {
                    sessions.add(new RangedLongValue(start, end, 0f));
                }
            }
        }
        return sessions;
    }

    public String getSleepTitle() {
        return "Sleep";
    }

    /**
     * Shared by the gauge-end getters: the key's text is parsed with the given fallback.
     */
    private float range(DataKey key, float fallback) {
        return number(text(key), fallback);
    }

    /** Value (goal false) or goal (goal true) of ring 0..2; NO_DATA / 0 when unknown. */
    private float ring(int index, boolean goal) {
        String text = text(DataKey.HEALTH_DAILY_ACTIVITY);
        // For example, with "300/500,20/30,8/12", index 1 gives value 20 and goal 30; an index
        // past the end of the list gives no parts.
        String[] rings = text == null ? new String[0] : text.split(",");
        String[] parts = index < rings.length ? rings[index].split("/") : new String[0];
        if (goal) {
            // A goal needs exactly a value/goal pair; it is parsed with 0 as the fallback, and a
            // negative goal is clamped to 0.
            return parts.length == 2 ? Math.max(0f, number(parts[1], 0f)) : 0f;
        }
        // The value needs only a first part, so "20" alone still gives 20 while its goal is 0; a
        // missing ring gives NO_DATA, i.e. -1.
        return parts.length >= 1 ? number(parts[0], NO_DATA) : NO_DATA;
    }
}

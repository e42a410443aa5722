/*
 * Returns fixed sample health values for previews. Every getter is constant except
 * getSleepSessions, which builds one session relative to the current day through
 * PreviewWeather.today.
 */
package app.data;

import com.samsung.android.watch.watchface.data.RangedLongValue;

import java.util.ArrayList;

/** Sample health data for previews. */
public class HealthPreview extends PreviewProvider {
    private static final long HOUR = 60 * 60 * 1000L;

    HealthPreview() {
    }

    public int getHeartRate() {
        return 72;
    }

    /**
     * Ring samples: outer 6000 of 10000 is 60%, middle 45 of 90 is 50%, and inner 300 of 500 is
     * 60%.
     */
    public float getOuterValue() {
        return 6000f;
    }

    public float getOuterMax() {
        return 10000f;
    }

    public float getMiddleValue() {
        return 45f;
    }

    public float getMiddleMax() {
        return 90f;
    }

    public float getInnerValue() {
        return 300f;
    }

    public float getInnerMax() {
        return 500f;
    }

    public float getSpO2Value() {
        return 95f;
    }

    public float getSpO2Min() {
        return 0f;
    }

    public float getSpO2Max() {
        return 100f;
    }

    /**
     * 4500 of 6000 steps, which is 75% of the goal.
     */
    public float getStepValue() {
        return 4500f;
    }

    public float getStepGoal() {
        return 6000f;
    }

    public float getStressValue() {
        return 35f;
    }

    public float getStressMin() {
        return 0f;
    }

    public float getStressMax() {
        return 100f;
    }

    /** Food, kcal. */
    public float getValue() {
        return 1450f;
    }

    /** Water, ml. */
    public int getWaterValue() {
        return 1250;
    }

    /** 7 h 30 min. */
    public long getSleepMillis() {
        // 7.5 h × 3,600,000 ms = 27,000,000 ms.
        return 27_000_000L;
    }

    /** One session from 23:30 yesterday to 07:00 today (local time). */
    public ArrayList<RangedLongValue> getSleepSessions() {
        long end = PreviewWeather.today(7, 0);
        ArrayList<RangedLongValue> sessions = new ArrayList<>();
        // Start is end minus 27,000,000 ms: 07:00 minus 7 h 30 min gives 23:30 on the previous
        // day. The last argument is 0.
        sessions.add(new RangedLongValue(end - getSleepMillis(), end, 0f));
        return sessions;
    }
}

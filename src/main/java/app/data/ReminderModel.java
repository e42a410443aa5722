/*
 * Reads the reminder count that another app delivers through the shared intake.
 */
package app.data;

import android.content.Context;

/** The number of open reminders, delivered by the reminder app through the data intake (key REMINDERS). */
public class ReminderModel extends IntakeProvider {
    ReminderModel(Context context) {
        // A fallback of 0 makes a missing or non-numeric value count as no reminders.
        super(context, 0);
    }

    /** Number of reminders; 0 when nothing was delivered. */
    public int getReminderCount() {
        // Negative values are clamped to zero; for example, "-3" gives 0.
        return Math.max(0, whole(DataKey.REMINDERS));
    }

    /**
     * The slot title. The complication passes its state in the flags (no data: true,false,false;
     * live: false,true,false); the title is the same for each.
     */
    public String getTitle(boolean noData, boolean live, boolean unused) {
        return "Reminders";
    }
}

/*
 * Returns a constant reminder count; nothing is delivered or counted.
 */
package app.data;

/** Sample reminder count for previews. */
public class PreviewReminders extends PreviewProvider {
    PreviewReminders() {
    }

    public int getReminderCount() {
        return 12;
    }
}

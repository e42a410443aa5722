/*
 * Formats a fixed 300,000 ms through TimerData.format, which gives "05:00".
 */
package app.data;

/** Sample timer for previews: 5 minutes left. */
public class TimerPreview extends PreviewProvider {
    TimerPreview() {
    }

    public String getTimerText() {
        return TimerData.format(5 * 60 * 1000L);
    }
}

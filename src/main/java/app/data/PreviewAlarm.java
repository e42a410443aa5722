/*
 * Returns a sample alarm time on today's local date, built by PreviewWeather.today.
 */
package app.data;

/** Sample next alarm for previews: today at 19:05 local time. */
public class PreviewAlarm extends PreviewProvider {
    PreviewAlarm() {
    }

    public long getAlarmTime() {
        return PreviewWeather.today(19, 5);
    }
}

/*
 * Returns a fixed battery level of 87.6 percent, used instead of live data in previews.
 */
package app.data;

/** Sample battery level for previews. */
public class BatteryPreview extends PreviewProvider {
    BatteryPreview() {
    }

    public float getPreviewPercent() {
        return 87.6f;
    }
}

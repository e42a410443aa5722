/*
 * Returns a constant barometer reading without using any sensor.
 */
package app.data;

/** Sample air pressure for previews. */
public class PreviewSensor extends PreviewProvider {
    PreviewSensor() {
    }

    /** 1013 hPa. */
    public float getPressure() {
        return 1013f;
    }
}

/*
 * Returns a fixed phase index, with no clock or listeners.
 */
package app.data;

/** Sample moon phase for previews: full moon. */
public class MoonPhasePreview extends PreviewProvider {
    MoonPhasePreview() {
    }

    public int getPhase() {
        return 4;
    }
}

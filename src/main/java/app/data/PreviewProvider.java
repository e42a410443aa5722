/*
 * Common base for preview samples. It has no context, and subclasses return constants, so there is
 * nothing to register or free.
 */
package app.data;

/**
 * Base of the preview providers: fixed sample values shown in the config screens and in ambient
 * mode. A sample needs no source, so start/release only mark the complication's use of it.
 */
public abstract class PreviewProvider extends DataProvider {
    protected PreviewProvider() {
        // Passes a null context, since the samples never query the system.
        super(null);
    }

    /** Called by a complication before it reads the samples. Samples are always ready. */
    public void start() {
    }

    /** Called when the complication no longer reads the samples. Nothing to free. */
    public void release() {
    }
}

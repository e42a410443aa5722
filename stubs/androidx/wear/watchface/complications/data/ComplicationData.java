// Stand-in for the wear watch-face library (not served): the base of every kind of complication
// data.
package androidx.wear.watchface.complications.data;

/**
 * Base of the complication data kinds (short text, no data).
 */
public abstract class ComplicationData {
}

// Stand-in for the wear watch-face library (not served): c.a0.d.i.a is ComplicationData,
// the base of every kind of complication data.
package c.a0.d.i;

/**
 * Base of the complication data kinds (short text, no data).
 */
public abstract class a {
}

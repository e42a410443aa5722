// Stand-in for the wear watch-face library (not served): c.a0.d.i.c_2 is ComplicationType,
// the kind of data a slot accepts.
package c.a0.d.i;

/**
 * Kinds of complication data; the face accepts short text only.
 */
public enum c_2 {
    SHORT_TEXT
}

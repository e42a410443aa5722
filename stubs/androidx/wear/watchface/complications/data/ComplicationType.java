// Stand-in for the wear watch-face library (not served): the kind of data a slot accepts.
package androidx.wear.watchface.complications.data;

/**
 * Kinds of complication data; the face accepts short text only.
 */
public enum ComplicationType {
    /**
     * The library's enum has more kinds, LONG_TEXT among them.
     */
    SHORT_TEXT
}

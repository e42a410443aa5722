// Stand-in for the wear watch-face library (not served): a text shown by a complication (here
// always a plain, time-independent text).
package androidx.wear.watchface.complications.data;

import android.content.res.Resources;

/**
 * A complication text: a fixed character sequence.
 */
public class ComplicationText {
    private final CharSequence text;

    /**
     * The library's ComplicationText is an interface with no such constructor.
     */
    public ComplicationText(CharSequence text) {
        this.text = text;
    }

    /** Returns the text as it reads at the given time; a plain text reads the same at any time. */
    public CharSequence getTextAt(Resources resources, long timeMillis) {
        return text;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}

// Stand-in for the wear watch-face library (not served): c.a0.d.i.b_2 is ComplicationText,
// a text shown by a complication (here always a plain, time-independent text).
package c.a0.d.i;

import android.content.res.Resources;

/**
 * A complication text: a fixed character sequence.
 */
public class b_2 {
    private final CharSequence text;

    public b_2(CharSequence text) {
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

/*
 * Pairs a bitmap with the sizing numbers given for it; both are stored as handed in and exposed as
 * final fields for the text view to read.
 */
package app.text;

import android.graphics.Bitmap;

/**
 * An icon shown inline after the text of a ComplicationText node.
 */
public class ComplicationIcon {
    public final Bitmap bitmap;
    /**
     * The numbers given with the icon. The first one is the width the icon is drawn at (its height
     * follows the bitmap's aspect ratio). What the further numbers mean cannot be told from the
     * callers (FeelsLike passes 18, 68, 55): they are kept but not used.
     */
    public final int[] size;

    public ComplicationIcon(Bitmap bitmap, int... size) {
        this.bitmap = bitmap;
        this.size = size;
    }
}

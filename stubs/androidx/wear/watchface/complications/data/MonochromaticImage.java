// Stand-in for the wear watch-face library (not served): the icon of a complication.
package androidx.wear.watchface.complications.data;

import android.graphics.drawable.Icon;

/**
 * A complication image, tinted by the face.
 */
public class MonochromaticImage {
    private final Icon image;

    /**
     * The library's class also holds an ambient image.
     */
    public MonochromaticImage(Icon image) {
        this.image = image;
    }

    /** The icon. */
    public Icon getImage() {
        return image;
    }
}

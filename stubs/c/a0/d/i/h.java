// Stand-in for the wear watch-face library (not served): c.a0.d.i.h is MonochromaticImage,
// the icon of a complication.
package c.a0.d.i;

import android.graphics.drawable.Icon;

/**
 * A complication image, tinted by the face.
 */
public class h {
    private final Icon image;

    public h(Icon image) {
        this.image = image;
    }

    /** The icon. */
    public Icon b() {
        return image;
    }
}

// Stand-in for the wear watch-face library (not served): c.w.a.a.h is the androidx
// VectorDrawableCompat it brings along; the code only tests icons with instanceof.
package c.w.a.a;

import android.graphics.drawable.Drawable;

/**
 * A vector drawable.
 */
public abstract class h extends Drawable {
}

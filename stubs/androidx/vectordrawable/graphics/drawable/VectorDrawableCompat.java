// Stand-in for androidx's vector drawable (an AAR, not served), which the wear watch-face library
// brings along; the code only tests icons with instanceof.
package androidx.vectordrawable.graphics.drawable;

import android.graphics.drawable.Drawable;

/**
 * A vector drawable.
 */
public abstract class VectorDrawableCompat extends Drawable {
}

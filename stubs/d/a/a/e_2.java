// Stand-in for the animation library (not served): e_2 is its composition factory; d(Context,
// String) loads an animation from the app's assets. Here it reads the asset's text into a d_2.
package d.a.a;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Loads compositions from assets.
 */
public final class e_2 {
    private e_2() {
    }

    /** Loads the asset (e.g. "Daily/ctype_1.json"); the task holds the composition or the error. */
    public static m<d_2> d(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return new m<>(new d_2(new String(in.readAllBytes(), StandardCharsets.UTF_8)), null);
        } catch (IOException e) {
            return new m<>(null, e);
        }
    }
}

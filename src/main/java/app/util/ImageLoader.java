/*
 * Opens an asset stream for a path, decodes it with BitmapFactory and closes the stream, turning a
 * missing asset into an unchecked exception.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the face's images from the app's assets. Paths are asset-relative and used verbatim,
 * spaces and sub-folders included, e.g. {@code "Complications icon/Health icon/big_info_ic_hr.png"}.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Decodes the asset into a new bitmap (callers copy or tint it freely).
     *
     * @throws IllegalArgumentException if the asset is missing
     */
    public Bitmap load(String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            // Returns null rather than throwing when the asset exists but cannot be decoded as an
            // image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("Missing asset: " + assetPath, e);
        }
    }
}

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
    private static final String TAG = "ImageLoader";

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Decodes the asset into a new bitmap (callers copy or tint it freely). Never returns null:
     * a missing or undecodable asset is a packaging error and throws.
     *
     * @throws IllegalArgumentException if the asset is missing or is not an image
     */
    public Bitmap load(String assetPath) {
        Bitmap bitmap;
        try (InputStream in = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.w(TAG, "missing asset: " + assetPath);
            throw new IllegalArgumentException("Missing asset: " + assetPath, e);
        }
        if (bitmap == null) {
            Logger.w(TAG, "not an image: " + assetPath);
            throw new IllegalArgumentException("Asset is not an image: " + assetPath);
        }
        return bitmap;
    }
}

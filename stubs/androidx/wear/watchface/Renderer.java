// Stand-in for the wear watch-face library (not served): the canvas renderer of a watch face
// engine; only its type is used.
package androidx.wear.watchface;

/**
 * Base of what draws a face on its surface.
 */
public abstract class Renderer {
}

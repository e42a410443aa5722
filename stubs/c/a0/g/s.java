// Stand-in for the wear watch-face library (not served): c.a0.g.s is the Renderer (canvas
// renderer) of a watch face engine; only its type is used.
package c.a0.g;

/**
 * Base of what draws a face on its surface.
 */
public abstract class s {
}

// Stand-in for the wear watch-face library (not served): the parameters
// passed to CanvasComplication.render; only its type is used.
package androidx.wear.watchface;

/**
 * Parameters of one render pass.
 */
public class RenderParameters {
}

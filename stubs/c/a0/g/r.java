// Stand-in for the wear watch-face library (not served): c.a0.g.r is RenderParameters,
// passed to CanvasComplication.render; only its type is used.
package c.a0.g;

/**
 * Parameters of one render pass.
 */
public class r {
}

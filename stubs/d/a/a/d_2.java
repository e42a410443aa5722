// Stand-in for the animation library (not served): d_2 is its composition, the parsed animation
// that a widget plays. Here it only holds the asset's text; nothing is parsed or rendered.
package d.a.a;

/**
 * A loaded animation: the asset's text.
 */
public class d_2 {
    /** The asset's text (JSON), e.g. {"v": "placeholder", "ring": 1}. */
    public final String json;

    public d_2(String json) {
        this.json = json;
    }
}

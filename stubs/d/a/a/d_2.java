// Stand-in for the animation library (not served): d_2 is its composition, the parsed animation
// that a widget plays. Here it only holds the asset's name and text; nothing is parsed or rendered.
package d.a.a;

/**
 * A loaded animation: the asset name it came from and the asset's text.
 */
public class d_2 {
    /** The asset path, e.g. "Daily/ctype_1.json". */
    public final String name;
    /** The asset's text (JSON). */
    public final String json;

    public d_2(String name, String json) {
        this.name = name;
        this.json = json;
    }
}

// Stand-in for the wear watch-face library (not served): c.a0.d.i.p is
// ShortTextComplicationData: a mandatory text with an optional title and an optional image.
package c.a0.d.i;

/**
 * Short text complication data.
 */
public class p extends a {
    private final b_2 title;
    private final b_2 text;
    private final h image;

    /**
     * @param title optional title (may be null)
     * @param text  the text
     * @param image optional monochromatic image (may be null)
     */
    public p(b_2 title, b_2 text, h image) {
        this.title = title;
        this.text = text;
        this.image = image;
    }

    /** The title, or null. */
    public b_2 i() {
        return title;
    }

    /** The text. */
    public b_2 h() {
        return text;
    }

    /** The image, or null. */
    public h g() {
        return image;
    }

    @Override
    public String toString() {
        return "ShortText(title=" + title + ", text=" + text + ", image=" + (image != null) + ")";
    }
}

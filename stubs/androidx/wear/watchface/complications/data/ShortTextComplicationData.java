// Stand-in for the wear watch-face library (not served): short text data, a mandatory text with
// an optional title and an optional image.
package androidx.wear.watchface.complications.data;

/**
 * Short text complication data.
 */
public class ShortTextComplicationData extends ComplicationData {
    private final ComplicationText title;
    private final ComplicationText text;
    private final MonochromaticImage image;

    /**
     * @param title optional title (may be null)
     * @param text  the text
     * @param image optional monochromatic image (may be null)
     */
    public ShortTextComplicationData(ComplicationText title, ComplicationText text, MonochromaticImage image) {
        // Stores a null text as given, whereas the library's builder rejects a null text.
        this.title = title;
        this.text = text;
        this.image = image;
    }

    /** The title, or null. */
    public ComplicationText getTitle() {
        return title;
    }

    /** The text. */
    public ComplicationText getText() {
        return text;
    }

    /** The image, or null. */
    public MonochromaticImage getMonochromaticImage() {
        return image;
    }

    @Override
    public String toString() {
        return "ShortText(title=" + title + ", text=" + text + ", image=" + (image != null) + ")";
    }
}

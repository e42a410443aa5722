/*
 * Returns a fixed pressure unit string; nothing is measured.
 */
package app.data;

/** Sample pressure unit for previews. */
public class PreviewAltimeter extends PreviewProvider {
    PreviewAltimeter() {
    }

    public String getUnit() {
        return "hPa";
    }
}

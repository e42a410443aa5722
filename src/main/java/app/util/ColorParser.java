package app.util;

/**
 * Parses the colour strings of the watch face into ARGB ints. The face writes colours as
 * {@code "#RRGGBB" + opacity percent + "%"}, e.g. {@code "#1E1F20100%"} (opaque) or
 * {@code "#00000017%"} (black at 17 %); plain {@code "#RRGGBB"} and {@code "#AARRGGBB"} are
 * accepted too.
 */
public final class ColorParser {

    private ColorParser() {
    }

    /**
     * Returns the colour as an ARGB int; the percent form gets alpha = round(percent * 255 / 100).
     *
     * @throws IllegalArgumentException if the string is not one of the three forms
     */
    public static int parse(String color) {
        if (color == null || !color.startsWith("#")) {
            throw new IllegalArgumentException("Unknown color: " + color);
        }
        String body = color.substring(1);
        try {
            if (body.endsWith("%")) {
                if (body.length() < 8) {
                    throw new IllegalArgumentException("Unknown color: " + color);
                }
                int rgb = Integer.parseInt(body.substring(0, 6), 16);
                int percent = Integer.parseInt(body.substring(6, body.length() - 1));
                if (percent < 0 || percent > 100) {
                    throw new IllegalArgumentException("Opacity out of range: " + color);
                }
                int alpha = Math.round(percent * 255 / 100f);
                return (alpha << 24) | rgb;
            }
            if (body.length() == 6) {
                return 0xFF000000 | Integer.parseInt(body, 16);
            }
            if (body.length() == 8) {
                return (int) Long.parseLong(body, 16);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Unknown color: " + color, e);
        }
        throw new IllegalArgumentException("Unknown color: " + color);
    }
}

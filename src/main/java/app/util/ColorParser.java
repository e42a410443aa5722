/*
 * Turns the face's colour strings into Android colour ints by splitting the hex RGB from the
 * trailing opacity percentage.
 */
package app.util;

/**
 * Parses the colour strings of the watch face into ARGB ints. The face writes colours as
 * {@code "#RRGGBB" + opacity percent + "%"}, e.g. {@code "#1E1F20100%"} (opaque) or
 * {@code "#00000017%"} (black at 17 %).
 */
public final class ColorParser {

    private ColorParser() {
    }

    /** Returns the colour as an ARGB int with alpha = round(percent * 255 / 100). */
    public static int parse(String color) {
        int rgb = Integer.parseInt(color.substring(1, 7), 16);
        int percent = Integer.parseInt(color.substring(7, color.length() - 1));
        // For "#00000017%": 17 * 255 / 100 = 43.35, rounded to 43 (0x2B), so the result is
        // 0x2B000000.
        int alpha = Math.round(percent * 255 / 100f);
        return (alpha << 24) | rgb;
    }
}

/*
 * Resolves a stored settings key to display text by looking up its row and reading the row's
 * string resource, falling back to the NONE row.
 */
package app.ui.drawable.complication;

import android.content.Context;

/**
 * Labels of the settings keys for the config screen's summary, e.g. "Battery" for
 * "circle_battery". "none", null and unknown keys read as the label of "none".
 */
public final class ComplicationLabels {
    private ComplicationLabels() {
    }

    /** The key's label; never null. */
    public static String getLabel(Context context, String key) {
        ComplicationKey row = ComplicationKey.of(key);
        if (row == null) {
            row = ComplicationKey.NONE;
        }
        return context.getString(row.getLabelRes());
    }
}

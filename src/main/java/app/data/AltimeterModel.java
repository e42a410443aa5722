/*
 * Reads the pressure unit from the intake store, not from a system source.
 */
package app.data;

import android.content.Context;

/**
 * The pressure unit the user chose in the altimeter/barometer app, delivered through the data
 * intake (key ALTIMETER_UNIT: "hPa", "inHg" or "mmHg").
 */
public class AltimeterModel extends IntakeProvider {
    AltimeterModel(Context context) {
        super(context, 0);
    }

    /** "hPa", "inHg" or "mmHg"; "hPa" when nothing (or something else) was delivered. */
    public String getUnit() {
        String unit = text(DataKey.ALTIMETER_UNIT);
        // Matching is exact and case-sensitive, so "inhg" or an empty string falls back to "hPa".
        return "inHg".equals(unit) || "mmHg".equals(unit) ? unit : "hPa";
    }
}

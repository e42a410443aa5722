/*
 * Maps each feature a device may lack to the lower-case string that a provider entry stores as its
 * tag, through getTag.
 */
package app.watch.face.common.base.provider;

import java.util.Locale;

/**
 * Tags of the providers that a device may lack (Bixby, messages, health sensors, regional weather
 * values). A provider entry carries its tag so that a chooser can leave it out where the feature is
 * missing.
 */
public enum ComplicationTag {
    BIXBY,
    MESSAGES,
    SPO2,
    BP,
    BIA,
    ECG,
    STRESS,
    FEELING_TEMPERATURE,
    FINEDUST,
    SUNRISE_SUNSET,
    ULTRA_FINEDUST;

    /** The tag as stored in a provider entry: the constant's name in lower case, e.g. "spo2". */
    public String getTag() {
        // Locale.ROOT keeps the result independent of the device language, so the same constant
        // yields the same tag string on every device.
        return name().toLowerCase(Locale.ROOT);
    }
}

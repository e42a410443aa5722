/*
 * Mirrors ProviderFactory for a separate id range. Ids are 1 + ordinal, and class names come from
 * ProviderFactory.className under the "provider.system" sub-package, always in the app's own
 * package.
 */
package app.watch.face.common.base.provider;

import android.content.ComponentName;

/**
 * Ids and components of the app's providers of system data (battery, calendar, moon phase, phone,
 * and the values read from the health monitor and weather apps). They live in the app's package,
 * under "provider.system", e.g. BATTERY -> "&lt;package&gt;.provider.system.BatteryProvider".
 */
public final class SystemProviderFactory {
    /** The system-data providers. Ids are 1 + ordinal (1..8), below ProviderFactory's ids. */
    public enum SystemProviderKind {
        BATTERY, CALENDAR, MOONPHASE, PHONE, BLOOD_PRESSURE, ECG, FINEDUST, ULTRA_FINEDUST
    }

    private SystemProviderFactory() {
    }

    public static int getProviderId(SystemProviderKind kind) {
        // BATTERY gets 1 and ULTRA_FINEDUST gets 8; the two id ranges stay apart as long as there
        // are fewer than 100 kinds here.
        return 1 + kind.ordinal();
    }

    /** The provider's fully qualified class name. */
    public static String getProviderClass(SystemProviderKind kind) {
        // For example, BLOOD_PRESSURE gives "<package>.provider.system.BloodPressureProvider".
        return ProviderFactory.className(ProviderFactory.APP_PACKAGE, "provider.system", kind);
    }

    /** The provider's component (the app's package and the provider class). */
    public static ComponentName getComponent(SystemProviderKind kind) {
        return new ComponentName(ProviderFactory.APP_PACKAGE, getProviderClass(kind));
    }
}

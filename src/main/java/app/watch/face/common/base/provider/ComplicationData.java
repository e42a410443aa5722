/*
 * Holds one provider entry as final fields, set only by the ten-argument constructor, which the
 * nine-argument one calls with a null tag. ComplicationIntentBuilder copies every getter's value
 * into a Bundle for the chooser. The component is not stored: getComponent builds it from the
 * package and the class each time it is asked.
 */
package app.watch.face.common.base.provider;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Icon;

/**
 * One provider the face offers for its complication slot: the settings key it stores (e.g.
 * "circle_alarm"), the provider's id and class, its name and app name (string resources), its list
 * icon and app icon, optional extras, the owning package and an optional {@link ComplicationTag}
 * tag.
 */
public class ComplicationData {
    private final String key;
    private final int providerId;
    private final String providerClass;
    private final int nameRes;
    private final int appNameRes;
    private final Icon icon;
    private final Icon appIcon;
    /**
     * Stored as given, with no copy; null when the entry has no extras.
     */
    private final Intent extra;
    private final String packageName;
    /**
     * Holds a ComplicationTag's lower-case name, or null.
     */
    private final String tag;

    public ComplicationData(String key, int providerId, String providerClass, int nameRes, int appNameRes,
                            Icon icon, Icon appIcon, Intent extra, String packageName) {
        // Entries made this way carry a null tag, which getTag documents as a provider every
        // device has.
        this(key, providerId, providerClass, nameRes, appNameRes, icon, appIcon, extra, packageName, null);
    }

    public ComplicationData(String key, int providerId, String providerClass, int nameRes, int appNameRes,
                            Icon icon, Icon appIcon, Intent extra, String packageName, String tag) {
        this.key = key;
        this.providerId = providerId;
        this.providerClass = providerClass;
        this.nameRes = nameRes;
        this.appNameRes = appNameRes;
        this.icon = icon;
        this.appIcon = appIcon;
        this.extra = extra;
        this.packageName = packageName;
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public int getProviderId() {
        return providerId;
    }

    public String getProviderClass() {
        return providerClass;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getAppNameRes() {
        return appNameRes;
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getAppIcon() {
        return appIcon;
    }

    public Intent getExtra() {
        return extra;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The tag, or null for a provider every device has. */
    public String getTag() {
        return tag;
    }

    /** The provider's component: the owning package and the provider class. */
    public ComponentName getComponent() {
        // ComponentName rejects a null package or class with a NullPointerException, so both must
        // be set; ComplicationIntentBuilder calls this for every entry it writes.
        return new ComponentName(packageName, providerClass);
    }
}

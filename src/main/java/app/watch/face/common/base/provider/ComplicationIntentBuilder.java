/*
 * Writes the chooser's input onto an Intent the caller supplies, through four independent static
 * puts. Each one only adds extras, so a caller may use any subset in any order, and repeating a
 * call overwrites the same extra. putProviders flattens each ComplicationData into a Bundle under
 * the fixed KEY_* names, keeping the array order. The empty-choice and external-provider calls add
 * plain extras beside that list.
 */
package app.watch.face.common.base.provider;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Fills the extras that a complication slot hands to the provider chooser: the face's own
 * providers (one Bundle each, in order), the "empty" choice with its name and icon, and the
 * components of external providers that the chooser may offer as well.
 */
public final class ComplicationIntentBuilder {
    /** ArrayList&lt;Bundle&gt;, one per own provider, keys KEY_*. */
    private static final String EXTRA_PROVIDERS = "providers";
    /** int: string resource of the empty choice's name. */
    private static final String EXTRA_EMPTY_NAME = "empty_name";
    /** String: package of the empty choice. */
    private static final String EXTRA_EMPTY_PACKAGE = "empty_package";
    /** Icon of the empty choice. */
    private static final String EXTRA_EMPTY_ICON = "empty_icon";
    /** ComponentName[] of external providers. */
    private static final String EXTRA_PROVIDER_NAMES = "provider_names";

    /**
     * Keys inside each provider Bundle; whatever reads the Bundle must use the same strings, so
     * renaming one breaks the hand-off.
     */
    private static final String KEY_KEY = "key";
    private static final String KEY_PROVIDER_ID = "provider_id";
    private static final String KEY_PROVIDER_CLASS = "provider_class";
    private static final String KEY_COMPONENT = "component";
    private static final String KEY_NAME = "name";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_ICON = "icon";
    private static final String KEY_APP_ICON = "app_icon";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_PACKAGE = "package";
    private static final String KEY_TAG = "tag";

    private ComplicationIntentBuilder() {
    }

    /**
     * An empty array still puts an empty list under EXTRA_PROVIDERS; a null array or a null
     * element throws NullPointerException.
     */
    public static void putProviders(Intent intent, ComplicationData[] providers) {
        ArrayList<Bundle> list = new ArrayList<>();
        for (ComplicationData data : providers) {
            Bundle b = new Bundle();
            b.putString(KEY_KEY, data.getKey());
            b.putInt(KEY_PROVIDER_ID, data.getProviderId());
            b.putString(KEY_PROVIDER_CLASS, data.getProviderClass());
            // The component is stored beside the package and class it is made from, so a reader
            // need not rebuild it.
            b.putParcelable(KEY_COMPONENT, data.getComponent());
            b.putInt(KEY_NAME, data.getNameRes());
            b.putInt(KEY_APP_NAME, data.getAppNameRes());
            b.putParcelable(KEY_ICON, data.getIcon());
            b.putParcelable(KEY_APP_ICON, data.getAppIcon());
            // A null icon, extra or tag is stored as a null entry rather than left out, so every
            // Bundle has the same set of keys.
            b.putParcelable(KEY_EXTRA, data.getExtra());
            b.putString(KEY_PACKAGE, data.getPackageName());
            b.putString(KEY_TAG, data.getTag());
            list.add(b);
        }
        // The list is put in one piece after the loop and replaces any providers list already on
        // this intent.
        intent.putParcelableArrayListExtra(EXTRA_PROVIDERS, list);
    }

    /**
     * Only the name resource id and the package go here; putEmptyIcon sets the empty choice's icon
     * as a separate extra.
     */
    public static void putEmptyProvider(Intent intent, int nameRes, String packageName) {
        intent.putExtra(EXTRA_EMPTY_NAME, nameRes);
        intent.putExtra(EXTRA_EMPTY_PACKAGE, packageName);
    }

    public static void putEmptyIcon(Intent intent, Icon icon) {
        intent.putExtra(EXTRA_EMPTY_ICON, icon);
    }

    public static void putProviderNames(Intent intent, ComponentName[] names) {
        // Stored as a Parcelable[] extra, so it has to be read back with the matching array
        // getter.
        intent.putExtra(EXTRA_PROVIDER_NAMES, names);
    }
}

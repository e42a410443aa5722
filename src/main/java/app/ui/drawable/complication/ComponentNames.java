/*
 * Converts between provider components and settings keys by scanning the ComplicationKey table;
 * both directions return null where the table has no match.
 */
package app.ui.drawable.complication;

import android.content.ComponentName;

/**
 * Turns the provider component that the chooser picked into the settings key the face stores
 * under "complication-top", and back. Only the face's own providers have a key.
 */
public final class ComponentNames {
    private ComponentNames() {
    }

    /**
     * The key of the face's provider with this component (package and class), or null for null,
     * for the empty provider and for any other (external) component.
     */
    public static String toName(ComponentName component) {
        if (component == null) {
            return null;
        }
        for (ComplicationKey row : ComplicationKey.values()) {
            // Calls equals on the given component, so rows with a null component never match; if
            // two rows shared a component, the earlier row's key would be returned.
            if (component.equals(row.getComponent())) {
                return row.getKey();
            }
        }
        return null;
    }

    /** The provider component of a key, or null when no provider gives that key. */
    public static ComponentName toComponent(String key) {
        ComplicationKey row = ComplicationKey.of(key);
        return row != null ? row.getComponent() : null;
    }
}

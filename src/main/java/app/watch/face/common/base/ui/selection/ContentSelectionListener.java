/*
 * Callback that receives the settings key and its newly chosen value, both as plain strings.
 */
package app.watch.face.common.base.ui.selection;

/**
 * Told when the user picks a candidate for a setting, e.g. a provider for "complication-top".
 */
public interface ContentSelectionListener {
    void onSelectionChanged(String key, String value);
}

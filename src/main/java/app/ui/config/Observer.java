/*
 * Receives the LiveValue itself rather than the value, and reads the value with getValue().
 */
package app.ui.config;

/** Told each time a {@link LiveValue} is set; reads the new value from it. */
public interface Observer<T> {
    void onChanged(LiveValue<T> value);
}

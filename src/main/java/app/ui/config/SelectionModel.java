/*
 * Holds one LiveValue of candidate ids; its observers hear every touch, even a repeated one.
 */
package app.ui.config;

/**
 * The config screen's state: {@link #getData()} holds the id of the candidate the user touched
 * last (e.g. "complication-top"); the screen observes it to open the chooser.
 */
public class SelectionModel {
    private final LiveValue<String> data = new LiveValue<>();

    public LiveValue<String> getData() {
        return data;
    }
}

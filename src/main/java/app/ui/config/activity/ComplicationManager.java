/*
 * Keeps summaries by selection id in insertion order and rewrites the view's content description
 * from all of them on every set. Setting an existing id replaces its text but keeps its place.
 */
package app.ui.config.activity;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the summary of each complication selection of the config screen (e.g.
 * "Complication, Battery") and shows them as the preview view's content description.
 */
public class ComplicationManager {
    private final View view;
    private final Map<String, String> summaries = new LinkedHashMap<>();

    /** @param view the view whose content description shows the summaries */
    public ComplicationManager(View view) {
        this.view = view;
    }

    public void setSummary(String id, String summary) {
        summaries.put(id, summary);
        // For example, "Complication, Battery" and then "Complication, Steps" under another id
        // gives "Complication, Battery; Complication, Steps".
        view.setContentDescription(String.join("; ", summaries.values()));
    }

    /** The summary of a selection, or null when none was set. */
    public String getSummary(String id) {
        return summaries.get(id);
    }
}

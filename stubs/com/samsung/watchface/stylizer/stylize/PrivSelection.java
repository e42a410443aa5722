// Stand-in for the watch-face stylizer library (not served): a selection of the config screen,
// its candidates and its bounds in the 360x360 face space; one candidate is the selected one.
package com.samsung.watchface.stylizer.stylize;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import app.ui.config.item.Candidate;

/** A selection: candidates, the selected one and the touch bounds (360x360 face space). */
public class PrivSelection {
    private final List<Candidate> candidates;
    private final Rect bounds;

    private PrivSelection(List<Candidate> candidates, Rect bounds) {
        this.candidates = candidates;
        this.bounds = bounds;
    }

    /** Makes the candidate at {@code index} the selected one (and only that one). */
    public void select(int index) {
        for (int i = 0; i < candidates.size(); i++) {
            candidates.get(i).setSelected(i == index);
        }
    }

    /** The touch bounds in the 360x360 face space. */
    public Rect getBounds() {
        return bounds;
    }

    /** The selected candidate, or null. */
    public Candidate getSelectedCandidate() {
        for (Candidate candidate : candidates) {
            if (candidate.isSelected()) {
                return candidate;
            }
        }
        return null;
    }

    /** Builds a selection from an id, a title and its candidates; id and title are not kept. */
    public static class Builder {
        private final List<Candidate> candidates;
        private Rect bounds;

        public Builder(String id, String title, ArrayList<Candidate> candidates) {
            this.candidates = candidates;
        }

        public Builder setBounds(Rect bounds) {
            this.bounds = bounds;
            return this;
        }

        public PrivSelection build() {
            return new PrivSelection(candidates, bounds);
        }
    }
}

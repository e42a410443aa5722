// Stand-in for the watch-face stylizer library (not served): a selection of the config screen,
// an id and title, its candidates and its bounds in the 360x360 face space; one candidate is
// the selected one.
package com.samsung.watchface.stylizer.stylize;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.config.item.Candidate;

/** A selection: candidates, the selected index and the touch bounds (360x360 face space). */
public class PrivSelection {
    private final String id;
    private final String title;
    private final List<Candidate> candidates;
    private final Rect bounds;
    private int selectedIndex = -1;

    private PrivSelection(Builder b) {
        id = b.id;
        title = b.title;
        candidates = Collections.unmodifiableList(new ArrayList<>(b.candidates));
        bounds = new Rect(b.bounds);
        for (int i = 0; i < candidates.size(); i++) {
            if (candidates.get(i).isSelected()) {
                selectedIndex = i;
                break;
            }
        }
    }

    /** Makes the candidate at {@code index} the selected one (and only that one). */
    public void select(int index) {
        if (index < 0 || index >= candidates.size()) {
            throw new IndexOutOfBoundsException("candidate " + index + " of " + candidates.size());
        }
        for (int i = 0; i < candidates.size(); i++) {
            candidates.get(i).setSelected(i == index);
        }
        selectedIndex = index;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Candidate> getCandidates() {
        return candidates;
    }

    /** The touch bounds in the 360x360 face space (a copy). */
    public Rect getBounds() {
        return new Rect(bounds);
    }

    /** Index of the selected candidate, -1 when none is. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The selected candidate, or null. */
    public Candidate getSelectedCandidate() {
        return selectedIndex >= 0 ? candidates.get(selectedIndex) : null;
    }

    /** Builds a selection from an id, a title and its candidates. */
    public static class Builder {
        private final String id;
        private final String title;
        private final List<Candidate> candidates;
        private Rect bounds = new Rect();

        public Builder(String id, String title, ArrayList<Candidate> candidates) {
            this.id = id;
            this.title = title;
            this.candidates = candidates;
        }

        public Builder setBounds(Rect bounds) {
            this.bounds = new Rect(bounds);
            return this;
        }

        public PrivSelection build() {
            return new PrivSelection(this);
        }
    }
}

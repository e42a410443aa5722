// Stand-in for the watch-face stylizer library (not served): the stylizer's candidate, a
// Candidate of the config screen made through a Builder.
package com.samsung.watchface.stylizer.stylize;

import app.ui.config.item.Candidate;

/** A candidate of a stylizer selection. */
public class PrivCandidate extends Candidate {
    private PrivCandidate(String id, String value, String label, int drawable, boolean selected) {
        super(id, value, label, drawable, selected);
    }

    /** Builds a PrivCandidate from an id and a value. */
    public static class Builder {
        private final String id;
        private final String value;
        private String label;
        private int drawable;
        private boolean selected;

        public Builder(String id, String value) {
            this.id = id;
            this.value = value;
        }

        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setDrawable(int drawable) {
            this.drawable = drawable;
            return this;
        }

        public PrivCandidate build() {
            return new PrivCandidate(id, value, label, drawable, selected);
        }
    }
}

// Stand-in for the watch-face stylizer library (not served): the stylizer's candidate, a
// Candidate of the config screen made through a Builder.
package com.samsung.watchface.stylizer.stylize;

import app.ui.config.item.Candidate;

/** A candidate of a stylizer selection; its value, label and drawable are not kept (nothing shows them). */
public class PrivCandidate extends Candidate {
    private PrivCandidate(String id, boolean selected) {
        super(id, selected);
    }

    /** Builds a PrivCandidate from an id and a value. */
    public static class Builder {
        private final String id;
        private boolean selected;

        public Builder(String id, String value) {
            this.id = id;
        }

        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder setLabel(String label) {
            return this;
        }

        public Builder setDrawable(int drawable) {
            return this;
        }

        public PrivCandidate build() {
            return new PrivCandidate(id, selected);
        }
    }
}

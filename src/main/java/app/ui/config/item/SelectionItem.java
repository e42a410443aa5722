/*
 * Wraps a stylizer selection so the config screen can hit-test it. The builder holds only the
 * selection, its setters return the builder so calls chain, and build() hands that selection to
 * the private constructor. The screen reads the bounds and the selected candidate through
 * getSelection().
 */
package app.ui.config.item;

import com.samsung.watchface.stylizer.stylize.EffectItem;
import com.samsung.watchface.stylizer.stylize.PrivSelection;

/**
 * A touchable area of the config screen's preview around a stylizer selection (id, bounds in the
 * 360x360 face space, candidates). A touch inside the bounds picks the selected candidate. The
 * item's id, title and overlays are accepted for the screen's description but not kept: this
 * screen draws no overlays.
 */
public class SelectionItem {
    /** What a touch inside the selection's bounds does. */
    public enum ChangeMode {
        /** The touch picks the selected candidate: the config model is set to its id. */
        CHANGE_CANDIDATE_BY_TOUCH
    }

    private final PrivSelection selection;

    /**
     * Private, so instances come only from the Builder.
     */
    private SelectionItem(PrivSelection selection) {
        this.selection = selection;
    }

    public PrivSelection getSelection() {
        return selection;
    }

    /** Builds a SelectionItem around a stylizer selection. */
    public static class Builder {
        private final PrivSelection selection;

        public Builder(PrivSelection selection) {
            this.selection = selection;
        }

        /**
         * This setter and the ones below ignore their arguments, so the order and number of calls
         * do not affect the built item.
         */
        public Builder setId(String id) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setFocusItem(EffectItem focusItem) {
            return this;
        }

        public Builder setAllItem(EffectItem allItem) {
            return this;
        }

        public Builder setDarkItem(EffectItem darkItem) {
            return this;
        }

        public Builder setChangeMode(ChangeMode changeMode) {
            return this;
        }

        /**
         * Each call makes a new item around the same selection.
         */
        public SelectionItem build() {
            return new SelectionItem(selection);
        }
    }
}

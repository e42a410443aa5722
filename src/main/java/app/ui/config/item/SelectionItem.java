package app.ui.config.item;

import com.samsung.watchface.stylizer.stylize.EffectItem;
import com.samsung.watchface.stylizer.stylize.PrivSelection;

/**
 * A touchable area of the config screen's preview: the stylizer selection (id, bounds in the
 * 360x360 face space, candidates), the item's own id and title, the overlays drawn for focus, for
 * all items and for the darkened rest, and what a touch does ({@link ChangeMode}).
 */
public class SelectionItem {
    /** What a touch inside the selection's bounds does. */
    public enum ChangeMode {
        /** The touch picks the selected candidate: the config model is set to its id. */
        CHANGE_CANDIDATE_BY_TOUCH
    }

    private final PrivSelection selection;
    private final String id;
    private final String title;
    private final EffectItem focusItem;
    private final EffectItem allItem;
    private final EffectItem darkItem;
    private final ChangeMode changeMode;

    private SelectionItem(Builder b) {
        selection = b.selection;
        id = b.id;
        title = b.title;
        focusItem = b.focusItem;
        allItem = b.allItem;
        darkItem = b.darkItem;
        changeMode = b.changeMode;
    }

    public PrivSelection getSelection() {
        return selection;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public EffectItem getFocusItem() {
        return focusItem;
    }

    public EffectItem getAllItem() {
        return allItem;
    }

    public EffectItem getDarkItem() {
        return darkItem;
    }

    public ChangeMode getChangeMode() {
        return changeMode;
    }

    /** Builds a SelectionItem around a stylizer selection. */
    public static class Builder {
        private final PrivSelection selection;
        private String id;
        private String title;
        private EffectItem focusItem;
        private EffectItem allItem;
        private EffectItem darkItem;
        private ChangeMode changeMode = ChangeMode.CHANGE_CANDIDATE_BY_TOUCH;

        public Builder(PrivSelection selection) {
            this.selection = selection;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setFocusItem(EffectItem focusItem) {
            this.focusItem = focusItem;
            return this;
        }

        public Builder setAllItem(EffectItem allItem) {
            this.allItem = allItem;
            return this;
        }

        public Builder setDarkItem(EffectItem darkItem) {
            this.darkItem = darkItem;
            return this;
        }

        public Builder setChangeMode(ChangeMode changeMode) {
            this.changeMode = changeMode;
            return this;
        }

        public SelectionItem build() {
            return new SelectionItem(this);
        }
    }
}

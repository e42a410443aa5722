/*
 * Pairs a fixed id with a mutable selected flag. Nothing here keeps other candidates in step, so
 * having one selected candidate per selection is up to the caller.
 */
package app.ui.config.item;

/**
 * One choice of a selection on the config screen: its id (what a touch on the selection reports)
 * and whether it is the selected one.
 */
public class Candidate {
    private final String id;
    private boolean selected;

    public Candidate(String id, boolean selected) {
        this.id = id;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

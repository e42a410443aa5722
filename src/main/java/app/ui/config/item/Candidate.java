package app.ui.config.item;

/**
 * One choice of a selection on the config screen: its id, its value, a label, a drawable
 * resource and whether it is the selected one.
 */
public class Candidate {
    private final String id;
    private final String value;
    private final String label;
    private final int drawable;
    private boolean selected;

    public Candidate(String id, String value, String label, int drawable, boolean selected) {
        this.id = id;
        this.value = value;
        this.label = label;
        this.drawable = drawable;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /** Drawable resource id, 0 for none. */
    public int getDrawable() {
        return drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

// Stand-in for the watch-face stylizer library (not served): an overlay effect of a selection on
// the config screen (an id, the kind of effect and the drawable resource it draws).
package com.samsung.watchface.stylizer.stylize;

/** An overlay of a selection: id (-1 for none), effect type and drawable resource. */
public class EffectItem {
    /** How the overlay is applied. */
    public enum Type {
        EFFECT_NONE,
        EFFECT_GETTING_DARKER
    }

    private final int id;
    private final Type type;
    private final int drawable;

    public EffectItem(int id, Type type, int drawable) {
        this.id = id;
        this.type = type;
        this.drawable = drawable;
    }

    public int getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public int getDrawable() {
        return drawable;
    }
}

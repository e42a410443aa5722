// Stand-in for the watch-face stylizer library (not served): an overlay effect of a selection on
// the config screen (an id, the kind of effect and the drawable resource it draws).
package com.samsung.watchface.stylizer.stylize;

/** An overlay of a selection: id (-1 for none), effect type and drawable resource; nothing draws it here. */
public class EffectItem {
    /** How the overlay is applied. */
    public enum Type {
        EFFECT_NONE,
        EFFECT_GETTING_DARKER
    }

    public EffectItem(int id, Type type, int drawable) {
    }
}

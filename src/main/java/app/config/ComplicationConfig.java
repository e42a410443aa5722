/*
 * Three modes, compared by identity; only NORMAL makes DataBinder start a live source.
 */
package app.config;

/**
 * The mode a face, item or complication runs in. Live data is read only in NORMAL; the config
 * screen preview and the phone companion preview show sample data.
 */
public enum ComplicationConfig {
    NORMAL,
    CUSTOMIZATION,
    COMPANION_CUSTOMIZATION
}

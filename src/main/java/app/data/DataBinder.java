/*
 * Static gate between complications and provider bind counts: only NORMAL mode reaches bindLive or
 * unbindLive, so binding or unbinding a preview is a no-op.
 */
package app.data;

import app.config.ComplicationConfig;

/**
 * Counts the complications that use a provider's live data: the first bind in NORMAL mode starts
 * the provider's live source, the last unbind stops it. Other modes show samples and start nothing.
 */
public final class DataBinder {
    /**
     * No instances; every method is static.
     */
    private DataBinder() {
    }

    public static void bind(DataProvider provider, ComplicationConfig mode) {
        if (mode == ComplicationConfig.NORMAL) {
            provider.bindLive();
        }
    }

    public static void unbind(DataProvider provider, ComplicationConfig mode) {
        if (mode == ComplicationConfig.NORMAL) {
            provider.unbindLive();
        }
    }
}

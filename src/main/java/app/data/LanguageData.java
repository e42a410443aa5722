/*
 * Reports the device's first configured locale as an underscore-separated id. While started, it
 * watches the locale-change broadcast and notifies only when that id actually differs.
 */
package app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

/**
 * The device language from the Configuration; while started, ACTION_LOCALE_CHANGED tells
 * LANGUAGE_COUNTRY_CODE listeners the new locale id.
 */
public class LanguageData extends DataProvider {
    /**
     * The id last told to listeners. It is set on start, so starting notifies nothing, and
     * broadcasts that leave the id unchanged are dropped.
     */
    private String last;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = getLocaleId();
            if (!id.equals(last)) {
                last = id;
                notifyListeners(DataKey.LANGUAGE_COUNTRY_CODE, new DataValue(id));
            }
        }
    };

    LanguageData(Context context) {
        super(context);
    }

    /** The locale as an ICU id such as "en_US" (usable with new ULocale(id)). */
    public String getLocaleId() {
        // Without a context, the JVM default locale takes the place of the configuration's first
        // locale.
        Locale locale = context != null ? context.getResources().getConfiguration().getLocales().get(0) : Locale.getDefault();
        // A tag such as "en-US" becomes "en_US". Longer tags keep all their subtags, each joined
        // by an underscore.
        return locale.toLanguageTag().replace('-', '_');
    }

    @Override
    protected void onStart() {
        last = getLocaleId();
        register(receiver, Intent.ACTION_LOCALE_CHANGED);
    }

    @Override
    protected void onStop() {
        unregister(receiver);
    }
}

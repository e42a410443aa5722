/*
 * Holds one process-wide registry that creates providers lazily by type and caches them under a
 * string id, so every complication asking for the same type gets the same object, listeners and
 * bind count. init must come before getProvider, because providers capture the context when they
 * are created and keep null otherwise. clear stops live sources and unregisters the intake; init
 * calls it on a context switch, so old providers are discarded instead of reused. The intake store
 * survives a clear for the same application and is reset only for a different one.
 */
package app.data;

import android.content.Context;

import com.samsung.android.watch.watchface.data.ModelHealth;

import java.util.HashMap;
import java.util.Map;

/**
 * The one place providers come from: one cached provider per ProviderType (and per key for
 * TIME/PREVIEW_TIME), so listeners and bind counts are shared by everyone. init(Context) also
 * registers the data intake, the broadcast through which other apps deliver their data:
 * action ACTION_DATA, extra "key" (an intake DataKey name), extra "value" (text).
 */
public final class DataManager {
    public static final String ACTION_DATA = "com.samsung.android.watch.watchface.simplecomplication.DATA";

    private static final DataManager INSTANCE = new DataManager();

    /**
     * Shared by every provider in the package; it survives clear, and only init's reset empties
     * it.
     */
    final DataIntake intake = new DataIntake();
    private final Map<String, DataProvider> providers = new HashMap<>();
    private Context context;
    /**
     * Unlike context, clear does not null this, so calling init again after clear with the same
     * application keeps the delivered values.
     */
    private Context lastApplication;

    private DataManager() {
    }

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context for the providers and registers the data intake. A different
     * application (a new process, or a new test) starts with no delivered values. Calling it again
     * with the same application does nothing.
     */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        if (app == this.context) {
            return;
        }
        clear(); // providers made for another (or no) context
        if (app != lastApplication) {
            intake.reset();
            lastApplication = app;
        }
        this.context = app;
        intake.register(app);
    }

    public DataProvider getProvider(ProviderType type) {
        return getProvider(type, null);
    }

    /** The provider of type for key (TIME and PREVIEW_TIME keep one per key, e.g. per zone). */
    public DataProvider getProvider(ProviderType type, String key) {
        // Example: TIME with key "Europe/Paris" is cached as "TIME#Europe/Paris", and TIME without
        // a key as "TIME", so the two never share.
        String id = key == null ? type.name() : type.name() + "#" + key;
        DataProvider provider = providers.get(id);
        if (provider == null) {
            provider = create(type);
            providers.put(id, provider);
        }
        return provider;
    }

    /** Stops every live source, forgets the providers and unregisters the intake. */
    public void clear() {
        for (DataProvider provider : providers.values()) {
            // stopLive zeroes the bind count, so a later unbind from a complication that still
            // holds a discarded provider does nothing.
            provider.stopLive();
        }
        providers.clear();
        intake.unregister();
        context = null;
    }

    private DataProvider create(ProviderType type) {
        switch (type) {
            case ALARM: return new AlarmModel(context);
            case ALTIMETER: return new AltimeterModel(context);
            case BATTERY: return new BatteryProvider(context);
            case HEALTH: return new ModelHealth(context);
            case LANGUAGE: return new LanguageData(context);
            case MEDIACONTROLLER: return new MediaControllerData(context);
            case MOONPHASE: return new MoonPhaseData(context);
            case REMINDERS: return new ReminderModel(context);
            case SENSOR: return new SensorModel(context);
            case TIME: return new TimeData(context);
            case TIMER: return new TimerData(context);
            case WEATHER: return new WeatherData(context);
            case WORLDCLOCK: return new WorldClockData(context);
            case PREVIEW_ALARM: return new PreviewAlarm();
            case PREVIEW_ALTIMETER: return new PreviewAltimeter();
            case PREVIEW_BATTERY: return new BatteryPreview();
            case PREVIEW_HEALTH: return new HealthPreview();
            case PREVIEW_MOONPHASE: return new MoonPhasePreview();
            case PREVIEW_REMINDERS: return new PreviewReminders();
            case PREVIEW_SENSOR: return new PreviewSensor();
            case PREVIEW_TIME: return new PreviewTime(context);
            case PREVIEW_TIMER: return new TimerPreview();
            case PREVIEW_WEATHER: return new PreviewWeather();
            // Reached only by a ProviderType constant that is not listed above.
            default: throw new IllegalArgumentException("no provider for " + type);
        }
    }
}

/*
 * Derives everything about a provider from its ProviderKind alone. The id comes from the ordinal,
 * the package from the external flag, and the class name from the constant's name through
 * className, which SystemProviderFactory also uses. No state is kept, and every call builds fresh
 * strings and components.
 */
package app.watch.face.common.base.provider;

import android.content.ComponentName;

import java.util.Locale;

/**
 * Ids and components of the complication providers. The app's own providers live in the app's
 * package; the few external ones (date, day of week, system sunrise/sunset, ...) belong to the
 * watch's system provider app, {@link #SYSTEM_APP_PACKAGE}. A provider's class name is made from
 * its kind, e.g. ALARMS -> "&lt;package&gt;.provider.AlarmsProvider"; the names identify the
 * provider to the chooser, no class of that name has to exist here.
 */
public final class ProviderFactory {
    /** Package of the app's own providers (the application id). */
    static final String APP_PACKAGE = "com.samsung.android.watch.watchface.simplecomplication";
    /** Package of the watch's system provider app, which owns the external kinds. */
    private static final String SYSTEM_APP_PACKAGE = "com.samsung.android.watch.complication.system";

    /** The providers. Ids are 100 + ordinal, so they never meet SystemProviderFactory's (1..8). */
    public enum ProviderKind {
        /**
         * Ids follow declaration order, so adding, removing or reordering a constant changes the
         * id of every constant after it; appending at the end keeps the existing ids.
         */
        ALARMS, BIXBY, BAROMETER, MEDIA_CONTROLLER, MESSAGES, RECENT_APPS, REMINDER,
        BLOOD_OXYGEN, BIA, BREATHE, CIRCUIT_TRAINING, FOOD, CYCLING, DAILY_ACTIVITY, ELLIPTICAL_TRAINER,
        EXERCISE_BIKE, HEART_RATE, HIKING, OTHER_WORKOUT, RUNNING, RUNNING_COACH, SLEEP, STEPS, STRESS,
        SWIMMING_OUTDOOR, SWIMMING_POOL, TOGETHER, TREADMILL, WALKING, WATER, WEIGHT_MACHINE,
        WOMENS_HEALTH, WORK_OUT, STOPWATCH, TIMER, CHANCE_OF_RAIN, FEEL_LIKE_TEMP, SUNRISE_SUNSET,
        UV_INDEX, WEATHER, WORLDCLOCK,
        // External providers of the watch's system app, offered by name only.
        DATE(true), DAY_AND_DATE(true), DAY_OF_WEEK(true), TIME_AND_DATE(true), DATE_AND_WEATHER(true),
        SYSTEM_SUNRISE_SUNSET(true), SYSTEM_WORLDCLOCK(true), APPS_SHORTCUT(true), SYSTEM_STEPS(true),
        WATCH_BATTERY(true), ALTIMETER(true), CALL_HISTORY(true), CALENDAR(true),
        UNREAD_NOTIFICATION_COUNT(true);

        /** Whether the provider belongs to the watch's system app rather than to this app. */
        private final boolean external;

        /**
         * Kinds without an argument are the app's own, so only the external constants pass true.
         */
        ProviderKind() {
            this(false);
        }

        ProviderKind(boolean external) {
            this.external = external;
        }
    }

    private ProviderFactory() {
    }

    public static int getProviderId(ProviderKind kind) {
        // For example, ALARMS (ordinal 0) gets 100, WORLDCLOCK (ordinal 40) gets 140, and DATE,
        // the first external kind, gets 141.
        return 100 + kind.ordinal();
    }

    /** The provider's fully qualified class name. */
    public static String getProviderClass(ProviderKind kind) {
        // The sub-package is always "provider", so own and external kinds differ only in the
        // package prefix.
        return className(getPackage(kind), "provider", kind);
    }

    /** The provider's component (package and class). */
    public static ComponentName getComponent(ProviderKind kind) {
        return new ComponentName(getPackage(kind), getProviderClass(kind));
    }

    private static String getPackage(ProviderKind kind) {
        return kind.external ? SYSTEM_APP_PACKAGE : APP_PACKAGE;
    }

    /** "&lt;pkg&gt;.&lt;sub&gt;.&lt;CamelName&gt;Provider", e.g. HEART_RATE -> HeartRateProvider. */
    static String className(String pkg, String sub, Enum<?> kind) {
        // The sub-package may itself contain dots, like SystemProviderFactory's "provider.system";
        // it is appended unchanged.
        StringBuilder name = new StringBuilder(pkg).append('.').append(sub).append('.');
        // Each word between underscores keeps its first character as written and has the rest
        // lower-cased, so WOMENS_HEALTH gives WomensHealth and UV_INDEX gives UvIndex. An empty
        // word, from a doubled or leading underscore, would make charAt throw.
        for (String part : kind.name().split("_")) {
            name.append(part.charAt(0)).append(part.substring(1).toLowerCase(Locale.ROOT));
        }
        return name.append("Provider").toString();
    }
}

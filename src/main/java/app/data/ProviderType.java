/*
 * Names each provider that DataManager can hand out. The live providers come first, followed by
 * their preview counterparts.
 */
package app.data;

/**
 * The providers that DataManager.getProvider hands out; the comment names the class to cast to.
 */
public enum ProviderType {
    ALARM,              // AlarmModel
    ALTIMETER,          // AltimeterModel
    BATTERY,            // BatteryProvider
    HEALTH,             // ModelHealth
    LANGUAGE,           // LanguageData
    MEDIACONTROLLER,    // MediaControllerData
    MOONPHASE,          // MoonPhaseData
    REMINDERS,          // ReminderModel
    SENSOR,             // SensorModel
    TIME,               // TimeData (one per key)
    TIMER,              // TimerData
    WEATHER,            // WeatherData
    WORLDCLOCK,         // WorldClockData
    /**
     * From here on, each entry gives sample values for previews instead of live data.
     */
    PREVIEW_ALARM,      // PreviewAlarm
    PREVIEW_ALTIMETER,  // PreviewAltimeter
    PREVIEW_BATTERY,    // BatteryPreview
    PREVIEW_HEALTH,     // HealthPreview
    PREVIEW_MOONPHASE,  // MoonPhasePreview
    PREVIEW_REMINDERS,  // PreviewReminders
    PREVIEW_SENSOR,     // PreviewSensor
    PREVIEW_TIME,       // PreviewTime (one per key)
    PREVIEW_TIMER,      // TimerPreview
    PREVIEW_WEATHER     // PreviewWeather
}

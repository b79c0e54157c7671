/*
 * Typed reads and writes of the timer's prefs keys, each one a call through the shared prefs
 * provider, with a default for every read.
 */
package unnamed;

import com.cynetor.timer.application.App;

/* The timer's settings, as the options write them */
public final class TimerSettings {

    public static boolean isLedEnabled() {
        return App.getPrefs().getBoolean("notification_led", true);
    }

    public static boolean isVibrationEnabled() {
        return App.getPrefs().getBoolean("vibration", true);
    }

    public static boolean isMediaSoundEnabled() {
        // The stored keys differ from the method names, such as alarm_sound here and
        // screen_on_wakelock below; the strings must stay as they are to read existing values.
        return App.getPrefs().getBoolean("alarm_sound", false);
    }

    public static boolean isSoundEnabled() {
        return App.getPrefs().getBoolean("notif_sound", true);
    }

    public static boolean isPhaseAlertEnabled() {
        return App.getPrefs().getBoolean("screen_on_wakelock", false);
    }

    public static int getWorkMinutes() {
        // Gives 52 work minutes and 17 break minutes when unset; the setters accept any int
        // without checks.
        return App.getPrefs().getInt("work_minutes", 52);
    }

    public static void setWorkMinutes(int minutes) {
        App.getPrefs().edit().putInt("work_minutes", minutes).apply();
    }

    public static int getBreakMinutes() {
        return App.getPrefs().getInt("break_minutes", 17);
    }

    public static void setBreakMinutes(int minutes) {
        App.getPrefs().edit().putInt("break_minutes", minutes).apply();
    }

    /* When the current work period began, 0 when no cycle runs */
    public static long getCycleStart() {
        return App.getPrefs().getLong("cycle_start", 0);
    }

    public static void setCycleStart(long millis) {
        App.getPrefs().edit().putLong("cycle_start", millis).apply();
    }

    /**
     * Removing the key makes getCycleStart return its default of 0, which TimerMinutes reads as no
     * cycle running.
     */
    public static void clearCycleStart() {
        App.getPrefs().edit().remove("cycle_start").apply();
    }
}

/*
 * Each check compares SDK_INT with the API level that added the feature: 18 for notification
 * listeners, 21 for notification colour, 23 for notification policy and 26 for notification
 * channels.
 */
package unnamed;

import android.os.Build;

/* What the device's Android version supports */
public final class ApiLevel {

    public static boolean supportsNotificationColor() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean supportsNotificationChannels() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static boolean supportsNotificationListener() {
        return Build.VERSION.SDK_INT >= 18;
    }

    public static boolean supportsNotificationPolicy() {
        return Build.VERSION.SDK_INT >= 23;
    }
}

/*
 * Answers two questions about the app from system services: whether a service class is among the
 * running services, matched by full class name, and whether battery optimisation is off for the
 * app.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import com.cynetor.timer.application.App;

/* What the system says of the app's services and battery optimisation */
public final class SystemState {

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) App.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIgnoringBatteryOptimizations() {
        PowerManager power = (PowerManager) App.appContext.getSystemService(Context.POWER_SERVICE);
        // PowerManager.isIgnoringBatteryOptimizations exists only from API 23, so callers must
        // check the API level first.
        return power.isIgnoringBatteryOptimizations(App.appContext.getPackageName());
    }
}

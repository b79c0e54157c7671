package unnamed;

import android.content.Intent;
import android.provider.Settings;

import com.cynetor.timer.application.App;

/* Whether the battery-optimisation settings screen exists on this device. */
public class DozePrompt {

    public static boolean isEnabled() {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        return App.appContext.getPackageManager().resolveActivity(intent, 0) != null;
    }
}

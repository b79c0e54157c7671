package unnamed;

import android.content.Context;
import android.os.PowerManager;

import com.cynetor.timer.application.App;

import java.util.concurrent.TimeUnit;

/* Turns the screen on for a moment when a period ends */
public final class PhaseAlert {

    @SuppressWarnings("deprecation")
    public static void trigger() {
        PowerManager power = (PowerManager) App.appContext.getSystemService(Context.POWER_SERVICE);
        power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "5217:phase")
                .acquire(TimeUnit.SECONDS.toMillis(5));
    }
}

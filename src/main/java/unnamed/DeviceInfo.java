package unnamed;

import android.os.Build;

/* Facts about the device and this build */
public final class DeviceInfo {

    public static boolean supportsDoze() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /* A build-time constant, as BuildConfig.DEBUG would be: this is the release build */
    public static boolean isDebugBuild() {
        return false;
    }
}

/* Stand-in for Realm's static setup (Realm.init, Realm.setDefaultConfiguration). */
package unnamed;

import android.content.Context;

public class CycleTracker {
    static Context context;
    static AppConfig config;

    public static void init(Context context) {
        CycleTracker.context = context.getApplicationContext();
    }

    /**
     * This stub accepts null, unlike Realm, which throws on a null default configuration.
     */
    public static void setConfig(AppConfig config) {
        CycleTracker.config = config;
    }
}

/*
 * Keeps the chosen language code in the shared prefs, falling back to the device's language, and
 * builds a context whose configuration uses that language, as BaseActivity does when it attaches.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import com.cynetor.timer.application.App;

import java.util.Locale;

/* The app's language: the code saved in the prefs, else the device's. */
public class LocaleHelper {

    private static final String KEY = "language";

    public static String getLanguage() {
        return App.getPrefs().getString(KEY, Locale.getDefault().getLanguage());
    }

    /**
     * wrap() reads the code when it is called, so a new choice affects only contexts wrapped
     * later; open activities keep their language until they are recreated.
     */
    public static void setLanguage(String code) {
        App.getPrefs().edit().putString(KEY, code).apply();
    }

    public static String getDisplayName(Context context, String code) {
        Locale locale = new Locale(code);
        // Each language is named in its own language, so the code fr gives français.
        return locale.getDisplayLanguage(locale);
    }

    public static Context wrap(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(new Locale(getLanguage()));
        return base.createConfigurationContext(config);
    }
}

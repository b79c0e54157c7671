/*
 * Decides from two prefs keys when to ask for a rating, checks that some app can open the store
 * link, and shows the dialog that opens it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cynetor.timer.R;
import com.cynetor.timer.application.App;
import com.cynetor.timer.providers.MultiProcessSharedPreferencesProvider;

/* Asks once, at the fifth start, to rate the app in the Play Store. */
public class StartupPrompt {

    private static final int STARTS = 5;

    public static boolean isAvailable() {
        return App.appContext.getPackageManager().resolveActivity(playStoreIntent(), 0) != null;
    }

    public static boolean shouldShow() {
        MultiProcessSharedPreferencesProvider.Prefs prefs = App.getPrefs();
        if (prefs.getBoolean("startup_prompt_shown", false)) {
            return false;
        }
        // Each call before the prompt counts one start. Calls one to four save counts 1 to 4 and
        // return false. The fifth call saves 5 with the shown flag set and returns true. Later
        // calls stop at the flag.
        int count = prefs.getInt("startup_count", 0) + 1;
        boolean show = count >= STARTS;
        // The flag is saved here, so the prompt counts as shown even if the caller never calls
        // show().
        prefs.edit().putInt("startup_count", count).putBoolean("startup_prompt_shown", show).apply();
        return show;
    }

    public static void show(Activity activity) {
        new MaterialDialog.Builder(activity)
                .title(R.string.rate_title)
                .content(R.string.rate_message)
                .positiveText(R.string.rate)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> activity.startActivity(playStoreIntent()))
                .show();
    }

    private static Intent playStoreIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(App.appContext.getString(R.string.play_store_url)));
    }
}

/* Stand-in for Firebase's screen tracking: each created activity is written to the log. */
package unnamed;

import android.app.Activity;
import android.util.Log;

public class ActivityTracker {
    public static void track(Activity activity) {
        Log.i("ActivityTracker", activity.getClass().getName());
    }
}

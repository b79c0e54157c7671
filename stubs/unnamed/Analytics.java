/* Stand-in for Firebase Analytics: each event is written to the log. */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

public class Analytics {
    public static void logEvent(WeakReference<Context> context, String event) {
        Log.i("Analytics", event);
    }
}

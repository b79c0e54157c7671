/*
 * Sends the countdown to the watch through WearListenerService.putDataItem. Updates carry a title,
 * a formatted summary, the minutes and a true flag named work or break, and clear() sends an empty
 * bundle on the stop path.
 */
package unnamed;

import android.os.Bundle;

import com.cynetor.timer.R;
import com.cynetor.timer.application.App;

/* Puts the phone's countdown on the watch as data items, which ListenerService shows */
public final class WearNotifier {

    public static void updateWork(int minutes) {
        update(R.string.work_time, R.string.of_work_left, "work", minutes);
    }

    public static void updateBreak(int minutes) {
        update(R.string.time_for_a_break, R.string.of_break_left, "break", minutes);
    }

    public static void clear() {
        WearListenerService.putDataItem(App.appContext, "/stop_notification", new Bundle());
    }

    private static void update(int titleRes, int summaryRes, String period, int minutes) {
        Bundle data = new Bundle();
        data.putString("title", App.appContext.getString(titleRes));
        // The plural form follows the minutes, so updateBreak(1) and updateBreak(5) can word the
        // summary differently.
        data.putString("summary", App.appContext.getString(summaryRes, minutes,
                App.resources.getQuantityString(R.plurals.minutes, minutes)));
        data.putBoolean(period, true);
        data.putInt("minutes", minutes);
        WearListenerService.putDataItem(App.appContext, "/update_notification", data);
    }
}

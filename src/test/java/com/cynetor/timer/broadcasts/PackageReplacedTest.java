/*
 * Checks that an ACTION_MY_PACKAGE_REPLACED broadcast to the app puts back the interruption filter
 * saved under "prev_dnd", replacing the priority filter stored as "dnd", and then clears
 * "prev_dnd".
 */
package com.cynetor.timer.broadcasts;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cynetor.timer.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static android.app.NotificationManager.INTERRUPTION_FILTER_ALL;
import static android.app.NotificationManager.INTERRUPTION_FILTER_PRIORITY;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageReplacedTest {
    @Test // job 13
    public void restoresFilterSavedBeforeUpdate() {
        NotificationManager manager = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Grants notification policy access, so the manager accepts interruption filter changes
        // from the app.
        shadowOf(manager).setNotificationPolicyAccessGranted(true);
        manager.setInterruptionFilter(INTERRUPTION_FILTER_PRIORITY);
        App.getPrefs().edit().putInt("dnd", INTERRUPTION_FILTER_PRIORITY).putInt("prev_dnd", INTERRUPTION_FILTER_ALL).apply();
        // setPackage makes the broadcast explicit, so it is delivered to the app's own receiver.
        App.appContext.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(App.appContext.getPackageName()));
        // The receiver runs on the main looper, so the looper is idled before the results are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(INTERRUPTION_FILTER_ALL, manager.getCurrentInterruptionFilter());
        // A default of 0 means this passes when the key is removed or set to 0.
        assertEquals(0, App.getPrefs().getInt("prev_dnd", 0));
    }
}

/*
 * Checks that on an API level below 23 the timer changes Do Not Disturb through NotifListener's
 * requestInterruptionFilter. After a finished break the listener's filter must be the stored "dnd"
 * value, and after a finished work period it must be back to all.
 */
package com.cynetor.timer.services;

import android.content.Intent;
import android.os.Build;

import com.cynetor.timer.Android;
import com.cynetor.timer.application.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static android.app.NotificationManager.INTERRUPTION_FILTER_ALL;
import static android.app.NotificationManager.INTERRUPTION_FILTER_PRIORITY;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotifListenerTest {
    /**
     * Captured at construction so tearDown can restore SDK_INT, which setStaticField changes for
     * everything that runs after it.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        Android.reset();
    }

    private static void run(Class<?> work) {
        Android.runWork(work.getName(), new Intent());
        Android.handOn();
    }

    @Test // job 19
    public void requestsFiltersBeforeMarshmallow() {
        // API 22 is Lollipop MR1, the last level before Marshmallow.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        App.getPrefs().edit().putInt("dnd", INTERRUPTION_FILTER_PRIORITY).apply();
        // Starts the listener so that a live instance exists for Android.service to return.
        App.appContext.startService(new Intent(App.appContext, NotifListener.class));
        Android.handOn();
        NotifListener listener = Android.service(NotifListener.class);
        // Starts from ALL, so the first check can only pass if finishing the break changed the
        // filter.
        listener.requestInterruptionFilter(INTERRUPTION_FILTER_ALL);
        run(FinishBreakService.class);
        assertEquals(INTERRUPTION_FILTER_PRIORITY, listener.getCurrentInterruptionFilter());
        run(FinishWorkService.class);
        assertEquals(INTERRUPTION_FILTER_ALL, listener.getCurrentInterruptionFilter());
    }
}

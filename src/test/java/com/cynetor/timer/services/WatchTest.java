/*
 * Runs the phone timer from a watch screen. MainActivity opens first, then a WearMainActivity
 * built under the watch qualifier starts the timer with its action button. That must set a cycle
 * start, leave a CountdownTimer running and hide the phone's fab. The test then checks that the
 * pulse animation runs only while the watch screen is in front. Last, the Cancel action of the
 * watch notification must clear the cycle start and stop the service.
 */
package com.cynetor.timer.services;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.cynetor.timer.Android;
import com.cynetor.timer.R;
import com.cynetor.timer.activities.MainActivity;
import com.cynetor.timer.activities.WearMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

import unnamed.TimerSettings;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    private ActivityController<MainActivity> main;
    private ActivityController<WearMainActivity> wear;

    @After
    public void tearDown() {
        // At the end of the test the watch activity is resumed again, so pause, stop and destroy
        // follow a valid lifecycle order.
        wear.pause().stop().destroy();
        main.pause().stop().destroy();
        Android.reset();
    }

    @Test // job 14
    public void watchStartsAndStopsPhoneTimer() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Moves the clock one second so the main screen's delayed startup work runs before the
        // watch screen exists.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Adds the watch UI mode qualifier; only activities built after this line get watch
        // resources.
        RuntimeEnvironment.setQualifiers("+watch");
        // Makes AsyncTask work run inline on the calling thread, so its results are in place
        // without waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        wear = Robolectric.buildActivity(WearMainActivity.class).setup();
        wear.get().findViewById(R.id.action).performClick();
        Android.handOn();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(0, TimerSettings.getCycleStart());
        assertNotNull(Android.service(CountdownTimer.class));
        assertEquals(View.GONE, main.get().findViewById(R.id.fab).getVisibility());
        ShadowChoreographer.setPaused(true); // from here animations go on only as the test's clock does
        View pulse = wear.get().findViewById(R.id.pulse);
        // Sends the watch screen to the background and brings it back.
        wear.pause().stop().restart().resume();
        // Twelve steps of 100 ms move the clock 1.2 seconds.
        for (int i = 0; i < 12; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // past the transitions
        assertTrue(pulse.getAlpha() < 1f); // the screen is back and pulses again
        wear.pause().stop();
        float alpha = pulse.getAlpha();
        // With frames paused, the alpha can only change if the animation still runs on the test's
        // clock.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(alpha, pulse.getAlpha(), 0f); // and stops pulsing when it is left
        ShadowChoreographer.setPaused(false); // frames go on by themselves again
        wear.restart().resume();
        Notification watch = Android.notification(2328902);
        // The full 52 work minutes are still left just after the start.
        assertEquals("52 minutes of work left", watch.extras.getString(Notification.EXTRA_TEXT));
        NotificationCompat.Action cancel = new NotificationCompat.WearableExtender(watch).getActions().get(0);
        assertEquals("Cancel", cancel.getTitle());
        // send() fires the action's PendingIntent.
        cancel.getActionIntent().send();
        Android.handOn();
        assertNull(Android.notification(16677));
        assertEquals(0, TimerSettings.getCycleStart());
        assertNull(Android.service(CountdownTimer.class));
    }
}

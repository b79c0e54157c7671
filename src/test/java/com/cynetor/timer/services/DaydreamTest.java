/*
 * Drives TimerDaydreamService. The test sets a cycle start, attaches the dream to a PhoneWindow
 * and reads the minutes text. It then runs TickWorkService with earlier starts to check that the
 * text follows elapsed time from work into break.
 */
package com.cynetor.timer.services;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cynetor.timer.Android;
import com.cynetor.timer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.TimerSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

@RunWith(RobolectricTestRunner.class)
public class DaydreamTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a freshly created service.
     */
    private final TimerDaydreamService dream = Robolectric.buildService(TimerDaydreamService.class).create().get();

    @After
    public void tearDown() {
        dream.onDetachedFromWindow();
    }

    private String tick(int minutesAgo) {
        // The extra second puts the start just past whole minutes. With the 52 and 17 minute spans
        // the assertions imply, tick(11) gives 52 - 11 = 41 work minutes. tick(60) is past 52, so
        // it gives 52 + 17 - 60 = 9 break minutes.
        TimerSettings.setCycleStart(System.currentTimeMillis() - minutesAgo * 60000L - 1000);
        Android.runWork(TickWorkService.class.getName(), new Intent());
        ShadowLooper.idleMainLooper();
        return ((TextView) dream.findViewById(R.id.daydream_minutes)).getText().toString();
    }

    @Test // job 18
    public void showsMinutesLeftAndFollowsTicks() throws Exception {
        TimerSettings.setCycleStart(System.currentTimeMillis() - 600000);
        // A service from buildService has no window, and DreamService looks views up through its
        // window. So a PhoneWindow is put into the private mWindow field by reflection before
        // onAttachedToWindow.
        ReflectionHelpers.setField(dream, "mWindow", ReflectionHelpers.callConstructor(
                Class.forName("com.android.internal.policy.PhoneWindow"), from(Context.class, dream)));
        dream.onAttachedToWindow();
        // A start 10 minutes ago gives 52 - 10 = 42.
        assertEquals("42 minutes of work left", ((TextView) dream.findViewById(R.id.daydream_minutes)).getText().toString());
        assertEquals("41 minutes of work left", tick(11));
        assertEquals("9 minutes of break left", tick(60));
    }
}

/*
 * Walks MainActivity through a work-and-break cycle under Robolectric. Each test starts the timer
 * with the fab, then simulates the passing of time: it moves the stored cycle start back by the
 * minutes that should have elapsed and fires the matching scheduled alarm, so the app's own minute
 * arithmetic sees that time as passed. After each step the main looper is idled and queued
 * services are handed on. The checks then read notification 16677, the time sheet, the scheduled
 * alarms and the intents sent toward the watch.
 */
package com.cynetor.timer.activities;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cynetor.timer.Android;
import com.cynetor.timer.R;
import com.cynetor.timer.activities.secondary.ShareActivity;
import com.cynetor.timer.application.App;
import com.cynetor.timer.broadcasts.BroadcastFinishBreak;
import com.cynetor.timer.broadcasts.BroadcastFinishWork;
import com.cynetor.timer.broadcasts.BroadcastTickWork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.CycleRecord;
import unnamed.Database;
import unnamed.StatsRepository;
import unnamed.TimerSettings;
import unnamed.WearListenerService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CycleTest {
    private static final long MIN = 60000;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        Android.reset();
    }

    private static void idle() {
        // Advances the main looper's clock by two seconds, running anything posted within that
        // window.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private void start() {
        main.findViewById(R.id.fab).performClick();
        idle();
        Android.handOn();
        idle();
    }

    private static void fire(Class<?> receiver, int minutesOn) throws Exception {
        // Shifting the start back makes the app count elapsed minutes without real waiting. After
        // one tick, 52 - 1 = 51 minutes are left. In breakEndsInWork the shifts add up to 52 + 17
        // = 69 minutes, so the break's min(17, 52+17-69) gives 0.
        TimerSettings.setCycleStart(TimerSettings.getCycleStart() - minutesOn * MIN);
        // Sending the alarm's PendingIntent delivers the same broadcast the alarm would.
        Android.alarm(receiver).operation.send();
        idle();
        Android.handOn();
        idle();
    }

    private static String note(int id) {
        Notification n = Android.notification(id);
        return n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT);
    }

    private String sheet() {
        TextView primary = main.findViewById(R.id.time_sheet_primary);
        // Only one of the two sheet views is visible at a time, and the visible one holds the
        // minutes.
        return (primary.getVisibility() == View.VISIBLE ? primary
                : (TextView) main.findViewById(R.id.time_sheet_secondary)).getText().toString();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test // job 1
    public void fabStartsCycle() {
        start();
        long start = TimerSettings.getCycleStart();
        assertEquals("Work time: 52 minutes of work left", note(16677));
        // The finish alarm must sit exactly 52 minutes after the cycle start, while the first tick
        // is allowed one second of slack.
        assertEquals(start + 52 * MIN, Android.alarm(BroadcastFinishWork.class).getTriggerAtMs());
        assertEquals(start + MIN, Android.alarm(BroadcastTickWork.class).getTriggerAtMs(), 1000);
    }

    @Test // job 2
    public void tickShowsMinutesLeft() throws Exception {
        start();
        fire(BroadcastTickWork.class, 1);
        assertEquals("51", sheet());
        assertEquals("Work time: 51 minutes of work left", note(16677));
        // After a tick, the next tick is expected about one minute from now.
        assertEquals(System.currentTimeMillis() + MIN, Android.alarm(BroadcastTickWork.class).getTriggerAtMs(), 1000);
        Intent item = null;
        // Keeps the last data-changed intent handed to a service, which is the newest update sent
        // for the watch.
        for (Intent i : Android.started) {
            if (WearListenerService.ACTION_DATA_CHANGED.equals(i.getAction())) item = i;
        }
        assertEquals("/update_notification", item.getData().getPath());
        assertEquals("51 minutes of work left", item.getStringExtra("summary"));
        assertEquals(51, item.getIntExtra("minutes", 0));
    }

    @Test // job 3
    public void workEndsInBreak() throws Exception {
        start();
        try (Database db = Database.getDefaultInstance()) {
            long now = System.currentTimeMillis();
            db.executeTransaction(t -> {
                // Seven records just before now; together with the work period finished below, the
                // day count is expected to reach eight.
                for (int i = 1; i < 8; i++) t.createObject(CycleRecord.class, now - i);
            });
        }
        fire(BroadcastFinishWork.class, 52);
        String msg = App.getPrefs().getString("random_message", "");
        assertTrue(msg.length() > 2);
        assertEquals("Time for a break: 17 minutes of break left" + msg, note(16677));
        assertEquals("17", sheet());
        // The notification appends the message whole, while the break label shows it without its
        // first two characters; hence the length check above.
        assertEquals("Time for a break,\n" + msg.substring(2), ((TextView) main.findViewById(R.id.break_time)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.share));
        assertEquals(8, StatsRepository.getInstance().getStats().getDayCount());
        Notification goal = Android.notification(8);
        assertEquals("Daily goal reached", goal.extras.getString(Notification.EXTRA_TITLE));
        // Opening the share screen from the goal notification's first action is expected to remove
        // notification 8.
        Intent share = shadowOf(goal.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildActivity(ShareActivity.class, share).setup().destroy();
        assertNull(Android.notification(8));
    }

    @Test // job 4
    public void breakEndsInWork() throws Exception {
        start();
        fire(BroadcastFinishWork.class, 52);
        fire(BroadcastFinishBreak.class, 17);
        assertEquals("Work time: 52 minutes of work left", note(16677));
        assertEquals("52", sheet());
        assertEquals(View.GONE, visibility(R.id.break_time));
        assertEquals(View.GONE, visibility(R.id.share));
    }

    @Test // job 5
    public void resetStopsTimer() {
        start();
        View reset = main.findViewById(R.id.reset);
        // A long click only shows a toast. The plain click does the reset, after which no
        // notification, alarm or cycle start may remain.
        reset.performLongClick();
        assertEquals("Timer reset", ShadowToast.getTextOfLatestToast());
        reset.performClick();
        Android.handOn();
        assertNull(Android.notification(16677));
        assertTrue(Android.alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, TimerSettings.getCycleStart());
    }

    @Test // job 12
    public void licenceRefusesMain() {
        // Expects the MainActivity built in setUp to be finishing.
        assertTrue(main.isFinishing());
    }
}

/*
 * Tests OptionsActivity under Robolectric. Each test starts from a freshly set-up screen, clicks
 * items and fills MaterialDialog inputs through small helpers. It then checks the stored
 * preferences, the summaries shown, and the effects elsewhere: the countdown notification text, a
 * queued reminder start, the daily alert alarm and its notification, and which paid items are
 * visible. tearDown destroys the screen, clears the purchase flag and resets the service helper,
 * so the tests stay independent.
 */
package com.cynetor.timer.activities.secondary;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynetor.timer.Android;
import com.cynetor.timer.R;
import com.cynetor.timer.activities.MainActivity;
import com.cynetor.timer.application.App;
import com.cynetor.timer.broadcasts.BroadcastTimerWarning;
import com.cynetor.timer.services.CountdownTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.Billing;
import unnamed.TimerExtras;
import unnamed.TimerSettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private ActivityController<OptionsActivity> c;
    private OptionsActivity a;

    /**
     * Tests also call this again to reopen the screen after a change that the screen reads only
     * when it is built.
     */
    @Before
    public void open() {
        c = Robolectric.buildActivity(OptionsActivity.class).setup();
        ShadowLooper.idleMainLooper();
        a = c.get();
    }

    @After
    public void tearDown() {
        c.destroy();
        Billing.setPurchased("unlock", false);
        Android.reset();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // Idling lets dialogs and posted updates exist before the next lookup.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the item's input dialog, replaces its text and confirms with the positive button.
     */
    private void input(int id, String s) {
        click(id);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText(s);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // Job 6: switches, custom break message, work length, DND choice
    @Test
    public void options() {
        click(R.id.display_item);
        assertTrue(App.getPrefs().getBoolean("keep_display_on", false));
        assertEquals("Display stays on while charging", text(R.id.display_summary));
        click(R.id.break_messages_switch);
        input(R.id.break_messages_item, "Stretch");
        assertEquals("Stretch", App.getPrefs().getString("custom_break_user_msg", null));
        // Starts the countdown service directly with phase 2. The expected text shows the break's
        // 17 minutes followed by the custom message.
        a.startService(new Intent(a, CountdownTimer.class).putExtra(TimerExtras.PHASE, 2));
        Android.handOn();
        assertEquals("17 minutes of break left Stretch", Android.notification(16677).extras.getString(Notification.EXTRA_TEXT));
        click(R.id.led_item);
        assertFalse(App.getPrefs().getBoolean("notification_led", true));
        assertEquals("LED off", text(R.id.led_summary));
        // Toggling the LED is expected to queue a service start carrying reminder 7. It is read
        // straight from the shadow queue, before any handOn.
        assertEquals(7, Android.app().getNextStartedService().getIntExtra(TimerExtras.REMINDER, -1));
        // A zero length is refused with a toast and the stored 52 stays. Then 30 is accepted,
        // stored and shown.
        input(R.id.work_timer_item, "0");
        assertEquals("Enter a period greater than zero", ShadowToast.getTextOfLatestToast());
        assertEquals(52, TimerSettings.getWorkMinutes());
        input(R.id.work_timer_item, "30");
        assertEquals(30, TimerSettings.getWorkMinutes());
        assertEquals("30 minutes", text(R.id.work_timer_summary));
        // The DND choice is made with notification-policy access granted.
        shadowOf((NotificationManager) a.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        click(R.id.dnd_item);
        View item = Android.popupItem(a, "Total silence");
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        // Picking Total silence stores 3, which matches index 3 in dndSummary's names.
        assertEquals(3, App.getPrefs().getInt("dnd", 0));
        assertEquals("total silence", text(R.id.dnd_summary));
    }

    // Job 7: the timer alert's daily alarm and its reminder
    @Test
    public void timerAlert() {
        // The alert is set to 07:30, with Saturday and Sunday on. The alarm must fall at that
        // local time, later than now but within a day, and repeat daily.
        App.getPrefs().edit().putInt("alert_hour", 7).putInt("alert_minute", 30)
                .putBoolean("saturday", true).putBoolean("sunday", true).apply();
        click(R.id.timer_alert);
        ScheduledAlarm alarm = Android.alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // A 07:30 that has already passed today must therefore land tomorrow.
        assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Delivers the alarm's saved intent to the receiver by hand; handOn then runs what it
        // starts. The result expected is notification 19208 on channel timer_warning, opening
        // MainActivity.
        new BroadcastTimerWarning().onReceive(a, shadowOf(alarm.operation).getSavedIntent());
        Android.handOn();
        Notification n = Android.notification(19208);
        assertEquals("timer_warning", n.getChannelId());
        assertEquals(a.getString(R.string.timer_alert), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // Job 10: the length items show only once the unlock is bought
    @Test
    public void unlock() {
        // Both length items stay hidden until the unlock is bought. The purchase is read when the
        // screen is built, so the screen is destroyed and reopened after setting it.
        assertEquals(View.GONE, a.findViewById(R.id.work_timer_item).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.break_timer_item).getVisibility());
        Billing.setPurchased("unlock", true);
        c.destroy();
        open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.work_timer_item).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.break_timer_item).getVisibility());
    }

    // Job 15: the picked language is saved and applied to the restarted screen
    @Test
    public void language() {
        click(R.id.language_item);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(1).performClick();
        // Advances the looper 150 ms so anything the pick posts within that time has run before
        // the checks.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertEquals("de", App.getPrefs().getString("language", null));
        // Builds MainActivity from the intent the options screen started. This checks that the
        // saved language is applied to the restarted screen's configuration.
        ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        assertEquals("de", m.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        m.destroy();
        c.destroy();
        // The reopened options screen is expected to show its titles in German.
        open();
        assertEquals("Sprache", text(R.id.language_title));
    }

    // Rule: the DND summary names each interruption filter, lowercased
    @Test
    public void dndSummary() {
        // Index 0 and index 5 both read system setting. Pausing and resuming is what makes the
        // summary show each newly stored value.
        String[] names = {"system setting", "none", "priority only", "total silence", "alarms only", "system setting"};
        for (int i = 0; i < names.length; i++) {
            App.getPrefs().edit().putInt("dnd", i).apply();
            c.pause().resume();
            assertEquals(names[i], text(R.id.dnd_summary));
        }
    }
}

/*
 * Runs a work/break countdown as a foreground service whose single ongoing notification (id 16677)
 * shows the current phase and the minutes left. onStartCommand reads integer extras to start a
 * cycle, arm the one-minute tick alarm, enter the work or break phase, or refresh reminders. Each
 * phase schedules an exact alarm for its end, delivered to a broadcast receiver. The notification
 * builder, manager, RemoteViews, alarm manager and pending intents are static: onCreate sets them
 * and onDestroy nulls them, so the static helpers skip their work once the service is gone. A
 * screen-on receiver and the reminder extras both go through showWorkReminder or
 * showBreakReminder, which post updates only while a display is on.
 */
package com.cynetor.timer.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.view.Display;
import android.widget.RemoteViews;

import com.cynetor.timer.R;
import com.cynetor.timer.activities.MainActivity;
import com.cynetor.timer.application.App;
import com.cynetor.timer.broadcasts.BroadcastFinishBreak;
import com.cynetor.timer.broadcasts.BroadcastFinishWork;
import com.cynetor.timer.broadcasts.BroadcastTickWork;

import java.util.concurrent.TimeUnit;

import android.support.v4.app.AlarmManagerCompat;
import unnamed.ApiLevel;
import android.support.v4.content.ContextCompat;
import unnamed.SystemState;
import unnamed.TimerExtras;
import unnamed.TimerMinutes;
import unnamed.TimerSettings;

public class CountdownTimer extends Service {

    /**
     * Obtained in onCreate and set to null at the end of onDestroy, after the three alarms have
     * been cancelled.
     */
    private static AlarmManager alarmManager;

    /**
     * A started-only service; nothing can bind to it.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public IBinder onBind(Intent intent) {
        /* We don't provide binding, so return null */
        return null;
    }

    /**
     * Shared by every notify call in this class. Each phase changes its lights, sound, vibration
     * and priority before building, so a setting from an earlier phase stays unless it is
     * overwritten. It is null before onCreate and after onDestroy, which the static helpers check.
     */
    private static Notification.Builder notificationBuilder;
    private static NotificationManager notificationManager;
    /**
     * Set only on API levels without notification colour support. When it is non-null, the text
     * and colours go into this custom layout instead of the builder's title and text.
     */
    private static RemoteViews remoteViews;

    /**
     * Alarm targets built in onCreate with fixed request codes; onDestroy rebuilds them with the
     * same codes so the matching alarms can be cancelled.
     */
    private static PendingIntent
            tickPendingIntent, finishWorkPendingIntent, finishBreakPendingIntent;
    /**
     * 60,000 ms, the delay before the next tick alarm.
     */
    private static final long ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1);

    /**
     * Built when the class loads, so App.appContext must already be set. onDestroy broadcasts it
     * and also sends it to NotifListener.
     */
    public static final String resetAnimationsAction =
            String.valueOf(App.appContext.getPackageName() + ".RESET_ANIMATIONS");

    /**
     * Prepares the shared state before any onStartCommand runs: the alarm manager, the three
     * broadcast pending intents and a notification builder chosen by API level. It then registers
     * the screen receiver that onDestroy unregisters.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate() {
        super.onCreate();

        alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent for the same request code and
        // target, so an alarm armed by an earlier instance still matches it.
        tickPendingIntent = PendingIntent.getBroadcast(this, 4660,
                new Intent(this, BroadcastTickWork.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        finishWorkPendingIntent =
                PendingIntent.getBroadcast(this, 9029,
                        new Intent(this, BroadcastFinishWork.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);

        finishBreakPendingIntent =
                PendingIntent.getBroadcast(this, 13398,
                        new Intent(this, BroadcastFinishBreak.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);

        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // There are three builders. A custom RemoteViews layout is used when colour is
        // unsupported. When channels exist, the builder uses the "countdown" channel, and no
        // priority is set because channels govern importance. Otherwise a coloured builder with
        // default priority is used.
        if (!ApiLevel.supportsNotificationColor()) {

            remoteViews = new RemoteViews(App.appContext.getPackageName(), R.layout.notification_work);

            notificationBuilder = new Notification.Builder(App.appContext)
                    .setContent(remoteViews)
                    .setOngoing(true)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.drawable.ic_notif_white)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        } else {
            if (ApiLevel.supportsNotificationChannels()) {
                notificationBuilder = new Notification.Builder(App.appContext, "countdown")
                        .setOngoing(true)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.ic_notif_white)
                        .setColor(ContextCompat.getColor(App.appContext, R.color.colorPrimary))
                        .setShowWhen(false);
            } else {
                notificationBuilder = new Notification.Builder(App.appContext)
                        .setOngoing(true)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.ic_notif_white)
                        .setColor(ContextCompat.getColor(App.appContext, R.color.colorPrimary))
                        .setShowWhen(false)
                        .setPriority(Notification.PRIORITY_DEFAULT);
            }
        }

        // Tapping the notification opens MainActivity; SINGLE_TOP reuses the activity if it is
        // already on top instead of stacking a copy.
        Intent notIntent =
                new Intent(this, MainActivity.class);
        notIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, notIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Must be balanced by the unregisterReceiver in onDestroy. Screen on/off broadcasts reach
        // only receivers registered at runtime like this one.
        this.registerReceiver(screenStateReceiver, screenStateFilter);
    }

    /**
     * When the screen turns on, refreshes the notification for whichever period still has minutes
     * left, checking work first. With 3 work minutes and 5 break minutes left it shows the work
     * reminder. With 0 and 5 it shows the break reminder. With both at 0 or below it does nothing.
     */
    private BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent!= null && intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    // nothing to do when the screen turns off
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {

                    final int currentWorkMinutesLeft = TimerMinutes.workMinutesLeft();
                    final int currentBreakMinutesLeft = TimerMinutes.breakMinutesLeft();

                    boolean currentlyInWorkPeriod = false;
                    boolean currentlyInBreakPeriod = false;

                    if (currentWorkMinutesLeft > 0) {
                        currentlyInWorkPeriod = true;
                    }
                    // The break counts only when no work minutes remain, so the two flags are
                    // never both true.
                    if (!currentlyInWorkPeriod && currentBreakMinutesLeft > 0) {
                        currentlyInBreakPeriod = true;
                    }

                    if (currentlyInWorkPeriod) {
                        App.logError("work period screen ON");
                        showWorkReminder(currentWorkMinutesLeft);
                    } else if (currentlyInBreakPeriod) {
                        App.logError("break period screen ON");
                        showBreakReminder(currentBreakMinutesLeft);
                    }
                }
            }
        }
    };

    /**
     * Each extra is checked on its own, so one intent may carry several. For example, a cycle
     * start combined with phase 1 first records the cycle start and then enters the work phase
     * without resetting it. Returns START_STICKY in every branch, so the system may restart the
     * service with a null intent, which the first branch stops.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        final long timeNow = System.currentTimeMillis();
        boolean handledWorkStart = false;

        if (intent == null || intent.getExtras() == null) {
            stopSelf();
        } else {
            // Cycle start: records the start time and sets handledWorkStart, so the phase-1 branch
            // below keeps that time and skips its own vibration and priority setup.
            if (intent.getIntExtra(TimerExtras.CYCLE_START, -1) == 3) {
                handledWorkStart = true;
                TimerSettings.setCycleStart(timeNow);

                // Enqueues TickWorkService as background work.
                TickWorkService.enqueue(this, new Intent (this, TickWorkService.class));

                // NotifListener is contacted only on API levels that have a notification listener
                // but lack notification policy access. The same condition guards every
                // NotifListener call in these services.
                if (ApiLevel.supportsNotificationListener() && !ApiLevel.supportsNotificationPolicy()) {
                    startService(new Intent(this, NotifListener.class)
                            .setAction(FinishBreakService.startWorkAction));
                }

                if (TimerSettings.isSoundEnabled() && TimerSettings.isMediaSoundEnabled()) {
                    // The MediaPlayer is created on the main thread through the handler and
                    // releases itself when playback completes.
                    App.mainHandler.post(() -> {
                        MediaPlayer mp = MediaPlayer.create(App.appContext, R.raw.end_break);
                        mp.start();
                        mp.setOnCompletionListener(mp1 -> mp.release());
                    });
                }
            }

            // Arms the next tick exactly one minute from now; setExactAndAllowWhileIdle lets it
            // fire during Doze too.
            if (intent.getIntExtra(TimerExtras.TICK_ALARM, -1) == 6) {
                AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP,
                        (timeNow + ONE_MINUTE_MILLIS), tickPendingIntent);
            }

            // Work phase: applies the chosen DND filter, sets the alerts, shows the full work
            // length and schedules the alarm for the end of work.
            if (intent.getIntExtra(TimerExtras.PHASE, -1) == 1) {

                if (ApiLevel.supportsNotificationPolicy()) {
                    // Saves the current interruption filter in prefs as prev_dnd before switching
                    // to the chosen one, so the break phase or onDestroy can restore it. Nothing
                    // changes without policy access or a positive dnd value.
                    final int dnd = App.getPrefs().getInt("dnd", 0);
                    if (dnd > 0 && notificationManager.isNotificationPolicyAccessGranted()) {
                        final int prevDND = notificationManager.getCurrentInterruptionFilter();
                        App.getPrefs().edit().putInt("prev_dnd", prevDND).apply();
                        notificationManager.setInterruptionFilter(dnd);
                    }
                }

                if (!handledWorkStart) {
                    TimerSettings.setCycleStart(timeNow);

                    // The vibration pattern waits 0 ms, vibrates 250 ms, pauses 100 ms, then
                    // vibrates 250 ms; an empty array gives no vibration.
                    notificationBuilder.setVibrate(TimerSettings.isVibrationEnabled() ?
                            new long[]{0, 250, 100, 250} : new long[0]);

                    notificationBuilder.setPriority(Notification.PRIORITY_HIGH);

                    // Resets the flag that reminders set to true, so this phase change alerts
                    // again.
                    notificationBuilder.setOnlyAlertOnce(false);
                }

                if (TimerSettings.isLedEnabled()) {
                    // The LED stays on for the whole work length with no off time: 25 work minutes
                    // gives 1,500,000 ms on and 0 off. The int cast holds up to about 35,791
                    // minutes.
                    notificationBuilder.setLights(ContextCompat.getColor(App.appContext, R.color.colorPrimary),
                            (int) TimeUnit.MINUTES.toMillis(TimerMinutes.workMinutes()), 0);
                }

                if (TimerSettings.isSoundEnabled() && !TimerSettings.isMediaSoundEnabled()) {
                    // The notification sound is set only when media sound is off; the media-sound
                    // case uses MediaPlayer in the cycle-start branch. The URI points at the raw
                    // resource by its id.
                    notificationBuilder.setSound(Uri.parse(String.valueOf(
                            "android.resource://" +
                                    App.appContext.getPackageName() + "/" + R.raw.end_break)));
                }

                updateWorkText(TimerMinutes.workMinutes());

                // Work ends at the cycle start plus the work length: a start at T with 25 minutes
                // fires at T + 1,500,000 ms. The stored cycle start is used, whichever branch set
                // it.
                AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP,
                        (TimerSettings.getCycleStart() + TimeUnit.MINUTES.toMillis(TimerMinutes.workMinutes())),
                        finishWorkPendingIntent);

                // Callers such as FinishWorkService start this service with
                // startForegroundService, so the phase branches must reach startForeground.
                startForeground(16677, notificationBuilder.build());

            } else if (intent.getIntExtra(TimerExtras.PHASE, -1) == 2) {

                // Break phase: restores the filter saved as prev_dnd and removes the key, so a
                // later onDestroy does not restore it a second time.
                if (ApiLevel.supportsNotificationPolicy()) {
                    final int dnd = App.getPrefs().getInt("dnd", 0);
                    final int prevDND = App.getPrefs().getInt("prev_dnd", 0);
                    if (dnd > 0 && prevDND > 0 &&
                            notificationManager.isNotificationPolicyAccessGranted()) {
                        App.getPrefs().edit().remove("prev_dnd").apply();
                        notificationManager.setInterruptionFilter(prevDND);
                    }
                }

                notificationBuilder.setOnlyAlertOnce(false);

                notificationBuilder.setPriority(Notification.PRIORITY_HIGH);

                if (TimerSettings.isLedEnabled()) {
                    // The break LED blinks green, 1,000 ms on and 500 ms off.
                    notificationBuilder.setLights(Color.GREEN, 1000, 500);
                }

                if (TimerSettings.isSoundEnabled() && !TimerSettings.isMediaSoundEnabled()) {
                    notificationBuilder.setSound(Uri.parse(String.valueOf(
                            "android.resource://" +
                                    App.appContext.getPackageName() + "/" + R.raw.end_work)));
                }
                notificationBuilder.setVibrate(TimerSettings.isVibrationEnabled() ?
                        new long[]{0, 250, 100, 250} : new long[0]);

                // Shows the full break length; updateBreakText appends the stored message.
                updateBreakText(TimerMinutes.breakMinutes());

                // The break ends after work plus break, measured from the same cycle start: 25 and
                // 5 minutes from T fires at T + 1,800,000 ms.
                AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP,
                        (TimerSettings.getCycleStart() + TimeUnit.MINUTES
                                .toMillis(TimerMinutes.workMinutes()) + TimeUnit.MINUTES
                                .toMillis(TimerMinutes.breakMinutes())),
                        finishBreakPendingIntent);

                startForeground(16677, notificationBuilder.build());
            }

            // If MINUTES_LEFT is missing it arrives as -1, which still passes the upper-bound
            // check in the reminder methods.
            if (intent.getIntExtra(TimerExtras.REMINDER, -1) == 4) {
                showWorkReminder(intent.getIntExtra(TimerExtras.MINUTES_LEFT, -1));
            } else if (intent.getIntExtra(TimerExtras.REMINDER, -1) == 5) {
                showBreakReminder(intent.getIntExtra(TimerExtras.MINUTES_LEFT, -1));
            } else if (intent.getIntExtra(TimerExtras.REMINDER, -1) == 7) {
                // Refreshes the lights and sound for the current period without changing the text.
                refreshLedAndSound();
            }
        }

        return START_STICKY;
    }

    /**
     * Writes the work title and minutes left into the RemoteViews layout if one exists, or else
     * into the builder's title and text. The plural form is picked from minutesWork. The changes
     * appear only when the builder is next built and posted.
     */
    private static void updateWorkText(final int minutesWork) {
        if (notificationBuilder != null) {
            if (remoteViews != null) {
                remoteViews.setInt(R.id.notification, "setBackgroundColor",
                        ContextCompat.getColor(App.appContext, R.color.colorPrimary));
                remoteViews.setInt(R.id.title, "setTextColor", Color.WHITE);
                remoteViews.setInt(R.id.text2, "setTextColor", Color.WHITE);
                remoteViews.setTextViewText(R.id.title, App.appContext.getString(R.string.work_time));
                remoteViews.setTextViewText(R.id.text2, App.appContext.getString(R.string.of_work_left,
                        minutesWork, App.resources.getQuantityString(R.plurals.minutes, minutesWork)));
            } else {
                notificationBuilder.setContentTitle(App.appContext.getString(R.string.work_time));
                notificationBuilder.setContentText(App.appContext.getString(R.string.of_work_left,
                        minutesWork, App.resources.getQuantityString(R.plurals.minutes, minutesWork)));
            }
        }
    }

    /**
     * The break text ends with either the stored random message or, when custom messages are on,
     * the user's own message preceded by a space.
     */
    private static void updateBreakText(final int minutesBreak) {
        if (notificationBuilder != null) {
            String userMsg;
            if (!App.getPrefs().getBoolean("custom_break_messages", false)) {
                userMsg = App.getPrefs().getString("random_message", "");
            } else {
                userMsg = " " + App.getPrefs().getString("custom_break_user_msg", "");
            }

            if (remoteViews != null) {
                // Break colours invert the work ones: a white background with text in the primary
                // colour.
                remoteViews.setInt(R.id.notification, "setBackgroundColor", Color.WHITE);
                remoteViews.setInt(R.id.title, "setTextColor",
                        ContextCompat.getColor(App.appContext, R.color.colorPrimary));
                remoteViews.setInt(R.id.text2, "setTextColor",
                        ContextCompat.getColor(App.appContext, R.color.colorPrimary));
                remoteViews.setTextViewText(R.id.title,
                        App.appContext.getString(R.string.time_for_a_break));
                remoteViews.setTextViewText(R.id.text2,
                        String.valueOf(App.appContext.getString(R.string.of_break_left, minutesBreak,
                                App.resources.getQuantityString(R.plurals.minutes, minutesBreak))) + userMsg);
            } else {
                notificationBuilder.setContentTitle(App.appContext.getString(R.string.time_for_a_break));
                notificationBuilder.setContentText(String.valueOf(App.appContext
                        .getString(R.string.of_break_left, minutesBreak, App.resources
                                .getQuantityString(R.plurals.minutes, minutesBreak))) + userMsg);
            }
        }
    }

    /**
     * Ignores values above the configured work length and does nothing once onDestroy has nulled
     * the builder.
     */
    private static void showWorkReminder(final int workTimeLeft) {
        if (workTimeLeft <= TimerMinutes.workMinutes() && notificationBuilder != null) {
            updateWorkText(workTimeLeft);
            refreshNotification(true);
        }
    }

    /**
     * Same rule for the break: values above the configured break length are ignored.
     */
    private static void showBreakReminder(final int breakTimeLeft) {
        if (breakTimeLeft <= TimerMinutes.breakMinutes() && notificationBuilder != null) {
            updateBreakText(breakTimeLeft);
            refreshNotification(false);
        }
    }

    /**
     * Requires notificationBuilder to be non-null, which both callers check.
     * setOnlyAlertOnce(true) stops the reminder from sounding or vibrating again. The update is
     * posted only while a display is on; otherwise it waits for the next post.
     */
    private static void refreshNotification(boolean isWork) {
        notificationBuilder.setOnlyAlertOnce(true);
        if (isWork) {
            if (TimerSettings.isLedEnabled()) {
                notificationBuilder.setLights(ContextCompat.getColor(App.appContext, R.color.colorPrimary),
                        (int) TimeUnit.MINUTES.toMillis(TimerMinutes.workMinutes()), 0);
            }
        } else {
            if (TimerSettings.isLedEnabled()) {
                notificationBuilder.setLights(Color.GREEN, 1000, 500);
            }
        }

        if (isScreenOn() && notificationManager != null) {
            notificationManager.notify(
                    16677, notificationBuilder.build());
        }
    }

    /**
     * Reapplies the LED for the period that has minutes left, or turns it off with setLights(0, 0,
     * 0) when LEDs are disabled. If LEDs are enabled but neither period is active, the lights stay
     * as they were.
     */
    private void refreshLedAndSound() {

        if (notificationBuilder != null) {

            final boolean ledEnabled = TimerSettings.isLedEnabled();

            final int currentWorkMinutesLeft = TimerMinutes.workMinutesLeft();
            final int currentBreakMinutesLeft = TimerMinutes.breakMinutesLeft();

            boolean currentlyInWorkPeriod = false;
            boolean currentlyInBreakPeriod = false;

            if (currentWorkMinutesLeft > 0) {
                currentlyInWorkPeriod = true;
            }
            if (!currentlyInWorkPeriod && currentBreakMinutesLeft > 0) {
                currentlyInBreakPeriod = true;
            }

            if (ledEnabled) {
                if (currentlyInWorkPeriod) {
                    App.logError("workPeriod");
                    notificationBuilder.setLights(ContextCompat.getColor(App.appContext,
                            R.color.colorPrimary), (int) TimeUnit.MINUTES.toMillis(TimerMinutes.workMinutes()), 0);
                } else if (currentlyInBreakPeriod) {
                    App.logError("breakPeriod");
                    notificationBuilder.setLights(Color.GREEN, 1000, 500);
                }
            } else {
                App.logError("noLED");
                notificationBuilder.setLights(0, 0, 0);
            }

            // When sound is enabled, the builder's sound is cleared so this refresh posts
            // silently; when sound is disabled, it is left unchanged.
            if (TimerSettings.isSoundEnabled()) {
                notificationBuilder.setSound(null);
            }

            if (isScreenOn() && notificationManager != null) {
                notificationManager.notify(16677, notificationBuilder.build());
            }
        }
    }

    /**
     * Returns true if any display reports a state other than STATE_OFF, such as on or dozing.
     * Returns false when there is no DisplayManager or every display is off.
     */
    private static synchronized boolean isScreenOn() {
        DisplayManager dm = (DisplayManager) App.appContext
                .getSystemService(Context.DISPLAY_SERVICE);
        if (dm != null) {
            Display[] displays = dm.getDisplays();
            for (Display display : displays) {
                if (display.getState() != Display.STATE_OFF) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tears down what onCreate and onStartCommand set up: cancels the notification, restores the
     * saved DND filter, leaves the foreground state, unregisters the screen receiver, cancels the
     * three alarms, clears the cycle start and stops the related services.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onDestroy() {

        if (notificationBuilder != null && notificationManager != null) {
            notificationManager.cancel(16677);

            if (ApiLevel.supportsNotificationPolicy()) {
                // Restores the filter only if a DND filter is configured and a previous one was
                // saved but not yet restored by the break phase.
                if (App.getPrefs().getInt("dnd", 0) != 0
                        && App.getPrefs().getInt("prev_dnd", 0) != 0) {
                    notificationManager.setInterruptionFilter(
                            App.getPrefs().getInt("prev_dnd", 0));
                    App.getPrefs().edit().remove("prev_dnd").apply();
                }
            }
        }
        stopForeground(true);

        this.unregisterReceiver(screenStateReceiver);

        // Nulling these statics makes later calls to the static reminder helpers do nothing.
        notificationBuilder = null;
        notificationManager = null;

        // FLAG_CANCEL_CURRENT cancels the existing PendingIntent with the same request code and
        // target before making a new one; the alarm manager then drops any alarm that matches it.
        tickPendingIntent = PendingIntent.getBroadcast(this, 4660,
                new Intent(this, BroadcastTickWork.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        finishWorkPendingIntent =
                PendingIntent.getBroadcast(this, 9029,
                        new Intent(this, BroadcastFinishWork.class),
                        PendingIntent.FLAG_CANCEL_CURRENT);
        finishBreakPendingIntent =
                PendingIntent.getBroadcast(this, 13398,
                        new Intent(this, BroadcastFinishBreak.class),
                        PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(tickPendingIntent);
        alarmManager.cancel(finishWorkPendingIntent);
        alarmManager.cancel(finishBreakPendingIntent);

        tickPendingIntent = null;
        finishWorkPendingIntent = null;
        finishBreakPendingIntent = null;
        alarmManager = null;

        // The cycle start is cleared after the alarms, so no phase alarm remains scheduled against
        // it.
        TimerSettings.clearCycleStart();

        if (SystemState.isServiceRunning(TimerDaydreamService.class)) {
            stopService(new Intent(this, TimerDaydreamService.class));
        }

        // Enqueued as background work.
        StopWearNotifService.enqueue(this, new Intent(this, StopWearNotifService.class));

        // Uses the same API condition as the cycle-start branch; the reset action is both
        // broadcast and sent to NotifListener.
        if (ApiLevel.supportsNotificationListener() && !ApiLevel.supportsNotificationPolicy()) {
            sendBroadcast(new Intent(resetAnimationsAction));
        }

        if (ApiLevel.supportsNotificationListener() && !ApiLevel.supportsNotificationPolicy()) {
            startService(new Intent(this, NotifListener.class)
                    .setAction(resetAnimationsAction));
        }

        super.onDestroy();
    }
}

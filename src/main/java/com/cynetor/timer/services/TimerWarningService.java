/*
 * Posts the timer alert notification from a background job. enqueue() hands an intent to
 * JobIntentService under a fixed job id. onHandleWork then checks that today's day of the week is
 * enabled in the options and that the CountdownTimer service is not running, and only then shows a
 * notification that opens MainActivity.
 */
package com.cynetor.timer.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.cynetor.timer.R;
import com.cynetor.timer.activities.MainActivity;
import com.cynetor.timer.activities.secondary.OptionsActivity.OptionsDialogFragment;

import java.util.Calendar;

import unnamed.SystemState;

/* The timer alert: on a day the repeat row enables, reminds to start the timer */
public class TimerWarningService extends JobIntentService {

    public static void enqueue(Context context, Intent intent) {
        // JobIntentService expects the same job id on every enqueue for a given service class.
        JobIntentService.enqueueWork(context, TimerWarningService.class, 10011, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (!isDayEnabled(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
                || SystemState.isServiceRunning(CountdownTimer.class)) {
            return;
        }
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for the activity across alerts, and the
        // fixed notification id makes a new alert replace one that is still visible.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManagerCompat.from(this).notify(19208, new NotificationCompat.Builder(this, "timer_warning")
                .setSmallIcon(R.drawable.ic_notif_white)
                .setContentTitle(getString(R.string.timer_alert))
                .setContentText(getString(R.string.timer_alert_message))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    private static boolean isDayEnabled(int day) {
        switch (day) {
            case Calendar.MONDAY:
                return OptionsDialogFragment.isMondayEnabled();
            case Calendar.TUESDAY:
                return OptionsDialogFragment.isTuesdayEnabled();
            case Calendar.WEDNESDAY:
                return OptionsDialogFragment.isWednesdayEnabled();
            case Calendar.THURSDAY:
                return OptionsDialogFragment.isThursdayEnabled();
            case Calendar.FRIDAY:
                return OptionsDialogFragment.isFridayEnabled();
            case Calendar.SATURDAY:
                return OptionsDialogFragment.isSaturdayEnabled();
            // DAY_OF_WEEK runs from 1 to 7 and every other day has its own case, so only Sunday
            // reaches default.
            default:
                return OptionsDialogFragment.isSundayEnabled();
        }
    }
}

/*
 * Handles a timer tick by reading the minutes left in the work and break periods and choosing the
 * active phase. It posts a tick event for that phase. If CountdownTimer is running, it restarts it
 * in the foreground with a reminder code and the minutes left, then updates the wear notification.
 * When neither period has minutes left, it starts a new cycle at the work phase.
 */
package com.cynetor.timer.services;

import android.content.Context;
import android.content.Intent;

import com.cynetor.timer.application.App;

import java.lang.ref.WeakReference;

import unnamed.Analytics;
import unnamed.BreakTickEvent;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.JobIntentService;
import unnamed.SystemState;
import unnamed.TimerExtras;
import unnamed.TimerMinutes;
import unnamed.WearNotifier;
import unnamed.WorkTickEvent;

public class TickWorkService extends JobIntentService {

    public static void enqueue(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, TickWorkService.class, 10001, intent);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onHandleWork(Intent intent) {

        // Both values are read on every tick; zero or less means that period has no time left.
        final int minsWork = TimerMinutes.workMinutesLeft();
        final int minsBreak = TimerMinutes.breakMinutesLeft();

        App.logError("work: " + minsWork);
        App.logError("break: " + minsBreak);

        boolean currentlyInWorkPeriod = false;
        boolean currentlyInBreakPeriod = false;

        // Work takes priority: with minsWork 2 and minsBreak 5 the tick counts as work, while
        // minsWork 0 and minsBreak 3 makes it a break.
        if (minsWork > 0) {
            currentlyInWorkPeriod = true;
        }
        if (!currentlyInWorkPeriod && minsBreak > 0) {
            currentlyInBreakPeriod = true;
        }

        if (currentlyInWorkPeriod) {
            App.eventBus.post(new WorkTickEvent(minsWork));

            /* Only update if the countdown service is running */
            if (SystemState.isServiceRunning(CountdownTimer.class)) {
                Intent i = new Intent(App.appContext, CountdownTimer.class);

                /* Schedule the next tick unless this tick says otherwise */
                if (intent.getExtras() == null ||
                        intent.getIntExtra(TimerExtras.TICK_SOURCE, -1) != 8) {
                    // A missing TICK_SOURCE reads as -1, so any tick without source 8 gets the
                    // alarm extra.
                    i.putExtra(TimerExtras.TICK_ALARM, 6);
                }
                // Reminder 4 marks a work tick; the break branch sends 5 instead.
                i.putExtra(TimerExtras.REMINDER, 4);
                i.putExtra(TimerExtras.MINUTES_LEFT, minsWork);
                ContextCompat.startForegroundService(this, i);

                WearNotifier.updateWork(minsWork);
            }
        } else if (currentlyInBreakPeriod) {
            App.eventBus.post(new BreakTickEvent(minsBreak));

            /* Only update if the countdown service is running */
            if (SystemState.isServiceRunning(CountdownTimer.class)) {
                Intent i = new Intent(App.appContext, CountdownTimer.class);

                // Same rule as the work branch: ticks without extras, or with a source other than
                // 8, request the tick alarm.
                if (intent.getExtras() == null ||
                        intent.getIntExtra(TimerExtras.TICK_SOURCE, -1) != 8) {
                    i.putExtra(TimerExtras.TICK_ALARM, 6);
                }
                i.putExtra(TimerExtras.REMINDER, 5);
                i.putExtra(TimerExtras.MINUTES_LEFT, minsBreak);
                ContextCompat.startForegroundService(this, i);

                WearNotifier.updateBreak(minsBreak);
            }
        } else {
            /* Neither period is running: start a new cycle with a work period */
            Analytics.logEvent(new WeakReference<>(this), "start_cycle");
            Intent i = new Intent(this, CountdownTimer.class);
            // CYCLE_START 3 together with PHASE 1 marks a fresh cycle, whereas FinishBreakService
            // starts the work phase without this extra.
            i.putExtra(TimerExtras.CYCLE_START, 3);
            i.putExtra(TimerExtras.PHASE, 1);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startForegroundService(this, i);
        }
    }
}

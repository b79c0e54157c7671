/*
 * Runs when a break ends: depending on settings it plays an end-of-break sound and triggers a
 * phase alert, then starts the work countdown. Work is queued through enqueue under a fixed job
 * id, and onHandleWork runs on a background thread before handing off to startWorkCountdown. On
 * API levels with notification listener support but no notification policy support, it also sends
 * startWorkAction as a broadcast and to NotifListener.
 */
package com.cynetor.timer.services;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.cynetor.timer.R;
import com.cynetor.timer.application.App;

import java.lang.ref.WeakReference;

import unnamed.Analytics;
import unnamed.ApiLevel;
import android.support.v4.content.ContextCompat;
import unnamed.PhaseAlert;
import android.support.v4.app.JobIntentService;
import unnamed.TimerExtras;
import unnamed.TimerSettings;
import unnamed.WorkStartedEvent;

public class FinishBreakService extends JobIntentService {

    /**
     * Package-prefixed action that NotifListener matches to switch the interruption filter when
     * work starts.
     */
    public static final String startWorkAction =
            String.valueOf(App.appContext.getPackageName() + ".START_WORK");

    public static void enqueue(Context context, Intent intent) {
        // Job id 10010 keeps this queue apart from the ids 10000 and 10001 used by the other
        // services here.
        JobIntentService.enqueueWork(context, FinishBreakService.class, 10010, intent);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onHandleWork(Intent intent) {
        App.logError("break finished");

        if (TimerSettings.isMediaSoundEnabled()) {
            // The player is created on the main thread, so playback and its completion callback do
            // not depend on the background worker thread.
            App.mainHandler.post(() -> {
                MediaPlayer mp = MediaPlayer.create(App.appContext, R.raw.end_break);
                mp.start();
                // Releasing on completion frees the player once the sound has finished.
                mp.setOnCompletionListener(mp1 -> mp.release());
            });
        }

        if (TimerSettings.isPhaseAlertEnabled()) PhaseAlert.trigger();

        startWorkCountdown();
    }

    private void startWorkCountdown() {
        Intent i = new Intent(this, CountdownTimer.class);
        // Phase 1 is the work phase, the same value TickWorkService sets when it begins a new
        // cycle.
        i.putExtra(TimerExtras.PHASE, 1);
        ContextCompat.startForegroundService(this, i);

        App.eventBus.post(new WorkStartedEvent());

        if (ApiLevel.supportsNotificationListener() && !ApiLevel.supportsNotificationPolicy()) {
            sendBroadcast(new Intent(startWorkAction));
        }

        if (ApiLevel.supportsNotificationListener() && !ApiLevel.supportsNotificationPolicy()) {
            startService(new Intent(this, NotifListener.class)
                    .setAction(startWorkAction));
        }

        Analytics.logEvent(new WeakReference<>(this), "break_count");
    }
}

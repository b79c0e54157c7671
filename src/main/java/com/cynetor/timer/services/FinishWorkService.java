/*
 * Handles the end of a work period as queued background work. It plays the end sound, picks a
 * random break message, switches CountdownTimer into its break phase, records the finished cycle,
 * and awards goals and achievements. The message is stored in prefs under random_message, which
 * CountdownTimer's break text reads, so it is written before the phase-2 intent is sent. After the
 * cycle record is written, the day, week and month counts decide which goal notifications appear.
 */
package com.cynetor.timer.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.cynetor.timer.R;
import com.cynetor.timer.activities.secondary.ShareActivity;
import com.cynetor.timer.application.App;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import java.lang.ref.WeakReference;
import java.util.Random;

import unnamed.Analytics;
import unnamed.ApiLevel;
import unnamed.BreakStartedEvent;
import android.support.v4.content.ContextCompat;
import unnamed.CycleRecord;
import unnamed.CycleStats;
import unnamed.Database;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import unnamed.PhaseAlert;
import android.support.v4.app.JobIntentService;
import unnamed.StatsRepository;
import unnamed.TimerExtras;
import unnamed.TimerSettings;

public class FinishWorkService extends JobIntentService {

    /**
     * Built when the class loads, from App.appContext; it is broadcast and sent to NotifListener
     * when the break begins.
     */
    public static final String startBreakAction =
            String.valueOf(App.appContext.getPackageName() + ".START_BREAK");

    /**
     * Job id 10100 ties every enqueued intent to this service; the intents queue and run one at a
     * time on a background thread.
     */
    public static void enqueue(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, FinishWorkService.class, 10100, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {

        App.logError("work finished");

        if (TimerSettings.isMediaSoundEnabled()) {
            // Played on the main thread; the player releases itself when playback completes.
            App.mainHandler.post(() -> {
                MediaPlayer mp = MediaPlayer.create(App.appContext, R.raw.end_work);
                mp.start();
                mp.setOnCompletionListener(mp1 -> mp.release());
            });
        }

        if (TimerSettings.isPhaseAlertEnabled()) PhaseAlert.trigger();

        // An empty array would make nextInt throw, so the array must hold at least one message.
        String[] messages = App.resources.getStringArray(R.array.random_messages);

        App.getPrefs().edit().putString("random_message",
                messages[new Random().nextInt(messages.length)]).apply();

        // Starts CountdownTimer's break phase as a foreground service; its phase-2 branch calls
        // startForeground as this start requires.
        Intent i = new Intent(this, CountdownTimer.class);
        i.putExtra(TimerExtras.PHASE, 2);
        ContextCompat.startForegroundService(this, i);

        App.eventBus.post(new BreakStartedEvent());

        if (ApiLevel.supportsNotificationListener() && !ApiLevel.supportsNotificationPolicy()) {
            sendBroadcast(new Intent(startBreakAction));
        }

        if (ApiLevel.supportsNotificationListener() && !ApiLevel.supportsNotificationPolicy()) {
            startService(new Intent(this, NotifListener.class)
                    .setAction(startBreakAction));
        }

        Analytics.logEvent(new WeakReference<>(this), "work_count");

        /* Record the finished cycle, keyed by the current time */
        try (Database realm = Database.getDefaultInstance()) {
            // The try-with-resources closes the Database after the transaction. The record's
            // primary key is the current time in ms.
            realm.executeTransaction(transactionRealm ->
                    transactionRealm.createObject(CycleRecord.class, System.currentTimeMillis()));
        }

        // Read after the record is committed, so the counts include this cycle.
        final CycleStats stats = StatsRepository.getInstance().getStats();

        // Each goal fires only on the cycle that brings its count to exactly 8, 40 or 160; later
        // cycles pass the goal without notifying again.
        if (stats.getDayCount() == 8) {
            showGoalNotification(R.string.goal_cycles_day_completed_title,
                    R.string.goal_cycles_day_completed_summary,
                    R.string.share_msg_day, R.drawable.medal1, 8);
        }
        if (stats.getWeekCount() == 40) {
            showGoalNotification(R.string.goal_cycles_week_completed_title,
                    R.string.goal_cycles_week_completed_summary,
                    R.string.share_msg_week, R.drawable.medal2, 40);
        }
        if (stats.getMonthCount() == 160) {
            showGoalNotification(R.string.goal_cycles_month_completed_title,
                    R.string.goal_cycles_month_completed_summary,
                    R.string.share_msg_month, R.drawable.medal3, 160);
        }

        final GoogleSignInAccount signInAccount =
                GoogleSignIn.getLastSignedInAccount(App.appContext);

        // Achievements are updated only for a signed-in Google account: one unlock and three
        // increments of 1.
        if (signInAccount != null) {
            Games.getAchievementsClient(App.appContext, signInAccount).unlock("YOUR_ACHIEVEMENT_ID_1");
            Games.getAchievementsClient(App.appContext, signInAccount).increment("YOUR_ACHIEVEMENT_ID_2", 1);
            Games.getAchievementsClient(App.appContext, signInAccount).increment("YOUR_ACHIEVEMENT_ID_3", 1);
            Games.getAchievementsClient(App.appContext, signInAccount).increment("YOUR_ACHIEVEMENT_ID_4", 1);
        }
    }

    /**
     * Posts a dismissible goal notification with a share action. The notification id and the
     * PendingIntent request code both use cycles, so the 8, 40 and 160 goals each keep their own
     * notification and share intent. FLAG_UPDATE_CURRENT refreshes the extras when a goal repeats.
     */
    private void showGoalNotification(final int titleRes,
                                      final int summaryRes,
                                      final int shareMsgRes,
                                      final int iconRes,
                                      final int cycles) {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.setBigContentTitle(App.appContext.getString(titleRes));
        notificationStyle.bigText(App.appContext.getString(summaryRes));

        Intent shareIntent = new Intent(this, ShareActivity.class);
        Bundle extras = new Bundle();
        // ShareActivity receives the share message and the cycle count as extras.
        extras.putString("shareMsg", App.appContext.getString(shareMsgRes));
        extras.putInt("cycles", cycles);
        shareIntent.putExtras(extras);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, cycles, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationManager.notify(
                cycles,
                new NotificationCompat.Builder(App.appContext, "goals_notif")
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.ic_thumb_up_white_24dp)
                        .setLargeIcon(BitmapFactory.decodeResource(App.resources, iconRes))
                        .setColor(ContextCompat.getColor(App.appContext, R.color.colorPrimary))
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentTitle(App.appContext.getString(titleRes))
                        .setContentText(App.appContext.getString(summaryRes))
                        .setStyle(notificationStyle)
                        .addAction(R.drawable.ic_share_white_24dp, App.appContext.getString(R.string.share_title),
                                pendingIntent)
                        .build()
        );
    }
}

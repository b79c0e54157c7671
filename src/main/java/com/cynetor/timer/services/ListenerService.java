/*
 * Reacts to messages and data item changes delivered through its WearListenerService base. A
 * "/start_work" message starts the CountdownTimer service in the foreground and "/stop_work" stops
 * it, each posting a matching event on App.eventBus. A data item at "/update_notification"
 * rebuilds and posts one notification under a fixed id, choosing background and vibration from its
 * work and break flags and minute count, while "/stop_notification" cancels it; both paths keep
 * the "started_timer" preference in step. One static builder, created in onCreate and cleared in
 * onDestroy, is reused by every update.
 */
package com.cynetor.timer.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;

import com.cynetor.timer.R;
import com.cynetor.timer.application.App;

import unnamed.DataChange;
import unnamed.DataChanges;
import unnamed.DataMapEntry;
import unnamed.StartWorkFromWearEvent;
import unnamed.StopWorkFromWearEvent;
import unnamed.TimerExtras;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;
import unnamed.WearListenerService;

public class ListenerService extends WearListenerService {
    /**
     * A fixed id makes each update replace the previous notification and lets the stop path cancel
     * it.
     */
    private static final int WEAR_NOTIFICATION_ID = 2328902;
    /**
     * Null before onCreate and after onDestroy, so onDataChanged depends on onCreate having run;
     * setLocalOnly keeps the notification from being bridged to other devices.
     */
    private static NotificationCompat.Builder notificationBuilder;

    @Override
    public void onCreate() {
        super.onCreate();

        notificationBuilder = new NotificationCompat.Builder(this)
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLocalOnly(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationBuilder = null;
    }

    /* The phone's side of the link: the watch's buttons start and stop the phone's timer */
    @Override
    public void onMessageReceived(String path) {
        if (path.equals("/start_work")) {
            Intent intent = new Intent(this, CountdownTimer.class);
            intent.putExtra(TimerExtras.CYCLE_START, 3);
            intent.putExtra(TimerExtras.PHASE, 1);
            // startForegroundService is needed to start a service from the background on newer
            // Android releases, which then require the started service to call startForeground
            // promptly.
            ContextCompat.startForegroundService(this, intent);
            App.eventBus.post(new StartWorkFromWearEvent());
        } else if (path.equals("/stop_work")) {
            // Stops the timer service whether or not it is running; paths other than these two are
            // ignored.
            stopService(new Intent(this, CountdownTimer.class));
            App.eventBus.post(new StopWorkFromWearEvent());
        }
    }

    @Override
    public void onDataChanged(DataChanges dataEvents) {

        for (int i = 0; i < dataEvents.getCount(); i++) {
            DataChange event = dataEvents.get(i);
            // only events of type 1 (data item changed) are handled
            if(event.getType() != 1) {
                continue;
            }

            if(event.getDataItem().getUri().getPath().equals("/update_notification")) {
                DataMapEntry dataMap = DataMapEntry.fromDataItem(event.getDataItem());
                String title = dataMap.getDataMap().getString("title");
                String body = dataMap.getDataMap().getString("summary");
                boolean isWork = dataMap.getDataMap().getBoolean("work", false);
                // Both flags default to false when the key is absent, which leaves the
                // notification without a background image.
                boolean isBreak = dataMap.getDataMap().getBoolean("break", false);
                int progress = dataMap.getDataMap().getInt("minutes");

                notificationBuilder.setContentTitle(title)
                        .setContentText(body);

                NotificationCompat.WearableExtender wearable = new NotificationCompat.WearableExtender();

                // Request code 0 with FLAG_UPDATE_CURRENT makes every update reuse the same
                // PendingIntent for ActionStorkWork.
                PendingIntent cancelPendingIntent = PendingIntent.getService(this, 0, new Intent(this, ActionStorkWork.class), PendingIntent.FLAG_UPDATE_CURRENT);
                wearable.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_settings_backup_restore_white_48dp, App.appContext.getString(android.R.string.cancel), cancelPendingIntent).build());

                // Reset on every update because the builder is shared: a work update at minute 52
                // sets vibration, and without this reset a later update at minute 53 would vibrate
                // again.
                notificationBuilder.setDefaults(0);
                if(isWork || isBreak) {
                    // When both flags are true the work image wins.
                    wearable.setBackground(BitmapFactory.decodeResource(App.resources, isWork ? R.drawable.illo_work : R.drawable.illo_rest));

                    // extra defaults at minute 52 of work or minute 17 of a break
                    if(isWork && progress == 52
                            || isBreak && progress == 17) {
                        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                    }
                }

                notificationBuilder.extend(wearable);

                NotificationManagerCompat.from(this).notify(WEAR_NOTIFICATION_ID, notificationBuilder.build());

                // Marks the timer as started even without a tap on the action button, so
                // WearMainActivity's onResume restores the pulse state.
                if(!App.getPrefs().getBoolean("started_timer", false)) {
                    App.getPrefs().edit().putBoolean("started_timer", true).apply();
                }
            } else if(event.getDataItem().getUri().getPath().equals("/stop_notification")) {
                NotificationManagerCompat.from(this).cancel(WEAR_NOTIFICATION_ID);
                // Cleared so the next resume of the activity shows the action button instead of
                // the pulse.
                App.getPrefs().edit().putBoolean("started_timer", false).apply();
            }
        }
    }
}

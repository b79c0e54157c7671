/*
 * Handles the broadcast sent after this app is updated. It restores the interruption filter or
 * resets animations, depending on the platform level. It then runs the migrations and queues the
 * service that stops wear notifications.
 */
package com.cynetor.timer.broadcasts;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynetor.timer.application.App;
import com.cynetor.timer.services.CountdownTimer;
import com.cynetor.timer.services.NotifListener;
import com.cynetor.timer.services.StopWearNotifService;

import unnamed.ApiLevel;
import unnamed.Migrations;

public class PackageReplaced extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any other action, or an intent with no action, is ignored.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED))
        {
            if (ApiLevel.supportsNotificationPolicy())
            {
                NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mgr != null && mgr.isNotificationPolicyAccessGranted())
                {
                    // A restore happens only when both "dnd" and "prev_dnd" hold a real filter.
                    // For example, with prev_dnd set to INTERRUPTION_FILTER_ALL, the filter
                    // returns to ALL and prev_dnd is removed, so a later update cannot restore it
                    // again. The "dnd" key is left in place.
                    if (ApiLevel.supportsNotificationPolicy() && App.getPrefs().getInt("dnd", NotificationManager.INTERRUPTION_FILTER_UNKNOWN) != NotificationManager.INTERRUPTION_FILTER_UNKNOWN
                            && App.getPrefs().getInt("prev_dnd", NotificationManager.INTERRUPTION_FILTER_UNKNOWN) != NotificationManager.INTERRUPTION_FILTER_UNKNOWN)
                    {
                        mgr.setInterruptionFilter(App.getPrefs().getInt("prev_dnd", NotificationManager.INTERRUPTION_FILTER_UNKNOWN));
                        App.getPrefs()
                           .edit()
                           .remove("prev_dnd")
                           .apply();
                    }
                }
            } else
            {
                // On platforms without notification policy, NotifListener is started with the
                // reset-animations action instead.
                context.startService(new Intent(context, NotifListener.class).setAction(CountdownTimer.resetAnimationsAction));
            }
            // This runs on every platform level, and only after the notification handling above.
            Migrations.runMigrations();
            StopWearNotifService.enqueue(context, new Intent(context, StopWearNotifService.class));
        }

    }
}

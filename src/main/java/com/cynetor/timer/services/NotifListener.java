/*
 * Switches the device interruption filter as phases change, but only on API levels where
 * FinishBreakService sends its action here. On startWorkAction it saves the current filter and
 * applies the stored "dnd" choice. On startBreakAction or resetAnimationsAction it restores the
 * saved filter.
 */
package com.cynetor.timer.services;

import android.content.Intent;
import android.service.notification.NotificationListenerService;

import com.cynetor.timer.application.App;

import unnamed.ApiLevel;

public class NotifListener extends NotificationListenerService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is expected because START_STICKY restarts come with no intent.
        if (ApiLevel.supportsNotificationListener() && !ApiLevel.supportsNotificationPolicy()
                && intent != null && intent.getAction() != null) {

            if (intent.getAction().equals(FinishBreakService.startWorkAction)) {
                // The user's own filter is saved before it is overridden so a break can restore
                // it; both reads fall back to 0 if the key is missing.
                App.getPrefs().edit().putInt("prev_dnd", getCurrentInterruptionFilter()).apply();
                requestInterruptionFilter(App.getPrefs().getInt("dnd", 0));
            } else if (intent.getAction().equals(FinishWorkService.startBreakAction) ||
                    intent.getAction().equals(CountdownTimer.resetAnimationsAction)) {
                requestInterruptionFilter(App.getPrefs().getInt("prev_dnd", 0));
            }
        }

        return START_STICKY;
    }
}

/*
 * Stops the timer on the service's worker thread: sends "/stop_work" through PhoneMessenger, posts
 * a TimerStoppedEvent, then clears the started_timer preference.
 */
package com.cynetor.timer.services;

import android.app.IntentService;
import android.content.Intent;

import com.cynetor.timer.application.App;

import org.greenrobot.eventbus.EventBus;
import unnamed.PhoneMessenger;
import unnamed.TimerStoppedEvent;

public class ActionStorkWork extends IntentService {

    public ActionStorkWork() {
        super(ActionStorkWork.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PhoneMessenger.send("/stop_work");
        EventBus.getDefault().post(new TimerStoppedEvent());
        // apply writes the preference asynchronously, without blocking.
        App.getPrefs().edit().putBoolean("started_timer", false).apply();
    }
}

/*
 * Job service, id 10000, that clears the wear notification whenever its queued work runs, whatever
 * the intent holds.
 */
package com.cynetor.timer.services;

import android.content.Context;
import android.content.Intent;

import android.support.v4.app.JobIntentService;
import unnamed.WearNotifier;

public class StopWearNotifService extends JobIntentService {

    public static void enqueue(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, StopWearNotifService.class, 10000, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        WearNotifier.clear();
    }
}

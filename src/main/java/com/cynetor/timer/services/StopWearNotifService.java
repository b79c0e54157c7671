package com.cynetor.timer.services;

import android.content.Context;
import android.content.Intent;

import unnamed.QueuedWorkService;
import unnamed.WearNotifier;

public class StopWearNotifService extends QueuedWorkService {

    public static void enqueue(Context context, Intent intent) {
        QueuedWorkService.enqueueWork(context, StopWearNotifService.class, 10000, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        WearNotifier.clear();
    }
}

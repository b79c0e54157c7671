/*
 * Posts a ResetAnimationsEvent to the app event bus, then releases any wake lock held for this
 * intent through completeWakefulIntent.
 */
package com.cynetor.timer.broadcasts;

import android.content.Context;
import android.content.Intent;

import com.cynetor.timer.application.App;

import unnamed.ResetAnimationsEvent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class ResetAnimationsBroadcast extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent i)
    {
        App.eventBus.post(new ResetAnimationsEvent());
        WakefulBroadcastReceiver.completeWakefulIntent(i);
    }
}

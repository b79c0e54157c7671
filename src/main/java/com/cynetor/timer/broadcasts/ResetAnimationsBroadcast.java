package com.cynetor.timer.broadcasts;

import android.content.Context;
import android.content.Intent;

import com.cynetor.timer.application.App;

import unnamed.ResetAnimationsEvent;
import unnamed.WakeReceiver;

public class ResetAnimationsBroadcast extends WakeReceiver
{
    @Override
    public void onReceive(Context context, Intent i)
    {
        App.eventBus.d(new ResetAnimationsEvent());
        WakeReceiver.completeWakefulIntent(i);
    }
}

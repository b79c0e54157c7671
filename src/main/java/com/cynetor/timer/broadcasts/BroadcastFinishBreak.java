/*
 * Hands each received intent, unchanged, to FinishBreakService.enqueue, so onReceive does nothing
 * but that single call.
 */
package com.cynetor.timer.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynetor.timer.services.FinishBreakService;

public class BroadcastFinishBreak extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        FinishBreakService.enqueue(context, intent);
    }
}

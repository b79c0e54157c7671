/*
 * Receives battery broadcasts on the application context, keeps the latest ACTION_BATTERY_CHANGED
 * intent to answer plug-state queries, and posts each received action to the app event bus as a
 * BatteryEvent.
 */
package com.cynetor.timer.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.cynetor.timer.application.App;

import unnamed.BatteryEvent;

public class Battery extends BroadcastReceiver
{
    /**
     * Plug queries read this, so it must be set by the constructor or a first battery-changed
     * broadcast before they are called.
     */
    private Intent i;
    private final IntentFilter filter;

    public Battery()
    {
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
    }

    public Battery(Intent i)
    {
        this.i = i;
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Low and okay intents are posted but not cached.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) this.i = intent;
        App.eventBus.post(new BatteryEvent(intent.getAction()));
    }

    public boolean isPlugged()
    {
        // Any other value, including -1, counts as unplugged.
        return isPluggedAc() || isPluggedUsb() || isPluggedWireless();
    }

    public boolean isPluggedAc()
    {
        return getPluggedState() == BatteryManager.BATTERY_PLUGGED_AC;
    }

    public boolean isPluggedUsb()
    {
        return getPluggedState() == BatteryManager.BATTERY_PLUGGED_USB;
    }

    public boolean isPluggedWireless()
    {
        return getPluggedState() == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    public int getPluggedState()
    {
        // Gives -1 when the cached intent lacks the extra.
        return i.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }

    public void register()
    {
        App.appContext.registerReceiver(this, filter);
    }

    public void unregister()
    {
        // Needs an earlier register call on this instance.
        App.appContext.unregisterReceiver(this);
    }
}

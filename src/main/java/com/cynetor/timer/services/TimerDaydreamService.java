/*
 * Shows the minutes left of the running period while the daydream is on screen. The first value
 * comes from TimerMinutes and later ones from tick events on the app's event bus, which the
 * service listens to only between attach and detach.
 */
package com.cynetor.timer.services;

import android.service.dreams.DreamService;
import android.widget.TextView;

import com.cynetor.timer.R;
import com.cynetor.timer.application.App;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BreakTickEvent;
import unnamed.TimerMinutes;
import unnamed.WorkTickEvent;

/* Daydream showing the minutes left of the running work or break period. */
public class TimerDaydreamService extends DreamService {

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setContentView(R.layout.daydream);
        int workMinutes = TimerMinutes.workMinutesLeft();
        // Zero work minutes left means work has ended, so the break is shown. With 52 work and 17
        // break minutes and a cycle started 60 minutes ago, work gives 0 and the break gives
        // min(17, 69 − 60) = 9.
        if (workMinutes > 0) {
            show(R.string.of_work_left, workMinutes);
        } else {
            show(R.string.of_break_left, TimerMinutes.breakMinutesLeft());
        }
        App.eventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        App.eventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkTick(WorkTickEvent event) {
        show(R.string.of_work_left, event.getTime());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBreakTick(BreakTickEvent event) {
        show(R.string.of_break_left, event.getTime());
    }

    private void show(int stringRes, int minutes) {
        TextView view = findViewById(R.id.daydream_minutes);
        view.setText(getString(stringRes, minutes, getResources().getQuantityString(R.plurals.minutes, minutes)));
    }
}

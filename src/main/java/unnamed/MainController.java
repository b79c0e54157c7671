/*
 * Stores the alert's hour and minute in the shared prefs, 9:00 when unset, and sets or cancels a
 * daily wake-up alarm that broadcasts to BroadcastTimerWarning.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cynetor.timer.application.App;
import com.cynetor.timer.broadcasts.BroadcastTimerWarning;

import java.util.Calendar;

/* The timer alert: a daily reminder to start the timer at a set time */
public class MainController {

    public AlertScheduler.AlertTime getAlertTime() {
        return new AlertScheduler.AlertTime(App.getPrefs().getInt("alert_hour", 9), App.getPrefs().getInt("alert_minute", 0));
    }

    public void setAlertTime(AlertScheduler.AlertTime time) {
        // Saving a time does not move an alarm that is already set; setAlertEnabled(true) must run
        // afterwards to reschedule it.
        App.getPrefs().edit().putInt("alert_hour", time.hour).putInt("alert_minute", time.minute).apply();
    }

    public void setAlertEnabled(boolean enabled) {
        AlarmManager alarmManager = (AlarmManager) App.appContext.getSystemService(Context.ALARM_SERVICE);
        // The same request code and intent give a PendingIntent that matches the one set before,
        // which lets cancel() remove it.
        PendingIntent alert = PendingIntent.getBroadcast(App.appContext, 7394,
                new Intent(App.appContext, BroadcastTimerWarning.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (!enabled) {
            alarmManager.cancel(alert);
            return;
        }
        AlertScheduler.AlertTime time = getAlertTime();
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, time.hour);
        next.set(Calendar.MINUTE, time.minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time not later than now moves to tomorrow: at 10:30 with an alert at 9:00, the first
        // alarm falls at 9:00 tomorrow and then repeats every day.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alert);
    }
}

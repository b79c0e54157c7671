/*
 * Stores one cycle record per day for the last forty days, starting now, and checks the three
 * counts the statistics screen shows. The expected values follow from today's position: one for
 * today, today's place in the locale's week for the week, and the day of the month for the month.
 * Forty days always reach back past the first of the month.
 */
package com.cynetor.timer.activities;

import android.app.Activity;
import android.widget.TextView;

import com.cynetor.timer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import unnamed.CycleRecord;
import unnamed.Database;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    // Job 9: today's, this week's and this month's recorded cycles
    @Test
    public void counts() {
        Calendar day = Calendar.getInstance();
        // Days since the week's first day, plus today. For example, Wednesday (4) with Monday
        // first (2) gives (4-2+7)%7+1 = 3.
        int week = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7 + 1;
        int month = day.get(Calendar.DAY_OF_MONTH);
        try (Database db = Database.getDefaultInstance()) {
            db.executeTransaction(d -> {
                // The first record keeps the current time, and each later one is a day earlier.
                for (int i = 0; i < 40; i++, day.add(Calendar.DAY_OF_MONTH, -1)) {
                    d.createObject(CycleRecord.class, day.getTimeInMillis());
                }
            });
        }
        ActivityController<StatsActivity> c = Robolectric.buildActivity(StatsActivity.class).setup();
        Activity a = c.get();
        assertEquals("Today: 1", ((TextView) a.findViewById(R.id.stats_day)).getText().toString());
        assertEquals("This week: " + week, ((TextView) a.findViewById(R.id.stats_week)).getText().toString());
        assertEquals("This month: " + month, ((TextView) a.findViewById(R.id.stats_month)).getText().toString());
        c.destroy();
    }
}

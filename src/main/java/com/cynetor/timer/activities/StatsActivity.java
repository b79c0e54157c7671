/*
 * Inflates the stats layout and fills its three text views from one CycleStats snapshot taken from
 * the repository singleton.
 */
package com.cynetor.timer.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.cynetor.timer.R;

import unnamed.BaseActivity;
import unnamed.CycleStats;
import unnamed.StatsRepository;

/* Shows the cycles completed today, this week and this month. */
public class StatsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        // The stats are read once in onCreate, so the counts stay as shown until the activity is
        // created again; each string resource formats its count as an argument.
        CycleStats stats = StatsRepository.getInstance().getStats();
        TextView day = findViewById(R.id.stats_day);
        TextView week = findViewById(R.id.stats_week);
        TextView month = findViewById(R.id.stats_month);
        day.setText(getString(R.string.stats_day, stats.getDayCount()));
        week.setText(getString(R.string.stats_week, stats.getWeekCount()));
        month.setText(getString(R.string.stats_month, stats.getMonthCount()));
    }
}

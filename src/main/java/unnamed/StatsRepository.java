/*
 * Computes three counts of completed cycles in one pass over the stored records: since local
 * midnight, since the start of the current calendar week, and since the first of the month. The
 * three boundaries are derived in turn from one Calendar. Each record's timestamp is then compared
 * against all three, so a cycle from today counts in all three totals.
 */
package unnamed;

import java.util.Calendar;

/* Counts the recorded cycles of today, this calendar week and this month */
public class StatsRepository {
    private static final StatsRepository instance = new StatsRepository();

    public static StatsRepository getInstance() {
        return instance;
    }

    public CycleStats getStats() {
        final Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        final long dayStart = day.getTimeInMillis();
        // Steps back to the locale's first day of the week. For example, Thursday (5) with Sunday
        // first (1) gives (5-1+7)%7 = 4 days back. The +7 keeps the result non-negative: Sunday
        // (1) with Monday first (2) gives (1-2+7)%7 = 6.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        final long weekStart = day.getTimeInMillis();
        // Goes back to today's midnight, because the week step may have moved into the previous
        // month.
        day.setTimeInMillis(dayStart);
        day.set(Calendar.DAY_OF_MONTH, 1);
        final long monthStart = day.getTimeInMillis();

        int dayCount = 0, weekCount = 0, monthCount = 0;
        try (Database database = Database.getDefaultInstance()) {
            QueryResults cycles = database.where(CycleRecord.class).findAll();
            for (int i = 0; i < cycles.size(); i++) {
                CycleRecord cycle = cycles.get(i);
                if (cycle.isCompleted()) {
                    if (cycle.getTimestamp() >= dayStart) dayCount++;
                    if (cycle.getTimestamp() >= weekStart) weekCount++;
                    if (cycle.getTimestamp() >= monthStart) monthCount++;
                }
            }
        }
        return new CycleStats(dayCount, weekCount, monthCount);
    }
}

/*
 * An immutable snapshot of three counts, set once by the constructor with no checks; StatsActivity
 * reads it once per creation, so later cycles need a new instance.
 */
package unnamed;

/* The completed cycles of today, this week and this month */
public class CycleStats {
    private final int dayCount;
    private final int weekCount;
    private final int monthCount;

    public CycleStats(int dayCount, int weekCount, int monthCount) {
        this.dayCount = dayCount;
        this.weekCount = weekCount;
        this.monthCount = monthCount;
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public int getMonthCount() {
        return monthCount;
    }
}

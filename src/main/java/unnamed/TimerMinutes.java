package unnamed;

import java.util.concurrent.TimeUnit;

/* The lengths of the periods and the whole minutes left of each */
public final class TimerMinutes {

    public static int workMinutes() {
        return TimerSettings.getWorkMinutes();
    }

    public static int breakMinutes() {
        return TimerSettings.getBreakMinutes();
    }

    public static int workMinutesLeft() {
        return Math.max(0, workMinutes() - minutesSinceCycleStart());
    }

    /* The break has its full length left while work runs */
    public static int breakMinutesLeft() {
        return Math.max(0, Math.min(breakMinutes(), workMinutes() + breakMinutes() - minutesSinceCycleStart()));
    }

    private static int minutesSinceCycleStart() {
        final long start = TimerSettings.getCycleStart();
        return start == 0 ? 0 : (int) TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - start);
    }
}

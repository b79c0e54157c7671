/*
 * Shared intent extra keys. Sender and reader must use the same constant, since a key that differs
 * reads as absent.
 */
package unnamed;

/* The intent extra keys the timer's services read */
public final class TimerExtras {
    public static final String CYCLE_START = "cycle_start";
    public static final String TICK_ALARM = "tick_alarm";
    public static final String PHASE = "phase";
    public static final String REMINDER = "reminder";
    public static final String MINUTES_LEFT = "minutes_left";
    public static final String TICK_SOURCE = "tick_source";
}

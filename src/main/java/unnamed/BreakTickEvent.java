package unnamed;

/* A minute's tick: the minutes left of the running period */
public class BreakTickEvent {
    private final int time;

    public BreakTickEvent(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}

package unnamed;

/* A minute's tick: the minutes left of the running period */
public class WorkTickEvent {
    private final int time;

    public WorkTickEvent(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}

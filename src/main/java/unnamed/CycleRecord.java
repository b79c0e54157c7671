/*
 * An immutable pair of a timestamp and a completed flag, both final and set only by the
 * constructor.
 */
package unnamed;

/* One finished work period, keyed by its timestamp */
public class CycleRecord {
    private final long timestamp;
    private final boolean completed;

    public CycleRecord(long timestamp, boolean completed) {
        this.timestamp = timestamp;
        this.completed = completed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isCompleted() {
        return completed;
    }
}

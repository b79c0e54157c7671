/* Stand-in for the Wear data layer's DataEventBuffer: the changes delivered together. */
package unnamed;

public class DataChanges {
    private final DataChange[] changes;

    public DataChanges(DataChange... changes) {
        this.changes = changes;
    }

    public int getCount() {
        return changes.length;
    }

    public DataChange get(int i) {
        return changes[i];
    }
}

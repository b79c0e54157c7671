/* Stand-in for Realm's RealmResults: the records a query found. */
package unnamed;

import java.util.List;

public class QueryResults {
    private final List<CycleRecord> records;

    QueryResults(List<CycleRecord> records) {
        this.records = records;
    }

    public int size() {
        return records.size();
    }

    public CycleRecord get(int i) {
        return records.get(i);
    }
}

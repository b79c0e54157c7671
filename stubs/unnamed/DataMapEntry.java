/* Stand-in for the Wear data layer's DataMapItem: the data map of an item. */
package unnamed;

import android.os.Bundle;

public class DataMapEntry {
    private final Bundle dataMap;

    private DataMapEntry(Bundle dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapEntry fromDataItem(DataChange item) {
        return new DataMapEntry(item.data);
    }

    public Bundle getDataMap() {
        return dataMap;
    }
}

/* Stand-in for the Wear data layer's DataEvent and DataItem: a change that carries its item. */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public class DataChange {
    private final int type;
    private final Uri uri;
    final Bundle data;

    public DataChange(int type, Uri uri, Bundle data) {
        this.type = type;
        this.uri = uri;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /**
     * The change is its own item here.
     */
    public DataChange getDataItem() {
        return this;
    }

    public Uri getUri() {
        return uri;
    }
}

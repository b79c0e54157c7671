/* Stand-in for GoogleApiAvailability: this stand-in is the services, so they are available (0, SUCCESS). */
package unnamed;

import android.content.Context;

public class PlayServicesChecker {
    private static final PlayServicesChecker instance = new PlayServicesChecker();

    public static PlayServicesChecker getInstance() {
        return instance;
    }

    public int checkAvailability(Context context) {
        return 0;
    }
}

/*
 * True only for portrait; landscape and an undefined orientation both give false.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/* Facts about the screen. */
public class ScreenInfo {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}

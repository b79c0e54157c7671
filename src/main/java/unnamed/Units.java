/*
 * Multiplies by the display density without rounding, so 8 dp gives 16 px at density 2.
 */
package unnamed;

import android.content.Context;

/* Unit conversions. */
public class Units {

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

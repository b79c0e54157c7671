/*
 * Recolours a drawable in place from a colour resource. mutate() keeps the filter off other
 * drawables that share the same resource state, and SRC_IN keeps the shape's alpha while replacing
 * its colour.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.cynetor.timer.application.App;

/* Tints a drawable with a colour resource. */
public class DrawableTint {

    public static void tint(Drawable drawable, @ColorRes int color) {
        drawable.mutate().setColorFilter(ContextCompat.getColor(App.appContext, color), PorterDuff.Mode.SRC_IN);
    }
}

/*
 * showFab posts the fab's show() to run on its handler after delayMs. animateCount steps the text
 * through integers from one value to the other over 400 ms, one value per animation frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.support.design.widget.FloatingActionButton;
import android.widget.TextView;

/* Small view animations of the main screen. */
public class Animations {

    public static void showFab(FloatingActionButton fab, long delayMs) {
        fab.postDelayed(fab::show, delayMs);
    }

    public static void animateCount(TextView view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(400);
        animator.addUpdateListener(a -> view.setText(String.valueOf(a.getAnimatedValue())));
        animator.start();
    }
}

/*
 * Drives a two-state watch screen: tapping the action button sends "/start_work" through
 * PhoneMessenger off the main thread, then swaps the button for a fading pulse image plus a reset
 * button, and reset sends "/stop_work" and swaps back. The boolean preference "started_timer"
 * records which state is current; the click handlers write it and onResume reads it to rebuild the
 * pulse state. A TimerStoppedEvent, delivered on the main thread while the activity is registered
 * with the default EventBus between onStart and onStop, also returns the screen to the action
 * state. The pulseAnimator field is shared by the pulse, transition and lifecycle methods.
 */
package com.cynetor.timer.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Outline;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynetor.timer.R;
import com.cynetor.timer.application.App;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AsyncTasks;
import unnamed.PhoneMessenger;
import unnamed.PlayServicesChecker;
import unnamed.TimerStoppedEvent;

public class WearMainActivity extends Activity {
    /**
     * Created lazily by the first startPulse and then reused; it fades the pulse alpha from 1 to 0
     * and back without end, 1000 ms per leg.
     */
    private ObjectAnimator pulseAnimator;

    @BindView(R.id.action)
    protected ImageButton action;
    @BindView(R.id.pulse)
    protected ImageView pulse;
    @BindView(R.id.reset)
    protected ImageButton reset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Width is 0 until the view has been laid out, so the size is read in the first global
        // layout pass, and the listener removes itself so it runs only once.
        action.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                action.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int size = action.getWidth();
                Outline outline = new Outline();
                outline.setOval(0,0,size, size);
            }
        });
    }

    private void startPulse() {
        // Forces full opacity and stops any ViewPropertyAnimator on the image so the fade always
        // starts from alpha 1.
        pulse.setAlpha(1f);
        pulse.animate().cancel();

        if(pulseAnimator == null) {
            pulseAnimator = ObjectAnimator.ofFloat(pulse, "alpha", 1f, 0f);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setDuration(1000);
            pulseAnimator.setStartDelay(100);
            pulseAnimator.start();
        } else {
            // Cancel then start restarts the fade from the beginning, including the 100 ms delay,
            // instead of continuing mid-cycle.
            pulseAnimator.cancel();
            pulseAnimator.start();
        }
    }

    private void hideResetButton() {
        reset.setVisibility(View.GONE);
    }

    private void showResetButton() {
        reset.setVisibility(View.VISIBLE);
    }

    /**
     * Runs in two stages: the action button shrinks from scale 1 to 0 over 300 ms, then in that
     * set's end listener the pulse image grows from 0 to 1 over 300 ms, and only when that ends
     * does startPulse begin the fade. Scale is reset to 1 first so the shrink always starts from
     * full size.
     */
    private void transitionToPulse() {
        action.setScaleX(1);
        action.setScaleY(1);
        action.animate().cancel();

        showResetButton();

        ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(action, "scaleX", 0).setDuration(300);
        ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(action, "scaleY", 0).setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the button's slot in the layout while it is
                // hidden.
                action.setVisibility(View.INVISIBLE);
                pulse.setScaleX(0);
                pulse.setScaleY(0);
                pulse.animate().cancel();

                ObjectAnimator scaleUp1 = ObjectAnimator.ofFloat(pulse, "scaleX", 1).setDuration(300);
                ObjectAnimator scaleUp2 = ObjectAnimator.ofFloat(pulse, "scaleY", 1).setDuration(300);

                AnimatorSet set2 = new AnimatorSet();
                set2.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        pulse.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startPulse();
                    }
                });
                set2.playTogether(scaleUp1, scaleUp2);
                set2.start();
            }
        });
        set.playTogether(scaleDown1, scaleDown2);
        set.start();
    }

    /**
     * Grows the action button from 0 to 1 over 300 ms; the pulse fade is cancelled and the image
     * hidden only in the end listener, so the pulse stays visible while the button grows back over
     * it.
     */
    private void transitionToAction() {
        action.setScaleX(0);
        action.setScaleY(0);
        action.animate().cancel();

        ObjectAnimator scaleUp1 = ObjectAnimator.ofFloat(action, "scaleX", 1).setDuration(300);
        ObjectAnimator scaleUp2 = ObjectAnimator.ofFloat(action, "scaleY", 1).setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                action.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(pulseAnimator != null) {
                    pulseAnimator.cancel();
                }
                pulse.setVisibility(View.INVISIBLE);
            }
        });
        set.playTogether(scaleUp1, scaleUp2);
        set.start();
    }

    @OnClick(R.id.action)
    protected void onActionClick(ImageButton button) {
        // 0 means Google Play services are available
        if(PlayServicesChecker.getInstance().checkAvailability(App.appContext) != 0) {
            return;
        }

        // The send runs in doInBackground off the UI thread; the preference write and view changes
        // run in onPostExecute on the main thread, and only after send has returned.
        AsyncTasks.execute(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                PhoneMessenger.send("/start_work");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // apply writes in the background; onResume later reads this key to decide whether
                // to restore the pulse state.
                App.getPrefs().edit().putBoolean("started_timer", true).apply();
                showResetButton();
                startPulse();
                transitionToPulse();
            }
        }, new Void[0]);
    }

    @OnClick(R.id.reset)
    protected void onResetClick(ImageButton button) {
        AsyncTasks.execute(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                PhoneMessenger.send("/stop_work");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Cleared here so a later onResume leaves the action button in place.
                App.getPrefs().edit().putBoolean("started_timer", false).apply();
                hideResetButton();
                transitionToAction();
            }
        }, new Void[0]);
    }

    /**
     * Only changes the views; it neither sends a message nor writes "started_timer".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerStop(TimerStoppedEvent event) {
        hideResetButton();
        transitionToAction();
    }

    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop means no TimerStoppedEvent reaches a stopped screen;
        // the fade is cancelled too, and onResume restarts it if the timer is still marked
        // started.
        EventBus.getDefault().unregister(this);
        if(pulseAnimator != null) {
            pulseAnimator.cancel();
        }

        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The key defaults to false when absent, so a fresh install shows the action button; when
        // true, the full shrink-and-pulse transition is replayed on every resume.
        if(App.getPrefs().getBoolean("started_timer", false)) {
            showResetButton();
            startPulse();
            transitionToPulse();
        }
    }
}

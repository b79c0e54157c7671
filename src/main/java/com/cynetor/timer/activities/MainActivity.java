/*
 * Drives the timer's main screen: the fab starts a countdown foreground service, and handlers on
 * the app event bus react to work ticks, break start, work start, resets, battery changes, wear
 * start/stop and finish requests by animating two stacked time sheets. The two TextViews trade
 * roles: the visible one is the primary, and each transition slides it down by its own height,
 * reveals the other sheet with the new value and then hides the slid sheet, so the roles flip.
 * onResume rebuilds the screen from the remaining minutes when the service is already running and
 * resets it otherwise. Billing set up in onCreate or by the upgrade dialog reports purchases that
 * remove the unlock menu item. onStart and onStop own the battery receiver and the keep-screen-on
 * flag.
 */
package com.cynetor.timer.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynetor.timer.R;
import com.cynetor.timer.activities.secondary.AboutActivity;
import com.cynetor.timer.activities.secondary.OptionsActivity;
import com.cynetor.timer.activities.secondary.ShareActivity;
import com.cynetor.timer.application.App;
import com.cynetor.timer.broadcasts.Battery;
import com.cynetor.timer.services.CountdownTimer;
import com.cynetor.timer.services.TickWorkService;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.enums.Display;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.Animations;
import unnamed.BaseActivity;
import unnamed.BatteryEvent;
import unnamed.Billing;
import unnamed.WorkStartedEvent;
import unnamed.BreakTickEvent;
import android.support.v4.content.ContextCompat;
import unnamed.DeviceInfo;
import com.afollestad.materialdialogs.Theme;
import unnamed.DozePrompt;
import unnamed.DrawableTint;
import unnamed.Analytics;
import unnamed.FinishActivityEvent;
import unnamed.IdDecoder;
import unnamed.TimerExtras;
import unnamed.KeyDecoder;
import android.support.v7.widget.PopupMenu;
import unnamed.PopupStyle;
import unnamed.PurchaseDetails;
import unnamed.ResetAnimationsEvent;
import unnamed.ScreenInfo;
import unnamed.StartWorkFromWearEvent;
import unnamed.StartupPrompt;
import unnamed.StopWorkFromWearEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SystemState;
import unnamed.TimerSettings;
import unnamed.TimerMinutes;
import unnamed.Units;
import unnamed.BreakStartedEvent;
import unnamed.WorkTickEvent;

/**
 * Main activity of the app from where the majority of the actions take place
 */
@SuppressLint("RestrictedApi")
public class MainActivity extends BaseActivity implements Billing.BillingHandler {

	/**
	 * Object lock to make access to the primary/secondary time sheets thread safe
	 */
	private static final Object lock = new Object();
	/**
	 * Bind the {@link TextView} using {@link ButterKnife}
	 */
	@BindView(R.id.time_sheet_primary) protected TextView timeSheetPrimary;
	/**
	 * Bind the {@link TextView} using {@link ButterKnife}
	 */
	@BindView(R.id.time_sheet_secondary) protected TextView timeSheetSecondary;
	/**
	 * Bind the {@link View} using {@link ButterKnife}
	 */
	@BindView(R.id.bottom_shadow) protected View bottomShadow;
	/**
	 * Bind the {@link ImageView} using {@link ButterKnife}
	 */
	@BindView(R.id.pulse) protected ImageView pulse;
	/**
	 * Bind the {@link FloatingActionButton} using {@link ButterKnife}
	 */
	@BindView(R.id.share) protected FloatingActionButton share;
	/**
	 * Bind the {@link TextView} using {@link ButterKnife}
	 */
	@BindView(R.id.break_time) protected TextView breakTime;
	/**
	 * Reset {@link View.OnClickListener}. Tapping: Stops the countdown service and resets all animations
	 */

	private View.OnClickListener resetClickListener = v -> {
		// The service is stopped before the screen is reset; resetTimerAnimations never reads its
		// event, so passing null is accepted.
		stopService(new Intent(v.getContext(), CountdownTimer.class));
		resetTimerAnimations(null);
	};
	/**
	 * The long press only gives haptic feedback and a toast; returning true consumes it, so the
	 * click listener does not also fire after a long press.
	 */
	private View.OnLongClickListener resetLongClickListener = new View.OnLongClickListener() {
		@Override public boolean onLongClick(View v) {
			reset.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			Toast.makeText(MainActivity.this, R.string.reset_toast, Toast.LENGTH_SHORT).show();
			return true;
		}
	};
	/**
	 * Bind the {@link ImageView} using {@link ButterKnife}
	 */
	@BindView(R.id.reset) protected ImageView reset;
	/**
	 * Bind the {@link ImageView} using {@link ButterKnife}
	 */
	@BindView(R.id.options) protected ImageView options;
	/**
	 * Bind the {@link FloatingActionButton} using {@link ButterKnife}
	 */
	@BindView(R.id.fab) protected FloatingActionButton fab;
	/**
	 * Reference to the {@link BroadcastReceiver} for extracting battery information
	 */
	private Battery battery;
	/**
	 * Bound color used for dynamic styling of the app.
	 */

	@BindColor(R.color.colorPrimaryDark) protected int colorPrimaryDark;
	/**
	 * pulseAnimator is created once and restarted on later pulses; translationAnimator is replaced
	 * by every sheet transition, and the previous one is cancelled first.
	 */
	private ObjectAnimator pulseAnimator, translationAnimator;
	/**
	 * handleUnlockResult compares the request code against this value; only a match with RESULT_OK
	 * re-runs the ownership check.
	 */
	private final static int RC_ON_ACTIVITY_RESULT = 16677;
	/**
	 * Stays null when Billing.isAvailable is false, until the upgrade dialog's positive button
	 * assigns a new instance.
	 */
	private Billing licenseChecker;
	/**
	 * Built lazily by createOptionsMenu; the menu click, onCreate and both purchase callbacks
	 * create it when it is still null.
	 */
	private PopupMenu optionsMenu;
	/**
	 * Built on the first onResume that needs it and kept, so later resumes reuse the same dialog
	 * rather than building another.
	 */
	private MaterialDialog dozeDialog;

	/**
	 * Builds a fresh checker on every onStart, configured with a key decoded from a string
	 * resource and an activity-style display in the app's primary colors.
	 */
	private void runPiracyCheck() {
		final PiracyChecker checker = new PiracyChecker(this);
		checker.a(KeyDecoder.decode(getString(R.string.frodo), 15));
		checker.display(Display.ACTIVITY);
		checker.withActivityColors(R.color.colorPrimary, R.color.colorPrimaryDark, false);
		checker.a();
		checker.a(true);
		checker.c();
	}

	/**
	 * Sets up the views, the billing, the options menu and the initial state of the reset button
	 * and the fab.
	 *
	 * @param savedInstanceState saved instance of state
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Binding must come before any access to the bound views below, such as share, reset and
		// bottomShadow.
		ButterKnife.bind(this);
		// Registration lasts until onDestroy, so the subscribers keep receiving events while the
		// activity is stopped.
		App.eventBus.register(this);

		// This activity is passed as the handler, so onBillingInitialized and the purchase
		// callbacks below receive the results.
		if (Billing.isAvailable(this)) {
			licenseChecker = Billing.create(this, KeyDecoder.decode("ZVVOVwNAOtxduxvT9j0OCFUMIYWAIN2AXIOYAwEZQWJU8AafHCf77Nhb7Fubger/8Okj5AeQ4mJywAZlQIi/4jYO/1pEXq30iOWiRJBCJYj+SIfEF8+ps+QN73fjWoEhClL+xF6znSyd9vnAbcGTAc2eEA4vzmzK3UD8PvK+qXOA3NG8hXORSXLLwAa8yyMfrI7bRes33lMoPhGrbJSKS2hMT/X0t5rDkfnn146Ec/hdHKDshoJ/LdhZ7k/OZPc5h298NpURYbHoyuphHPkAQk4SgwJm+K64WdUwq0cV+RLloIVPc2/Eg07BhKCuA9rMLN3KbG/8XW0hS3Ri9RkYsAxBJlAIe5anAgLRpRDgKbJe1HjCNctBLwlbA8fG6VfTHiMNTHNA", 13), IdDecoder.decode("\u008b\u00abbcbkjffieiidillhkf"),
					this);
			licenseChecker.initialize();
		}

		// A true preference only switches the alert on; a false or missing one leaves the
		// controller as it is.
		if (App.getPrefs().getBoolean("timer_alert_enabled", false))
			App.mainController.setAlertEnabled(true);

		// Building the menu now lets the billing callbacks remove the unlock item from an existing
		// menu.
		if (null == optionsMenu) {
			createOptionsMenu();
		}
		// Color 0 is fully transparent, so the window paints no background of its own behind the
		// layout.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		DrawableTint.tint(share.getDrawable(), R.color.colorPrimary);

		if (StartupPrompt.isAvailable() && StartupPrompt.shouldShow())
			StartupPrompt.show(this);

		// The fab appears after 500 ms unless the countdown service is already running, and reset
		// starts out disabled and half faded.
		showFabAfterDelay(500);
		disableResetButton();

		// In landscape the shadow becomes a 4 dp wide strip at full height on the end edge, using
		// the end_shadow drawable.
		if (!ScreenInfo.isPortrait(App.appContext)) {
			final FrameLayout.LayoutParams header = (FrameLayout.LayoutParams) bottomShadow.getLayoutParams();
			header.width = (int) Units.dpToPx(4f, this);
			header.height = ViewGroup.LayoutParams.MATCH_PARENT;
			header.gravity = Gravity.END;
			bottomShadow.setLayoutParams(header);
			bottomShadow.setBackgroundResource(R.drawable.end_shadow);
		}
	}

	/**
	 * Disable the {@link #reset} button and fade it out
	 */
	private void disableResetButton() {
		// Removing both listeners and clearing the clickable flags makes the faded button ignore
		// taps and long presses.
		reset.setOnLongClickListener(null);
		reset.setOnClickListener(null);
		reset.setClickable(false);
		reset.setLongClickable(false);

		reset.animate().cancel();
		// Drawable alpha is an int from 0 to 255, so 255 to 128 fades the icon to about half
		// opacity over 300 ms, after a 250 ms delay.
		final ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(reset.getDrawable(), "alpha", 255, 128);
		alphaAnimator.setStartDelay(250);
		alphaAnimator.setDuration(300);
		alphaAnimator.start();
	}

	/**
	 * Enable the {@link #reset} button and fade it in
	 */
	private void enableResetButton() {
		reset.setOnLongClickListener(resetLongClickListener);
		reset.setOnClickListener(resetClickListener);
		reset.setClickable(true);
		reset.setLongClickable(true);

		reset.animate().cancel();
		// The reverse of the fade-out, from 128 back to 255 with no start delay, so the button
		// looks active as soon as it accepts taps.
		final ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(reset.getDrawable(), "alpha", 128, 255);
		alphaAnimator.setDuration(300);
		alphaAnimator.start();
	}

	/**
	 * Check whether the {@link #timeSheetPrimary} text field is visible, under a lock so that both
	 * time sheets are accessed thread safe
	 *
	 * @return Return the graphical component that is used to display the timer
	 */
	private TextView getPrimaryTimeSheet() {
		// Visibility decides the role because every transition hides the slid-out sheet when its
		// animation ends. While both sheets are visible during a slide, timeSheetPrimary is
		// returned.
		synchronized (lock) {
			//noinspection ConstantConditions
			return timeSheetPrimary.getVisibility() == View.VISIBLE ? timeSheetPrimary : timeSheetSecondary;
		}
	}

	/**
	 * Returns the time sheet that is currently not used to display the timer
	 *
	 * @return Return the unused graphical component
	 * @see #getPrimaryTimeSheet()
	 */
	private TextView getSecondaryTimeSheet() {
		synchronized (lock) {
			// Java monitors are reentrant, so calling getPrimaryTimeSheet while holding the same
			// lock is allowed; the result is always the other of the two sheets.
			return getPrimaryTimeSheet() == timeSheetPrimary ? timeSheetSecondary : timeSheetPrimary;
		}
	}

	/**
	 * Tints the text of both time sheets and the options and reset icons with the given color
	 *
	 * @param themeColor theme color resource for the theme tinting values
	 */
	private void applyThemeColor(@ColorRes int themeColor) {
		// ContextCompat.getColor resolves the resource to an ARGB int for the text, while
		// DrawableTint is given the resource id itself.
		final int newColor = ContextCompat.getColor(this, themeColor);
		getPrimaryTimeSheet().setTextColor(newColor);
		getSecondaryTimeSheet().setTextColor(newColor);
		DrawableTint.tint(options.getDrawable(), themeColor);
		DrawableTint.tint(reset.getDrawable(), themeColor);
	}

	/**
	 * Run animation when FAB is being clicked to animate to a pulsing circle
	 */
	private void animateFabToPulse() {
		// Resetting the scale to 1 makes the shrink start from full size even if an earlier
		// animation stopped partway.
		fab.setScaleX(1.0f);
		fab.setScaleY(1.0f);
		fab.animate().cancel();
		// In the first stage the fab shrinks to zero over 300 ms; only when that ends does the
		// pulse stage begin.
		final ObjectAnimator scaleX = ObjectAnimator.ofFloat(fab, "scaleX", 0.f).setDuration(300);
		final ObjectAnimator scaleY = ObjectAnimator.ofFloat(fab, "scaleY", 0.f).setDuration(300);
		final AnimatorSet decelerateOut = new AnimatorSet();
		decelerateOut.addListener(new AnimatorListenerAdapter() {

			@Override public void onAnimationEnd(Animator animation) {
				// Animate the appearance of the reset button
				enableResetButton();
				fab.setVisibility(View.GONE);
				// The pulse starts at zero scale and becomes visible only when its grow animation
				// starts, so it never flashes at full size.
				pulse.setScaleX(0.f);
				pulse.setScaleY(0.f);

				pulse.animate().cancel();
				final ObjectAnimator scaleX = ObjectAnimator.ofFloat(pulse, "scaleX", 1.f).setDuration(300);
				final ObjectAnimator scaleY = ObjectAnimator.ofFloat(pulse, "scaleY", 1.f).setDuration(300);
				final AnimatorSet decelerateOut = new AnimatorSet();
				decelerateOut.addListener(new AnimatorListenerAdapter() {
					@Override public void onAnimationStart(Animator animation) {
						pulse.setVisibility(View.VISIBLE);
					}

					@Override public void onAnimationEnd(Animator animation) {
						// start animation for pulsing
						startPulseAnimation();
					}
				});
				decelerateOut.playTogether(scaleX, scaleY);
				decelerateOut.start();

			}
		});
		decelerateOut.playTogether(scaleX, scaleY);
		decelerateOut.start();

	}

	/**
	 * Run the repeating pulse animation of {@link #pulse}. It is stopped by
	 * {@link #resetTimerAnimations(ResetAnimationsEvent)}
	 */
	private void startPulseAnimation() {
		// Full opacity is restored first, because a reset can cancel the pulse at any alpha.
		pulse.setAlpha(1.f);
		pulse.animate().cancel();

		// The first call builds an alpha animation from 1 to 0 over 500 ms that reverses forever,
		// giving a full fade out and back every 1000 ms after a 100 ms delay. Later calls cancel
		// and restart the same animator; only resetTimerAnimations stops it.
		if (null == pulseAnimator) {
			pulseAnimator = ObjectAnimator.ofFloat(pulse, "alpha", 1.f, 0.f);
			pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
			pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			pulseAnimator.setDuration(500);
			pulseAnimator.setStartDelay(100);
			pulseAnimator.start();
		} else {
			pulseAnimator.cancel();
			pulseAnimator.start();
		}
	}

	/**
	 * Posts the animation of the {@link #fab} to a pulse on the time sheet
	 *
	 * @see #animateFabToPulse()
	 */
	private void postFabAnimation() {
		// Posting queues the animation on the UI thread behind work already queued for the view.
		getPrimaryTimeSheet().post(this::animateFabToPulse);
	}

	/**
	 * Handle {@link #fab} click event, start the actual timer
	 */
	private void startCycle() {
		// Both posts go to the same view's queue, so the fab animation runs before the service is
		// started.
		Analytics.logEvent(new WeakReference<>(this), "start_cycle");
		postFabAnimation();

		//noinspection ConstantConditions
		getPrimaryTimeSheet().post(() -> {
			final Intent intent = new Intent(MainActivity.this, CountdownTimer.class);
			// These values go to CountdownTimer unchanged as the cycle start and phase extras.
			intent.putExtra(TimerExtras.CYCLE_START, 3);
			intent.putExtra(TimerExtras.PHASE, 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// ContextCompat uses startForegroundService on platforms that require it and plain
			// startService on older ones.
			ContextCompat.startForegroundService(MainActivity.this, intent);
		});
	}

	/**
	 * Called once the billing is initialized, loads the owned purchases and removes the unlock option
	 */
	@Override public void onBillingInitialized() {
		// The purchase state is read first, and the menu change is run through runOnUiThread so it
		// happens on the UI thread. handleUnlockResult also calls this after a successful purchase
		// flow.
		if (null != licenseChecker) {
			licenseChecker.loadOwnedPurchases();
			final boolean unlocked = licenseChecker.isPurchased("unlock");
			runOnUiThread(() -> {
				if (null == optionsMenu) {
					createOptionsMenu();
				}

				//noinspection ConstantConditions
				if (unlocked) optionsMenu.getMenu().removeItem(R.id.unlock);
			});
		}
	}

	/**
	 * Callback interface - Called when a product was purchased, removes the unlock option when
	 * the purchase is valid
	 *
	 * @param productId id of the purchased product
	 * @param result    object containing the IAP result
	 */
	@Override public void onProductPurchased(String productId, PurchaseDetails result) {
		// A purchase that fails validation leaves the menu unchanged. The upgrade dialog's handler
		// forwards its purchases here as well.
		if (licenseChecker.isValid(result)) {
			if (null == optionsMenu) {
				createOptionsMenu();
			}
			//noinspection ConstantConditions
			optionsMenu.getMenu().removeItem(R.id.unlock);
		}
	}

	/**
	 * Callback interface - Nothing to do when the purchase history is restored
	 */
	@Override public void onPurchaseHistoryRestored() {
	}

	/**
	 * Callback interface - Logs the billing error code
	 *
	 * @param reason integer value for the billing validation
	 * @param ib     throwable object for stacktrace
	 */
	@Override public void onBillingError(int reason, Throwable ib) {
		// Only the reason code is logged; the throwable is not used.
		App.logError(reason);
	}

	/**
	 * Shows the {@link #fab} after the given delay unless the countdown service is running
	 *
	 * @param duration delay before the fab is shown
	 */
	private void showFabAfterDelay(final long duration) {
		// While the service runs, the pulse takes the fab's place, so the fab stays hidden.
		if (!SystemState.isServiceRunning(CountdownTimer.class))
			Animations.showFab(fab, duration);
	}

	/**
	 * Also called directly with null from the reset click and from a wear stop. Cancelling an
	 * Animator fires onAnimationEnd, so a slide in progress hides its sheet and clears its offset
	 * before the posted block runs.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void resetTimerAnimations(final ResetAnimationsEvent animationEvent) {
		final TextView primary = getPrimaryTimeSheet();
		if (null != translationAnimator) {
			translationAnimator.cancel();
		}
		share.setVisibility(View.GONE);
		if (null != primary) {
			primary.post(() -> {
				// The primary sheet is looked up again inside the post, because cancelling a slide
				// may have hidden the sheet read above.
				final TextView prm = getPrimaryTimeSheet();
				prm.setBackgroundColor(colorPrimaryDark);
				applyThemeColor(android.R.color.white);
				disableResetButton();
				showFabAfterDelay(0);
				if (null != pulseAnimator) {
					pulseAnimator.cancel();
				}

				pulse.setVisibility(View.GONE);
				// Empty text counts as 0 so parsing succeeds; any other text must be an integer.
				// animateCount receives the displayed value and the full work minutes.
				String textValue = TextUtils.isEmpty(prm.getText().toString()) ? "0" : prm.getText().toString();
				Animations.animateCount(prm, Integer.valueOf(textValue), TimerMinutes.workMinutes());
			});
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void onWorkTickEvents(final WorkTickEvent workEvents) {
		// The incoming value slides in on the secondary sheet while the current primary slides
		// away.
		final TextView primary = getPrimaryTimeSheet();
		final TextView secondary = getSecondaryTimeSheet();
		App.logError(workEvents.getTime());
		// Skip ticks whose value is already displayed
		if (Integer.valueOf(primary.getText().toString()) != workEvents.getTime()) {
			// The cast needs a plain color background, which every handler sets through
			// setBackgroundColor.
			int hexColor = (((ColorDrawable) primary.getBackground()).getColor());
			int red = Color.red(hexColor);
			int green = Color.green(hexColor);
			int blue = Color.blue(hexColor);
			// Only the saturation is replaced; hue and brightness come from the current
			// background. The formula reduces to factor × time / work: with 25 work minutes and 10
			// left, 0.863 × 10 / 25 ≈ 0.345. Results below 0 are clamped to 0.
			final float factor = 220 / 255f;
			final float[] dynamicHsv = new float[3];

			Color.RGBToHSV(red, green, blue, dynamicHsv);
			// Lower the saturation as the remaining work time runs out
			dynamicHsv[1] = Math.max(0.f, factor - (TimerMinutes.workMinutes() - workEvents.getTime())
					* (factor / TimerMinutes.workMinutes() * 1.f));

			if (null != translationAnimator) {
				translationAnimator.cancel();
			}

			// A break message from the previous phase is hidden once work ticks arrive.
			if (breakTime.getVisibility() == View.VISIBLE)
				breakTime.setVisibility(View.GONE);

			// The old sheet slides down by its own height over 750 ms and is brought to the front,
			// so it covers the new sheet until it moves off. At the end it is hidden and its
			// offset cleared, so getPrimaryTimeSheet returns the other sheet.
			translationAnimator = ObjectAnimator.ofFloat(primary, "translationY", primary.getHeight());
			translationAnimator.setDuration(750);
			translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			translationAnimator.addListener(new AnimatorListenerAdapter() {
				@Override public void onAnimationStart(Animator animation) {
					primary.bringToFront();
					secondary.setBackgroundColor(Color.HSVToColor(dynamicHsv));
					secondary.setText(String.valueOf(workEvents.getTime()));
					secondary.setVisibility(View.VISIBLE);
					// The text switches to the dark theme color once saturation reaches 0.5, for
					// example at 14 of 25 minutes (0.863 × 14 / 25 ≈ 0.48), but not at 15 (≈
					// 0.52). The text-color check keeps it from re-tinting on every tick.
					if (dynamicHsv[1] <= 0.5f && primary.getCurrentTextColor() != colorPrimaryDark) {
						applyThemeColor(R.color.colorPrimaryDark);
					}
				}

				@Override public void onAnimationEnd(Animator animation) {
					primary.setVisibility(View.GONE);
					primary.setTranslationY(0.f);
				}
			});
			translationAnimator.start();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void onBreakTickEvents(BreakTickEvent breakEvents) {
		final TextView primary = getPrimaryTimeSheet();
		// Break ticks only replace the text in place, with no slide and no color change.
		primary.setText(String.valueOf(breakEvents.getTime()));
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void onWorkTimerFinished(BreakStartedEvent workFinished) {
		// Runs the same slide as a work tick, but the revealed sheet is white with 0 and dark
		// text, ready for the break count.
		final TextView primary = getPrimaryTimeSheet();
		final TextView secondary = getSecondaryTimeSheet();
		if (null != translationAnimator) {
			translationAnimator.cancel();
		}
		translationAnimator = ObjectAnimator.ofFloat(primary, "translationY", primary.getHeight());
		translationAnimator.setDuration(750);
		translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		translationAnimator.addListener(new AnimatorListenerAdapter() {
			@Override public void onAnimationStart(Animator animation) {
				primary.bringToFront();
				secondary.setBackgroundColor(Color.WHITE);
				secondary.setText(String.valueOf(0));
				secondary.setVisibility(View.VISIBLE);
				applyThemeColor(R.color.colorPrimaryDark);
			}

			@Override public void onAnimationEnd(Animator animation) {
				primary.setVisibility(View.GONE);
				primary.setTranslationY(0.f);
				// The break message and the share button appear only after the slide ends, and the
				// count runs from 0 to the break minutes.
				breakTime.setVisibility(View.VISIBLE);
				share.setVisibility(View.VISIBLE);
				Animations.animateCount(secondary, 0, TimerMinutes.breakMinutes());
				final boolean isCustomMessagesEnabled = App.getPrefs().getBoolean("custom_break_messages", false);
				final String editTextMessage;
				if (!isCustomMessagesEnabled) {
					editTextMessage = App.getPrefs().getString("random_message", "");
				} else {
					editTextMessage = App.getPrefs().getString("custom_break_user_msg", "");
				}

				// drop the two character prefix of the random message
				String remainder = !isCustomMessagesEnabled ? editTextMessage.substring(Math.min(2, editTextMessage.length())) : editTextMessage;
				// The text shown reads as the time_for_a_break string, a comma, a line break and
				// then the message.
				breakTime.setText(String.valueOf(App.appContext.getString(R.string.time_for_a_break) + ",\n" + remainder));
			}
		});
		translationAnimator.start();
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void onBreakTimeFinished(WorkStartedEvent breakFinished) {
		// Mirrors the break transition: dark background and white text on the revealed sheet,
		// share and break text hidden, and the count runs to the work minutes.
		final TextView primary = getPrimaryTimeSheet();
		final TextView secondary = getSecondaryTimeSheet();
		if (null != translationAnimator) {
			translationAnimator.cancel();
		}
		translationAnimator = ObjectAnimator.ofFloat(primary, "translationY", primary.getHeight());
		translationAnimator.setDuration(750);
		translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		translationAnimator.addListener(new AnimatorListenerAdapter() {
			@Override public void onAnimationStart(Animator animation) {
				primary.bringToFront();
				secondary.setBackgroundColor(colorPrimaryDark);
				secondary.setText(String.valueOf(0));
				secondary.setVisibility(View.VISIBLE);
				applyThemeColor(android.R.color.white);
			}

			@Override public void onAnimationEnd(Animator animation) {
				primary.setVisibility(View.GONE);
				primary.setTranslationY(0.f);
				share.setVisibility(View.GONE);
				breakTime.setVisibility(View.GONE);
				Animations.animateCount(secondary, 0, TimerMinutes.workMinutes());
			}
		});
		translationAnimator.start();
	}

	@Subscribe
	public void onBatteryEventChanged(BatteryEvent batteryEvents) {
		// With no thread mode, the event arrives on the posting thread. battery is null between
		// onStop and onStart, so events in that window are ignored.
		if (null != battery) {
			// Unplugged clears the flag if it is set; plugged with keep_display_on enabled adds it
			// if it is missing. Each flag check avoids rewriting the window attributes for no
			// change.
			if (!battery.isPlugged()) {
				if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0) {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			} else if (App.getPrefs().getBoolean("keep_display_on", false)
					&& (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	@Subscribe
	public void onMainActivityFinished(final FinishActivityEvent finishedEvent) {
		// Any FinishActivityEvent closes the screen, delivered on the posting thread.
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void onStartWorkFromWear(final StartWorkFromWearEvent startWorkFromWear) {
		// Only the screen changes here: the work minutes go into timeSheetPrimary and the fab
		// turns into the pulse, but this handler starts no service.
		timeSheetPrimary.setText(String.valueOf(TimerMinutes.workMinutes()));
		postFabAnimation();
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void onStopWorkFromWear(final StopWorkFromWearEvent stopWorkWear) {
		// This gives the same screen reset as the reset button, but the service is not stopped
		// here.
		resetTimerAnimations(null);
	}

	@OnClick
	protected void onOptionsClick(ImageView view) {
		if (null == optionsMenu) {
			createOptionsMenu();
		}
		// The menu is created here if neither onCreate nor a billing callback has built it.
		optionsMenu.show();
	}

	@OnClick
	protected void onFabClick(FloatingActionButton view) {
		startCycle();
	}

	@OnClick
	protected void onShareClick(final View view) {
		// The share screen is opened with the options view's context.
		startActivity(new Intent(options.getContext(), ShareActivity.class));
	}

	/**
	 * The positive button replaces licenseChecker with a new Billing whose handler starts the
	 * unlock purchase once initialization finishes. It forwards purchases to this activity's
	 * onProductPurchased and ignores errors and history restores.
	 */
	private void showUpgradeDialog() {
		new MaterialDialog.Builder(this)
				.theme(Theme.LIGHT)
				.titleColorRes(R.color.colorPrimary)
				.positiveColorRes(R.color.colorPrimary)
				.title(R.string.upgrade_title)
				.content(R.string.upgrade_message)
				.positiveText(R.string.upgrade)
				.onPositive((dialog, which) -> {
					licenseChecker = Billing.create(this, KeyDecoder.decode("ZVVOVwNAOtxduxvT9j0OCFUMIYWAIN2AXIOYAwEZQWJU8AafHCf77Nhb7Fubger/8Okj5AeQ4mJywAZlQIi/4jYO/1pEXq30iOWiRJBCJYj+SIfEF8+ps+QN73fjWoEhClL+xF6znSyd9vnAbcGTAc2eEA4vzmzK3UD8PvK+qXOA3NG8hXORSXLLwAa8yyMfrI7bRes33lMoPhGrbJSKS2hMT/X0t5rDkfnn146Ec/hdHKDshoJ/LdhZ7k/OZPc5h298NpURYbHoyuphHPkAQk4SgwJm+K64WdUwq0cV+RLloIVPc2/Eg07BhKCuA9rMLN3KbG/8XW0hS3Ri9RkYsAxBJlAIe5anAgLRpRDgKbJe1HjCNctBLwlbA8fG6VfTHiMNTHNA", 13),
							IdDecoder.decode("\u008b\u00abbcbkjffieiidillhkf"), new Billing.BillingHandler() {
								@Override public void onProductPurchased(String s, PurchaseDetails bj) {
									MainActivity.this.onProductPurchased(s, bj);
								}

								@Override public void onPurchaseHistoryRestored() {
								}

								@Override public void onBillingError(int i, Throwable ib) {

								}

								@Override public void onBillingInitialized() {
									// When one-time purchases are not supported, initialization
									// ends without starting a purchase.
									if (licenseChecker.isOneTimePurchaseSupported()) {
										licenseChecker.purchase(MainActivity.this, "unlock");
									}
								}
							});
					licenseChecker.initialize();
				}).show();
	}


	private void createOptionsMenu() {
		// The themed wrapper lets the popup pick up PopupMenuStyle; PopupStyle is applied to that
		// same wrapper before the menu is built.
		final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.PopupMenuStyle);
		PopupStyle.apply(contextThemeWrapper);
		optionsMenu = new PopupMenu(contextThemeWrapper, options);
		//noinspection ConstantConditions
		optionsMenu.getMenuInflater().inflate(R.menu.options, optionsMenu.getMenu());
		// Returns true for the four handled ids and false for any other item.
		optionsMenu.setOnMenuItemClickListener(item -> {
			switch (item.getItemId()) {
			case R.id.stats:
				startActivity(new Intent(options.getContext(), StatsActivity.class));
				break;
			case R.id.unlock:
				showUpgradeDialog();
				break;
			case R.id.options:
				startActivity(new Intent(options.getContext(), OptionsActivity.class));
				break;
			case R.id.about:
				startActivity(new Intent(options.getContext(), AboutActivity.class));
				break;
			default:
				return false;
			}
			return true;
		});
	}

	private void handleUnlockResult(final int requestCode, final int resultCode) {
		// Any other request code or a non-OK result, such as RESULT_CANCELED, is ignored.
		if (requestCode == RC_ON_ACTIVITY_RESULT
				&& Activity.RESULT_OK == resultCode) {
			onBillingInitialized();
		}
	}


	@Override
	public void onBackPressed() {
		// Back sends the task to the background instead of finishing, so the activity and its bus
		// subscriptions stay alive.
		moveTaskToBack(true);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Initialized billing gets the first chance at the result; when it handles it, neither
		// super nor the unlock check runs.
		if (null != licenseChecker && licenseChecker.isInitialized()) {
			if (!licenseChecker.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
				handleUnlockResult(requestCode, resultCode);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			handleUnlockResult(requestCode, resultCode);
		}
	}

	@Override protected void onStart() {
		super.onStart();
		if (null == battery) {
			// Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent,
			// which seeds the new Battery with the current state.
			battery = new Battery(registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
		}
		battery.register();
		// The flag is only added here; onBatteryEventChanged adjusts it later as the plug state
		// changes.
		if (App.getPrefs().getBoolean("keep_display_on", false)
				&& battery.isPlugged()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		runPiracyCheck();
	}

	@Override protected void onStop() {
		super.onStop();
		// battery is nulled after unregistering, so battery events that arrive while stopped are
		// ignored. The screen-on flag is cleared whatever the preference is.
		battery.unregister();
		battery = null;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override protected void onResume() {
		super.onResume();

		try {
			// Check if we need to display dialog asking to whitelist the app
			if (DeviceInfo.supportsDoze() && DozePrompt.isEnabled() && !SystemState.isIgnoringBatteryOptimizations()) {
				if (null == dozeDialog) {
					dozeDialog = new MaterialDialog.Builder(this)
							.titleColorRes(R.color.primary)
							.dividerColorRes(R.color.dividerColor)
							.backgroundColorRes(android.R.color.white)
							.positiveColorRes(R.color.primary)
							.title(R.string.doze_title)
							.content(R.string.doze_message)
							.positiveText(R.string.grant)
							.cancelable(false)
							.canceledOnTouchOutside(false)
							.onPositive((dialog, which) -> {
								try {
									Intent intent = new Intent();
									intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
									startActivity(intent);
									dialog.dismiss();
								} catch (ActivityNotFoundException ignore) {
									dialog.dismiss();
								}
							})
							.build();
				}
				// The isShowing check keeps repeated resumes from showing the dialog on top of
				// itself.
				if (!dozeDialog.isShowing()) {
					dozeDialog.show();
				}

			}
		} catch (ActivityNotFoundException exception) {
			exception.printStackTrace();
		}

		// With the service running, the pulse replaces the fab and a TickWorkService job is
		// enqueued with source value 8. The screen is then rebuilt from the remaining minutes.
		if (SystemState.isServiceRunning(CountdownTimer.class)) {
			animateFabToPulse();
			Intent tick = new Intent(this, TickWorkService.class);
			tick.putExtra(TimerExtras.TICK_SOURCE, 8);
			TickWorkService.enqueue(this, tick);
			int workRemaining = TimerMinutes.workMinutesLeft();
			int breakRemaining = TimerMinutes.breakMinutesLeft();

			boolean workTickRunning = workRemaining > 0;
			// Work takes precedence: the break layout is used only when no work minutes are left.
			// For example, 0 work and 3 break minutes show the break layout, and 0 and 0 change
			// nothing.
			boolean breakTimerRunning = !workTickRunning && breakRemaining > 0;

			if (workTickRunning) {
				getPrimaryTimeSheet().setText(String.valueOf(workRemaining));
			} else if (breakTimerRunning) {
				getPrimaryTimeSheet().setBackgroundColor(Color.WHITE);
				applyThemeColor(R.color.colorPrimaryDark);
				breakTime.setVisibility(View.VISIBLE);
				share.setVisibility(View.VISIBLE);

				final boolean isCustomMessagesEnabled = App.getPrefs().getBoolean("custom_break_messages", false);
				final String editTextMessage;
				if (!isCustomMessagesEnabled) {
					editTextMessage = App.getPrefs().getString("random_message", "");
				} else {
					editTextMessage = App.getPrefs().getString("custom_break_user_msg", "");
				}

				// drop the two character prefix of the random message
				String remainder = !isCustomMessagesEnabled ? editTextMessage.substring(Math.min(2, editTextMessage.length())) : editTextMessage;
				breakTime.setText(String.valueOf(App.appContext.getString(R.string.time_for_a_break) + ",\n" + remainder));
			}

		} else {

			// A partly used work period with no running service, such as 12 of 25 minutes, clears
			// the stored cycle start. performClick runs resetClickListener only while the reset
			// button is enabled.
			if (TimerMinutes.workMinutesLeft() != TimerMinutes.workMinutes()) {
				TimerSettings.clearCycleStart();
				reset.performClick();
			}
			// The primary sheet's count always runs from 0 to the full work minutes when no
			// service is running.
			Animations.animateCount(timeSheetPrimary, 0, TimerMinutes.workMinutes());
		}
	}

	@Override protected void onDestroy() {
		// The billing connection is released only when one was created.
		if (null != licenseChecker) {
			licenseChecker.release();
		}

		// isRegistered guards the unregister call, which is made only while this activity is still
		// registered.
		if (App.eventBus.isRegistered(this)) {
			App.eventBus.unregister(this);
		}

		// battery is usually already null here because onStop clears it.
		if (null != battery) {
			battery.unregister();
			battery = null;
		}
		super.onDestroy();
	}
}

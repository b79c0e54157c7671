/*
 * Hosts the app's options screen as a fragment embedded in an otherwise empty activity, and keeps
 * a set of on-off and value settings in the shared preferences from App.getPrefs(). onCreateView
 * binds the views and sets the switches from stored values, then attaches listeners. Each listener
 * writes its preference, updates the summary text, and for the alert and LED settings also tells
 * App.mainController or the running CountdownTimer service. onResume rebuilds every summary from
 * the switch states and preferences. A billing helper, made only when Billing reports it is
 * available, shows the work and break timer rows once an "unlock" purchase is owned. DayAdapter
 * shows seven day toggles, each stored under its own day-name key.
 */
package com.cynetor.timer.activities.secondary;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cynetor.timer.R;
import com.cynetor.timer.activities.MainActivity;
import com.cynetor.timer.application.App;
import com.cynetor.timer.services.CountdownTimer;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AlertScheduler;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.BaseActivity;
import unnamed.Billing;
import unnamed.TimerExtras;
import com.afollestad.materialdialogs.Theme;
import unnamed.IdDecoder;
import unnamed.KeyDecoder;
import unnamed.LocaleHelper;
import android.support.v7.widget.PopupMenu;
import android.support.v4.app.NotificationManagerCompat;
import unnamed.PurchaseDetails;
import unnamed.ApiLevel;
import android.support.v4.content.ContextCompat;
import unnamed.SystemState;
import unnamed.TimerSettings;

/**
 * Has no layout of its own; all of its content comes from the fragment added in onCreate.
 */
public class OptionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added with a container id, so a DialogFragment is embedded in the
        // activity's content view instead of opening its own dialog window.
        final FragmentManager fm = getFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.add(android.R.id.content, OptionsDialogFragment.newInstance());
        ft.commit();
    }

    /**
     * The fragment serves as both the settings UI and the Billing.BillingHandler, so the billing
     * callbacks at the end of the class can change the bound rows directly.
     */
    public static class OptionsDialogFragment extends DialogFragment implements Billing.BillingHandler {
        /**
         * Kept from ButterKnife.bind so onDestroyView can drop the view bindings.
         */
        private Unbinder unbinder;
        /**
         * Stays null when Billing.isAvailable is false, so every use checks for null first.
         */
        private Billing billingHelper;

        @BindView(R.id.timer_alert_switch)
        protected SwitchCompat timerAlertSwitch;

        @BindView(R.id.break_messages_switch)
        protected SwitchCompat breakMessagesSwitch;

        /**
         * Its width is forced to the full screen width in onCreateView, because the window width
         * only wraps its content.
         */
        @BindView(R.id.main_card)
        protected CardView mainCard;

        @BindView(R.id.work_timer_item)
        protected RelativeLayout workTimerItem;

        @BindView(R.id.break_timer_item)
        protected RelativeLayout breakTimerItem;

        @BindView(R.id.timer_alert_time)
        protected RelativeLayout timerAlertTime;

        @BindView(R.id.break_messages_item)
        protected RelativeLayout breakMessagesItem;

        @BindView(R.id.work_timer_summary)
        protected TextView workTimerSummary;

        @BindView(R.id.break_timer_summary)
        protected TextView breakTimerSummary;

        @BindView(R.id.dnd_summary)
        protected TextView dndSummary;

        @BindView(R.id.break_messages_summary)
        protected TextView breakMessagesSummary;

        @BindView(R.id.timer_alert_summary)
        protected TextView timerAlertSummary;

        /**
         * Despite its name, this view shows the formatted alert time, which comes from formatTime.
         */
        @BindView(R.id.timer_alert_time_summary)
        protected TextView timerAlertTimeTitle;

        @BindView(R.id.display_summary)
        protected TextView displaySummary;

        @BindView(R.id.display_switch)
        protected SwitchCompat displaySwitch;

        @BindView(R.id.display_item)
        protected RelativeLayout displayItem;

        @BindView(R.id.screen_on_summary)
        protected TextView screenOnSummary;

        @BindView(R.id.screen_on_switch)
        protected SwitchCompat screenOnSwitch;

        @BindView(R.id.screen_on_item)
        protected RelativeLayout screenOnItem;

        @BindView(R.id.led_summary)
        protected TextView ledSummary;

        @BindView(R.id.led_switch)
        protected SwitchCompat ledSwitch;

        @BindView(R.id.led_item)
        protected RelativeLayout ledItem;

        @BindView(R.id.vibration_summary)
        protected TextView vibrationSummary;

        @BindView(R.id.vibration_switch)
        protected SwitchCompat vibrationSwitch;

        @BindView(R.id.vibration_item)
        protected RelativeLayout vibrationItem;

        @BindView(R.id.alarm_sound_summary)
        protected TextView alarmSoundSummary;

        @BindView(R.id.alarm_sound_switch)
        protected SwitchCompat alarmSoundSwitch;

        @BindView(R.id.alarm_sound_item)
        protected RelativeLayout alarmSoundItem;

        @BindView(R.id.notification_sound_summary)
        protected TextView notifSoundSummary;

        @BindView(R.id.notification_sound_switch)
        protected SwitchCompat notifSoundSwitch;

        @BindView(R.id.notification_sound_item)
        protected RelativeLayout notifSound;

        @BindView(R.id.language_summary)
        protected TextView languageSummary;

        @BindView(R.id.play_store_item)
        protected LinearLayout playStoreItem;

        @BindView(R.id.invite)
        protected ImageView invite;

        @BindView(R.id.close)
        protected ImageButton close;

        @BindView(R.id.repeat)
        protected LinearLayout repeatItem;

        /**
         * Lists the seven day toggles for the timer alert; it is shown together with repeatItem
         * only while the alert is enabled.
         */
        @BindView(R.id.day_recyclerview)
        protected RecyclerView recyclerViewDay;

        /**
         * Uses the device's locale time style with its zone set to UTC; formatTime puts the same
         * zone on its Calendar, so the hour and minute appear unshifted.
         */
        private DateFormat timeFormat;
        private TimePickerDialog timePickerDialog;

        /**
         * Shown for DND filter 0 and for any filter value updateDndSummary does not recognise.
         */
        @BindString(R.string.system_setting)
        protected String systemSetting;

        /**
         * Trimmed to at most 100 characters before it goes into the invite intent.
         */
        @BindString(R.string.invite_message)
        protected String appInviteMessage;

        /**
         * The arguments bundle is empty; the fragment reads everything it needs from preferences
         * and App.
         */
        public static OptionsDialogFragment newInstance() {
            Bundle args = new Bundle();

            OptionsDialogFragment fragment = new OptionsDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This sets the host activity's window, not the fragment's view, and runs before
            // onCreateView inflates the layout.
            getActivity().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT); //Wrap the width, fill the height
        }

        /**
         * Returns the default display's size in pixels, reported by Display.getSize; x is the
         * width.
         */
        public static int getScreenWidth(Activity activity) {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            return size.x;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Billing is set up here, after onCreateView has bound the views, because
            // onBillingInitialized changes workTimerItem and breakTimerItem.
            if (Billing.isAvailable(getActivity())) {
                // The key and the product id are decoded here and passed in with this fragment as
                // the callback handler.
                billingHelper = Billing.create(getActivity(),
                        KeyDecoder.decode("ZVVOVwNAOtxduxvT9j0ONDRSNNBPND8NZVVOPtXPNDRN0UrlKCq55Beo2Jsjnhb/4Uia0GzK1wIuuSYeMBf/6yVP/3eSXo23lJGvTCKFDBy+MOfAC2+zt+IL19cnExPwCmM+iQ2bpWcf5mcLacNXTk1zVK2ieduJ8QC8GiR+aWYH7YM5gWMQTMTRcZq5fqNpfZ7oEno38mYtHzSfzKVFR3wTG/I0r1mAxnhq617St/ybJVYwspB/AvcK5o/CPEu1y624SpMOQcMwnulcHYgFNc4IfhKc+Q73AeAin6lK+TXdfZIUj1/In61VhQBwY4uKYE1BdN/1YL9lD8Fx0OiXrOsPPmNSp7mwNyFUlURpPwUq3JxWAzqEAkalK8uD4JmJZjVQNDNO",
                                13),
                        IdDecoder.decode("\u008b\u00abbcbkjffieiidillhkf"),
                        this);
                // This helper receives the billing callbacks implemented below; onDestroyView
                // releases it.
                billingHelper.initialize();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            final View view = inflater.inflate(R.layout.activity_options, container, false);
            // Binding must come first; every @BindView field is null until this runs, and the
            // @OnClick and @OnCheckedChanged methods are hooked up here too.
            unbinder = ButterKnife.bind(this, view);

            // Combined with the WRAP_CONTENT window width set in onCreate, this makes the card as
            // wide as the screen.
            ViewGroup.LayoutParams params = mainCard.getLayoutParams();
            params.width = getScreenWidth(getActivity());
            mainCard.setLayoutParams(params);

            // Gives 12- or 24-hour output based on the device setting.
            timeFormat = android.text.format.DateFormat.getTimeFormat(App.appContext);
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Setting breakMessagesSwitch fires onBreakMessageSwitch, which was bound at the
            // ButterKnife.bind call, and that sets the generic enabled summary; the next line must
            // come after it so the saved user message replaces that text.
            if (App.getPrefs().getBoolean("custom_break_messages", false)) {
                breakMessagesSwitch.setChecked(true);
                breakMessagesSummary.setText(App.getPrefs().getString("custom_break_user_msg", ""));
            }

            // Stored states are applied before the listeners at the lines below are attached, so
            // these setChecked calls do not write preferences back or call mainController.
            if (App.getPrefs().getBoolean("timer_alert_enabled", false)) {
                timerAlertSwitch.setChecked(true);

                // When the alert is on, the summary, the formatted time, and the repeat and time
                // rows are all filled in; when it is off, these views keep whatever state the
                // layout gives them.
                AlertScheduler.AlertTime time = App.mainController.getAlertTime();
                timerAlertSummary.setText(App.appContext.getString(R.string.timer_alert_summary));
                timerAlertTimeTitle.setText(formatTime(time.hour, time.minute));
                repeatItem.setVisibility(View.VISIBLE);
                timerAlertTime.setVisibility(View.VISIBLE);
            }

            // Only a true value calls setChecked, so a false preference leaves the switch in its
            // inflated state. The defaults differ: notification_led, vibration and notif_sound
            // default to true, and the rest default to false.
            if (App.getPrefs().getBoolean("keep_display_on", false))
                displaySwitch.setChecked(true);

            if (App.getPrefs().getBoolean("screen_on_wakelock", false))
                screenOnSwitch.setChecked(true);

            if (App.getPrefs().getBoolean("notification_led", true))
                ledSwitch.setChecked(true);

            if (App.getPrefs().getBoolean("vibration", true))
                vibrationSwitch.setChecked(true);

            if (App.getPrefs().getBoolean("alarm_sound", false))
                alarmSoundSwitch.setChecked(true);

            if (App.getPrefs().getBoolean("notif_sound", true))
                notifSoundSwitch.setChecked(true);

            // Toggling the alert saves the flag, tells App.mainController, refreshes the summary
            // and time, and shows or hides the repeat and time rows together.
            timerAlertSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                App.getPrefs().edit().putBoolean("timer_alert_enabled", isChecked).apply();
                AlertScheduler.AlertTime time = App.mainController.getAlertTime();

                timerAlertSummary.setText(isChecked ?
                        App.appContext.getString(R.string.timer_alert_summary) :
                        App.appContext.getString(R.string.timer_alert_summary_disabled));
                timerAlertTimeTitle.setText(formatTime(time.hour, time.minute));
                App.mainController.setAlertEnabled(isChecked);
                repeatItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                timerAlertTime.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            });

            // Each switch listener below writes its own preference key and sets the same summary
            // strings that onResume picks from the switch state, so the two must stay in step.
            displaySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                App.getPrefs().edit().putBoolean("keep_display_on", isChecked).apply();
                displaySummary.setText(isChecked ? R.string.display_will_stay_on : R.string.system_default);
            });

            screenOnSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                App.getPrefs().edit().putBoolean("screen_on_wakelock", isChecked).apply();
                screenOnSummary.setText(isChecked ? R.string.screen_on_on : R.string.screen_on_off);
            });

            ledSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                App.getPrefs().edit().putBoolean("notification_led", isChecked).apply();
                ledSummary.setText(isChecked ? R.string.led_on : R.string.led_off);

                // Notify the running timer service of the change
                if (SystemState.isServiceRunning(CountdownTimer.class)) {
                    // The service is only contacted while it is running;
                    // ContextCompat.startForegroundService picks the right start call for the
                    // device's API level, and the REMINDER extra passes along the value 7.
                    Intent serviceIntent = new Intent(App.appContext, CountdownTimer.class);
                    serviceIntent.putExtra(TimerExtras.REMINDER, 7);
                    ContextCompat.startForegroundService(getActivity(), serviceIntent);
                }
            });

            vibrationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                App.getPrefs().edit().putBoolean("vibration", isChecked).apply();
                vibrationSummary.setText(isChecked ? R.string.vibration_on : R.string.system_default);
            });

            alarmSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                App.getPrefs().edit().putBoolean("alarm_sound", isChecked).apply();
                alarmSoundSummary.setText(isChecked ? R.string.alarm_sound_title_on : R.string.alarm_sound_title_off);
            });

            notifSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                App.getPrefs().edit().putBoolean("notif_sound", isChecked).apply();
                notifSoundSummary.setText(isChecked ? R.string.notification_sound_summary_on : R.string.notification_sound_summary_off);
            });

            // The adapter always returns seven items, so the RecyclerView can treat its size as
            // fixed.
            recyclerViewDay.setAdapter(new DayAdapter());
            recyclerViewDay.setHasFixedSize(true);

            return view;
        }

        /**
         * These seven getters share their preference keys with the setDayPreference calls in
         * DayAdapter. Monday through Friday default to enabled, and Saturday and Sunday default to
         * disabled.
         */
        public static boolean isMondayEnabled() {
            return App.getPrefs().getBoolean("monday", true);
        }

        public static boolean isTuesdayEnabled() {
            return App.getPrefs().getBoolean("tuesday", true);
        }

        public static boolean isWednesdayEnabled() {
            return App.getPrefs().getBoolean("wednesday", true);
        }

        public static boolean isThursdayEnabled() {
            return App.getPrefs().getBoolean("thursday", true);
        }

        public static boolean isFridayEnabled() {
            return App.getPrefs().getBoolean("friday", true);
        }

        public static boolean isSaturdayEnabled() {
            return App.getPrefs().getBoolean("saturday", false);
        }

        public static boolean isSundayEnabled() {
            return App.getPrefs().getBoolean("sunday", false);
        }

        /**
         * Uses apply, so the write reaches disk asynchronously, but later getBoolean calls see the
         * new value right away.
         */
        private static void setDayPreference(String day, boolean enabled) {
            App.getPrefs().edit().putBoolean(day, enabled).apply();
        }

        /**
         * Builds a Calendar in timeFormat's UTC zone, sets only the hour and minute, and zeroes
         * seconds and milliseconds, so only the time of day affects the output. For example, 7 and
         * 5 produce 7:05 in the device's 12- or 24-hour style.
         */
        private String formatTime(int hourOfDay, int minute) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(timeFormat.getTimeZone());
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            return timeFormat.format(calendar.getTime());
        }

        /**
         * Maps a stored interruption filter code to a summary string. 0 and any unlisted value
         * show systemSetting, 1 shows the none text, and 4 shows the medium text. For 2 and 3 the
         * text depends on notification policy support; for example, 2 shows dnd_low when the
         * policy is supported and dnd_priority_summary when it is not.
         */
        private void updateDndSummary(int interruptionFilter) {
            if (interruptionFilter == 0) {
                dndSummary.setText(systemSetting);
            } else if (interruptionFilter == 1) {
                dndSummary.setText(R.string.dnd_none);
            } else if (interruptionFilter == 2) {
                dndSummary.setText(ApiLevel.supportsNotificationPolicy() ? R.string.dnd_low : R.string.dnd_priority_summary);
            } else if (interruptionFilter == 4) {
                dndSummary.setText(R.string.dnd_medium);
            } else if (interruptionFilter == 3) {
                dndSummary.setText(ApiLevel.supportsNotificationPolicy() ? R.string.dnd_high : R.string.dnd_do_not_disturb_l_summary);
            } else {
                dndSummary.setText(systemSetting);
            }

            // The chosen text is read back from the view and lowercased in the default locale, so
            // this applies to every branch above.
            String summary = dndSummary.getText().toString().toLowerCase();
            dndSummary.setText(summary);
        }

        @OnClick
        protected void onMainCardClick(CardView card) {
            //Consumes the click so it doesn't reach the parent
        }

        @OnClick
        protected void onCloseClick(ImageButton button) {
            // Because the fragment is embedded, closing means finishing the host activity.
            getActivity().finish();
        }

        @OnClick
        protected void onBreakMessagesItem(View view) {
            // The editor opens only while custom break messages are on; the stored message is used
            // as both the hint and the prefilled text.
            if (App.getPrefs().getBoolean("custom_break_messages", false))
                new MaterialDialog.Builder(view.getContext())
                        .theme(Theme.LIGHT)
                        .title(R.string.break_messages_title)
                        .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                        .input(App.getPrefs().getString("custom_break_user_msg", ""),
                                App.getPrefs().getString("custom_break_user_msg", ""),
                                (dialog, input) -> {
                                    // Submitting saves the text as entered and shows it as the
                                    // summary right away.
                                    App.getPrefs().edit().putString("custom_break_user_msg", input.toString()).apply();
                                    breakMessagesSummary.setText(input);
                                }
                        )
                        .show();
        }

        @OnClick
        protected void onInviteClick(LinearLayout button) {
            // Builds an app invite intent from string resources. A message longer than 100
            // characters is cut to its first 100; for example, 140 characters become 100, and a
            // 60-character message is left whole.
            Intent intent = new AppInviteInvitation.IntentBuilder(App.appContext.getString(R.string.invite_title))
                    .setMessage(appInviteMessage.substring(0, Math.min(appInviteMessage.length(), 100)))
                    .setCallToActionText(App.appContext.getString(R.string.invite_cta))
                    .setCustomImage(Uri.parse(App.appContext.getString(R.string.url_app_invite_image)))
                    .build();
            // The invite screen is started for a result, using 4125 as the request code.
            startActivityForResult(intent, 4125);
        }


        @OnClick
        protected void onDndClick(View view) {
            // The wrapper applies PopupMenuStyle to the popup without changing the activity theme.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenuStyle);
            PopupMenu popup = new PopupMenu(wrapper, view);

            // The menu resource depends on notification policy support; the handler below reads
            // each item's order as the filter code.
            popup.getMenuInflater().inflate(ApiLevel.supportsNotificationPolicy() ? R.menu.dnd_marshmallow : R.menu.dnd, popup.getMenu());
            popup.show();

            // The listener only runs on a later item tap, so attaching it after show is enough.
            popup.setOnMenuItemClickListener(item -> {
                // On MarshMallow
                if (ApiLevel.supportsNotificationPolicy()) {
                    // On the policy path, a choice is only saved once policy access is granted.
                    try {
                        NotificationManager notificationManager = (NotificationManager)
                                App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);

                        // Check notification policy access granted
                        if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                            // Without access the user goes to the access settings, and the choice
                            // is dropped, so they must pick again after granting access.
                            startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                            return true;
                        }

                        // The menu item's order is the interruption filter code, and the same
                        // number is shown and stored under "dnd", which onResume reads back.
                        int newInterruptionFilter = item.getOrder();
                        updateDndSummary(newInterruptionFilter);
                        App.getPrefs().edit().putInt("dnd", newInterruptionFilter).apply();
                        return true;
                    } catch (NoSuchMethodError | ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(App.appContext, R.string.no_method_error, Toast.LENGTH_SHORT).show();
                    }
                } else { // Check DND as usual
                    // Check notification listeners enabled.
                    boolean found = false;
                    // On the older path, the choice is only saved if this app's package is among
                    // the enabled notification listeners.
                    for (String packageName : NotificationManagerCompat.getEnabledListenerPackages(App.appContext))
                        if (packageName.equals(App.appContext.getPackageName())) {
                            found = true;
                            break;
                        }

                    if (found) {
                        int newInterruptionFilter = item.getOrder();
                        updateDndSummary(newInterruptionFilter);
                        App.getPrefs().edit().putInt("dnd", newInterruptionFilter).apply();
                        return true;
                    } else {
                        try {
                            // If the app is not a listener, the user goes to the listener
                            // settings, and the choice is not saved.
                            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(App.appContext, R.string.no_method_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Every path consumes the menu click.
                return true;
            });
        }

        /**
         * Wired by ButterKnife, so it also runs when onCreateView restores the switch with
         * setChecked.
         */
        @OnCheckedChanged
        protected void onBreakMessageSwitch(CompoundButton buttonView, boolean isChecked) {
            App.getPrefs().edit().putBoolean("custom_break_messages", isChecked).apply();
            breakMessagesSummary.setText(isChecked ? R.string.break_messages_enabled : R.string.break_messages_disabled);
        }

        /**
         * The input type allows a minus sign, so the value is checked for i greater than 0. Zero,
         * negative numbers, empty text, and values outside int range (for example "99999999999",
         * which makes parseInt throw) all show the error toast instead of saving.
         */
        @OnClick
        protected void onWorkTimerItem(View view) {
            new MaterialDialog.Builder(view.getContext())
                    .theme(Theme.LIGHT)
                    .title(R.string.work_timer_title)
                    .content(R.string.in_minutes)
                    .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
                    .input(String.valueOf(TimerSettings.getWorkMinutes()), String.valueOf(TimerSettings.getWorkMinutes()), (dialog, input) -> {
                        try {
                            int i = Integer.parseInt(input.toString());
                            if (i > 0) {
                                TimerSettings.setWorkMinutes(i);

                                // Shows the value with the minutes string, for example "25" plus
                                // the minutes text for an input of 25.
                                workTimerSummary.setText(String.valueOf(i + " " + App.appContext.getString(R.string.minutes)));
                            } else
                                Toast.makeText(view.getContext(), R.string.error_timer_period, Toast.LENGTH_SHORT).show();
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                            Toast.makeText(view.getContext(), R.string.error_timer_period, Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        }

        @OnClick
        protected void onBreakTimerItem(View view) {
            // Follows the same checks as the work timer dialog, but reads and writes the break
            // minutes.
            new MaterialDialog.Builder(view.getContext())
                    .theme(Theme.LIGHT)
                    .title(R.string.break_timer_title)
                    .content(R.string.in_minutes)
                    .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
                    .input(String.valueOf(TimerSettings.getBreakMinutes()), String.valueOf(TimerSettings.getBreakMinutes()), (dialog, input) -> {
                        try {
                            int i = Integer.parseInt(input.toString());
                            if (i > 0) {
                                TimerSettings.setBreakMinutes(i);

                                breakTimerSummary.setText(String.valueOf(i + " " + App.appContext.getString(R.string.minutes)));
                            } else
                                Toast.makeText(view.getContext(), R.string.error_timer_period, Toast.LENGTH_SHORT).show();
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                            Toast.makeText(view.getContext(), R.string.error_timer_period, Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        }

        @OnClick
        protected void onTimerAlertClick(View view) {
            // Clicking the row flips the switch, which runs the listener attached in onCreateView;
            // the other row click handlers below work the same way for their own switches.
            timerAlertSwitch.setChecked(!timerAlertSwitch.isChecked());
        }

        @OnClick
        protected void onTimerAlertTime(View view) {
            // The picker opens at the controller's current alert time and follows the device's
            // 24-hour setting.
            AlertScheduler.AlertTime time = App.mainController.getAlertTime();

            timePickerDialog = new TimePickerDialog(view.getContext(),
                    R.style.TimePicker,
                    (view1, hourOfDay, minute) -> {
                        AlertScheduler.AlertTime time1 = new AlertScheduler.AlertTime(hourOfDay, minute);
                        // After the new time is stored, it is read back from the controller, so
                        // the label shows what the controller actually holds.
                        App.mainController.setAlertTime(time1);

                        time1 = App.mainController.getAlertTime();
                        timerAlertTimeTitle.setText(formatTime(time1.hour, time1.minute));
                        // This enables the alert through the controller only; timerAlertSwitch and
                        // the timer_alert_enabled preference are not changed here.
                        App.mainController.setAlertEnabled(true);
                    },
                    time.hour, time.minute, android.text.format.DateFormat.is24HourFormat(App.appContext));
            timePickerDialog.show();
        }

        @OnClick
        protected void onRepeatClick() {
        }

        @OnClick
        protected void onDisplayClick(View view) {
            displaySwitch.setChecked(!displaySwitch.isChecked());
        }

        @OnClick
        protected void onScreenOnClick(View view) {
            screenOnSwitch.setChecked(!screenOnSwitch.isChecked());
        }

        @OnClick
        protected void onLedClick(View view) {
            ledSwitch.setChecked(!ledSwitch.isChecked());
        }

        @OnClick
        protected void onVibrationClick(View view) {
            vibrationSwitch.setChecked(!vibrationSwitch.isChecked());
        }

        @OnClick
        protected void onAlarmSoundClick(View view) {
            alarmSoundSwitch.setChecked(!alarmSoundSwitch.isChecked());
        }

        @OnClick
        protected void onNotificationSoundClick(View view) {
            notifSoundSwitch.setChecked(!notifSoundSwitch.isChecked());
        }

        @OnClick
        protected void onLanguageClick(View view) {
            // language_values and the languages array are matched by index. If the current
            // language is not in values, the dialog preselects index 0.
            final String[] values = App.resources.getStringArray(R.array.language_values);
            int currentIndex = 0;
            final String currentLocale = LocaleHelper.getLanguage();
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                if (value.equals(currentLocale)) {
                    currentIndex = i;
                    break;
                }
            }

            // alwaysCallSingleChoiceCallback makes the library run the callback as soon as an item
            // is chosen, without waiting for a positive button.
            new MaterialDialog.Builder(getActivity())
                    .theme(Theme.LIGHT)
                    .title(R.string.language_dialog_title)
                    .items(R.array.languages)
                    .alwaysCallSingleChoiceCallback()
                    .itemsCallbackSingleChoice(currentIndex,
                            (dialog, itemView, which, text) -> {
                                // The language is saved first. After 150 ms on the main handler,
                                // MainActivity is started with CLEAR_TOP and NEW_TASK and a fade
                                // transition, so the UI reloads in the new language.
                                LocaleHelper.setLanguage(values[which]);

                                // Reload activity with the new language
                                App.mainHandler.postDelayed(() -> {
                                    Intent intent = new Intent(view.getContext(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }, 150);

                                return true;
                            }).negativeText(R.string.cancel).show();
        }

        @OnClick
        protected void onPlayStoreClick(View view) {
            // Opens the store URL from resources with a generic view intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(App.appContext.getString(R.string.play_store_url)));

            startActivity(intent);
        }

        @Override
        public void onResume() {
            // Runs after onCreateView, so it builds the summaries from the restored switch states.
            // It also runs again when the user returns from the settings screens opened by the DND
            // menu.
            super.onResume();

            workTimerSummary.setText(String.valueOf(TimerSettings.getWorkMinutes() +
                    " " + App.appContext.getString(R.string.minutes)));
            breakTimerSummary.setText(String.valueOf(TimerSettings.getBreakMinutes() +
                    " " + App.appContext.getString(R.string.minutes)));
            // "dnd" defaults to 0, which shows the system setting text.
            updateDndSummary(App.getPrefs().getInt("dnd", 0));

            displaySummary.setText(displaySwitch.isChecked() ? R.string.display_will_stay_on : R.string.system_default);
            screenOnSummary.setText(screenOnSwitch.isChecked() ? R.string.screen_on_on : R.string.screen_on_off);
            ledSummary.setText(ledSwitch.isChecked() ? R.string.led_on : R.string.led_off);
            vibrationSummary.setText(vibrationSwitch.isChecked() ? R.string.vibration_on : R.string.system_default);
            alarmSoundSummary.setText(alarmSoundSwitch.isChecked() ? R.string.alarm_sound_title_on : R.string.alarm_sound_title_off);
            notifSoundSummary.setText(notifSoundSwitch.isChecked() ? R.string.notification_sound_summary_on : R.string.notification_sound_summary_off);

            // Shows the current language's display name from LocaleHelper, lowercased.
            languageSummary.setText(LocaleHelper.getDisplayName(App.appContext, LocaleHelper.getLanguage()).toLowerCase());
        }

        @Override
        public void onDestroyView() {
            // Bindings are dropped and billing is released before the superclass tears down the
            // view.
            unbinder.unbind();
            if (billingHelper != null) billingHelper.release();
            super.onDestroyView();
        }

        /**
         * A static adapter that touches no fragment state; it reads and writes the day preferences
         * through the enclosing class's static methods. Positions 0 to 6 map to Monday through
         * Sunday.
         */
        static class DayAdapter extends RecyclerView.Adapter<DayAdapter.ViewHolder> {

            class ViewHolder extends RecyclerView.ViewHolder {

                /**
                 * Used as the text color of unchecked day buttons; checked buttons use white.
                 */
                @BindColor(R.color.dividerColor)
                int secondaryTextColor;

                @BindView(R.id.day_button_box)
                CompoundButton day;

                ViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                }

                @OnClick
                protected void onDayButtonClick(CompoundButton buttonDay) {
                    boolean isSelected = buttonDay.isChecked();
                    int position = getAdapterPosition();

                    buttonDay.setTextColor(isSelected ? Color.WHITE : secondaryTextColor);

                    if (position == 0) setDayPreference("monday", isSelected);
                    else if (position == 1) setDayPreference("tuesday", isSelected);
                    else if (position == 2) setDayPreference("wednesday", isSelected);
                    else if (position == 3) setDayPreference("thursday", isSelected);
                    else if (position == 4) setDayPreference("friday", isSelected);
                    else if (position == 5) setDayPreference("saturday", isSelected);
                    else setDayPreference("sunday", isSelected);
                }

            }

            /**
             * Built from App.appContext when the adapter is created, and its length of seven sets
             * the item count.
             */
            private String[] dayNames = {
                    App.appContext.getString(R.string.monday),
                    App.appContext.getString(R.string.tuesday),
                    App.appContext.getString(R.string.wednesday),
                    App.appContext.getString(R.string.thursday),
                    App.appContext.getString(R.string.friday),
                    App.appContext.getString(R.string.saturday),
                    App.appContext.getString(R.string.sunday)
            };

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView adds the view itself.
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.day_button, parent, false));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The position-to-day mapping must match onDayButtonClick, or a toggle would be
                // saved under a different day than the one shown.
                boolean enabled;
                if (position == 0)
                    enabled = isMondayEnabled();
                else if (position == 1)
                    enabled = isTuesdayEnabled();
                else if (position == 2)
                    enabled = isWednesdayEnabled();
                else if (position == 3)
                    enabled = isThursdayEnabled();
                else if (position == 4)
                    enabled = isFridayEnabled();
                else if (position == 5)
                    enabled = isSaturdayEnabled();
                else
                    enabled = isSundayEnabled();

                holder.day.setChecked(enabled);

                holder.day.setText(dayNames[position]);
                // The color follows the checked state just applied, using the same rule as the
                // click handler.
                holder.day.setTextColor(holder.day.isChecked() ? Color.WHITE : holder.secondaryTextColor);
            }

            @Override
            public int getItemCount() {
                return dayNames.length;
            }
        }

        @Override
        public void onBillingInitialized() {
            // Owned purchases are loaded before the check. The work and break timer rows are only
            // made visible when "unlock" is owned; otherwise they keep their layout visibility.
            if (billingHelper != null) {
                billingHelper.loadOwnedPurchases();

                if (billingHelper.isPurchased("unlock")) {
                    workTimerItem.setVisibility(View.VISIBLE);
                    breakTimerItem.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onProductPurchased(String productId, PurchaseDetails details) {

        }

        @Override
        public void onPurchaseHistoryRestored() {

        }

        @Override
        public void onBillingError(int errorCode, Throwable error) {
            // Only the error code is logged; the Throwable is not used.
            App.logError(errorCode);
        }
    }
}

/*
 * Connects the options dialog fragment to its inflated layout through Butter Knife. The
 * constructor finds each required view by id, puts the typed ones into the fragment's fields, and
 * attaches click or checked-change listeners that call the fragment's handlers. Last, it loads two
 * strings from resources. Each view that gets a listener is also kept in a private field here, so
 * unbind can detach that listener and clear the fragment's view fields. unbind may run only once
 * per binding, and a second call throws.
 */
package com.cynetor.timer.activities.secondary;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cynetor.timer.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OptionsActivity$OptionsDialogFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment that receives views and callbacks. unbind sets it to null, and that null
   * is how a repeated unbind is detected.
   */
  private OptionsActivity.OptionsDialogFragment target;

  private View mainCardView;

  private View closeButtonView;

  private View breakMessagesSwitchView;

  private View workTimerItemView;

  private View breakTimerItemView;

  private View breakMessagesItemView;

  private View displayItemView;

  private View screenOnItemView;

  private View ledItemView;

  private View playStoreItemView;

  private View vibrationItemView;

  private View alarmSoundItemView;

  private View repeatItemView;

  private View notifSoundItemView;

  private View timerAlertTimeItemView;

  /**
   * This field and the next three hold rows that the fragment has no field for. These references
   * are the only way unbind can reach their listeners.
   */
  private View inviteItemView;

  private View dndItemView;

  private View timerAlertItemView;

  private View languageItemView;

  /**
   * source is the root of the inflated layout, and every lookup searches under it. If an id is
   * missing, construction stops with an exception part way through, and the fragment fields
   * assigned before that point stay assigned.
   */
  public OptionsActivity$OptionsDialogFragment_ViewBinding(final OptionsActivity.OptionsDialogFragment target,
      View source) {
    this.target = target;

    // One scratch variable is reused. Each id that needs both a field and a listener is found
    // once, cast for the field, saved for unbind and then given its listener.
    View view;
    // The description string is used only in the error message thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.main_card, "field 'mainCard' and method 'onMainCardClick'");
    target.mainCard = Utils.castView(view, R.id.main_card, "field 'mainCard'", CardView.class);
    mainCardView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released on the main thread. The flag behind this is shared by all such listeners, so a
    // quick tap on a second item right after the first is dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // castParam checks the clicked view against the handler's CardView parameter. If it does
        // not match, it throws IllegalStateException naming both methods.
        target.onMainCardClick(Utils.castParam(clickedView, "doClick", 0, "onMainCardClick", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onCloseClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageButton.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick(Utils.castParam(clickedView, "doClick", 0, "onCloseClick", 0, ImageButton.class));
      }
    });
    // Views that need only a field are found and type-checked in one call. A wrong widget type
    // throws just as a missing id does.
    target.invite = Utils.findRequiredViewAsType(source, R.id.invite, "field 'invite'", ImageView.class);
    target.recyclerViewDay = Utils.findRequiredViewAsType(source, R.id.day_recyclerview, "field 'recyclerViewDay'", RecyclerView.class);
    target.workTimerSummary = Utils.findRequiredViewAsType(source, R.id.work_timer_summary, "field 'workTimerSummary'", TextView.class);
    target.breakTimerSummary = Utils.findRequiredViewAsType(source, R.id.break_timer_summary, "field 'breakTimerSummary'", TextView.class);
    target.breakMessagesSummary = Utils.findRequiredViewAsType(source, R.id.break_messages_summary, "field 'breakMessagesSummary'", TextView.class);
    target.dndSummary = Utils.findRequiredViewAsType(source, R.id.dnd_summary, "field 'dndSummary'", TextView.class);
    target.timerAlertSummary = Utils.findRequiredViewAsType(source, R.id.timer_alert_summary, "field 'timerAlertSummary'", TextView.class);
    target.displaySummary = Utils.findRequiredViewAsType(source, R.id.display_summary, "field 'displaySummary'", TextView.class);
    target.screenOnSummary = Utils.findRequiredViewAsType(source, R.id.screen_on_summary, "field 'screenOnSummary'", TextView.class);
    target.ledSummary = Utils.findRequiredViewAsType(source, R.id.led_summary, "field 'ledSummary'", TextView.class);
    target.vibrationSummary = Utils.findRequiredViewAsType(source, R.id.vibration_summary, "field 'vibrationSummary'", TextView.class);
    target.alarmSoundSummary = Utils.findRequiredViewAsType(source, R.id.alarm_sound_summary, "field 'alarmSoundSummary'", TextView.class);
    target.notifSoundSummary = Utils.findRequiredViewAsType(source, R.id.notification_sound_summary, "field 'notifSoundSummary'", TextView.class);
    target.languageSummary = Utils.findRequiredViewAsType(source, R.id.language_summary, "field 'languageSummary'", TextView.class);
    target.timerAlertTimeTitle = Utils.findRequiredViewAsType(source, R.id.timer_alert_time_summary, "field 'timerAlertTimeTitle'", TextView.class);
    // The break-messages switch is the only view given a checked-change listener instead of a
    // click listener, and that listener is not debounced. Every change of checked state reaches
    // onBreakMessageSwitch, including one made by code calling setChecked. The CompoundButton cast
    // below is sound because castView has already confirmed a SwitchCompat.
    view = Utils.findRequiredView(source, R.id.break_messages_switch, "field 'breakMessagesSwitch' and method 'onBreakMessageSwitch'");
    target.breakMessagesSwitch = Utils.castView(view, R.id.break_messages_switch, "field 'breakMessagesSwitch'", SwitchCompat.class);
    breakMessagesSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onBreakMessageSwitch(buttonView, isChecked);
      }
    });
    // The remaining switches are bound to fields only, and no listener is attached to them here.
    target.timerAlertSwitch = Utils.findRequiredViewAsType(source, R.id.timer_alert_switch, "field 'timerAlertSwitch'", SwitchCompat.class);
    target.displaySwitch = Utils.findRequiredViewAsType(source, R.id.display_switch, "field 'displaySwitch'", SwitchCompat.class);
    target.screenOnSwitch = Utils.findRequiredViewAsType(source, R.id.screen_on_switch, "field 'screenOnSwitch'", SwitchCompat.class);
    target.ledSwitch = Utils.findRequiredViewAsType(source, R.id.led_switch, "field 'ledSwitch'", SwitchCompat.class);
    target.vibrationSwitch = Utils.findRequiredViewAsType(source, R.id.vibration_switch, "field 'vibrationSwitch'", SwitchCompat.class);
    target.alarmSoundSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_sound_switch, "field 'alarmSoundSwitch'", SwitchCompat.class);
    target.notifSoundSwitch = Utils.findRequiredViewAsType(source, R.id.notification_sound_switch, "field 'notifSoundSwitch'", SwitchCompat.class);
    // From here the setting rows are bound. Their handlers take a plain View, so unlike mainCard
    // and close, no castParam check runs on click.
    view = Utils.findRequiredView(source, R.id.work_timer_item, "field 'workTimerItem' and method 'onWorkTimerItem'");
    target.workTimerItem = Utils.castView(view, R.id.work_timer_item, "field 'workTimerItem'", RelativeLayout.class);
    workTimerItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWorkTimerItem(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.break_timer_item, "field 'breakTimerItem' and method 'onBreakTimerItem'");
    target.breakTimerItem = Utils.castView(view, R.id.break_timer_item, "field 'breakTimerItem'", RelativeLayout.class);
    breakTimerItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBreakTimerItem(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.break_messages_item, "field 'breakMessagesItem' and method 'onBreakMessagesItem'");
    target.breakMessagesItem = Utils.castView(view, R.id.break_messages_item, "field 'breakMessagesItem'", RelativeLayout.class);
    breakMessagesItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBreakMessagesItem(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.display_item, "field 'displayItem' and method 'onDisplayClick'");
    target.displayItem = Utils.castView(view, R.id.display_item, "field 'displayItem'", RelativeLayout.class);
    displayItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDisplayClick(clickedView
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_on_item, "field 'screenOnItem' and method 'onScreenOnClick'");
    target.screenOnItem = Utils.castView(view, R.id.screen_on_item, "field 'screenOnItem'", RelativeLayout.class);
    screenOnItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onScreenOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.led_item, "field 'ledItem' and method 'onLedClick'");
    target.ledItem = Utils.castView(view, R.id.led_item, "field 'ledItem'", RelativeLayout.class);
    ledItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLedClick(clickedView);
      }
    });
    // playStoreItem and repeatItem are cast to LinearLayout, while the other rows are cast to
    // RelativeLayout. The class given to castView must match the widget in the layout, or
    // construction throws.
    view = Utils.findRequiredView(source, R.id.play_store_item, "field 'playStoreItem' and method 'onPlayStoreClick'");
    target.playStoreItem = Utils.castView(view, R.id.play_store_item, "field 'playStoreItem'", LinearLayout.class);
    playStoreItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayStoreClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.vibration_item, "field 'vibrationItem' and method 'onVibrationClick'");
    target.vibrationItem = Utils.castView(view, R.id.vibration_item, "field 'vibrationItem'", RelativeLayout.class);
    vibrationItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVibrationClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_sound_item, "field 'alarmSoundItem' and method 'onAlarmSoundClick'");
    target.alarmSoundItem = Utils.castView(view, R.id.alarm_sound_item, "field 'alarmSoundItem'", RelativeLayout.class);
    alarmSoundItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAlarmSoundClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat, "field 'repeatItem' and method 'onRepeatClick'");
    target.repeatItem = Utils.castView(view, R.id.repeat, "field 'repeatItem'", LinearLayout.class);
    repeatItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onRepeatClick takes no argument, so the clicked view is dropped.
        target.onRepeatClick();
      }
    });
    // The fragment field is named notifSound, while the binding keeps the same row as
    // notifSoundItemView.
    view = Utils.findRequiredView(source, R.id.notification_sound_item, "field 'notifSound' and method 'onNotificationSoundClick'");
    target.notifSound = Utils.castView(view, R.id.notification_sound_item, "field 'notifSound'", RelativeLayout.class);
    notifSoundItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotificationSoundClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_alert_time, "field 'timerAlertTime' and method 'onTimerAlertTime'");
    target.timerAlertTime = Utils.castView(view, R.id.timer_alert_time, "field 'timerAlertTime'", RelativeLayout.class);
    timerAlertTimeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTimerAlertTime(clickedView);
      }
    });
    // From here the rows are bound by listener only. The description names just the method, and
    // the fragment gets no field for these rows.
    view = Utils.findRequiredView(source, R.id.invite_item, "method 'onInviteClick'");
    inviteItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The invite row must be a LinearLayout to fit onInviteClick's parameter. This is checked
        // when the click arrives, not when the view is bound.
        target.onInviteClick(Utils.castParam(clickedView, "doClick", 0, "onInviteClick", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dnd_item, "method 'onDndClick'");
    dndItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
      ) {
        target.onDndClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_alert, "method 'onTimerAlertClick'");
    timerAlertItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTimerAlertClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_item, "method 'onLanguageClick'");
    languageItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLanguageClick(clickedView);
      }
    });
    // The strings are read after all views are bound, from the layout's context, so they follow
    // that context's configuration, such as its locale.
    Context context = source.getContext();
    Resources resources = context.getResources();
    target.appInviteMessage = resources.getString(R.string.invite_message);
    target.systemSetting = resources.getString(R.string.system_setting);
  }

  @Override
  public void unbind() {
    // The target is copied and this.target is cleared before anything else, so a second call
    // throws instead of clearing twice.
    OptionsActivity.OptionsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor filled. appInviteMessage and systemSetting stay set
    // because they refer to no view.
    target.mainCard = null;
    target.close = null;
    target.invite = null;
    target.recyclerViewDay = null;
    target.workTimerSummary = null;
    target.breakTimerSummary = null;
    target.breakMessagesSummary = null;
    target.dndSummary = null;
    target.timerAlertSummary = null;
    target.displaySummary = null;
    target.screenOnSummary = null;
    target.ledSummary = null;
    target.vibrationSummary = null;
    target.alarmSoundSummary = null;
    target.notifSoundSummary = null;
    target.languageSummary = null;
    target.timerAlertTimeTitle = null;
    target.breakMessagesSwitch = null;
    target.timerAlertSwitch = null;
    target.displaySwitch = null;
    target.screenOnSwitch = null;
    target.ledSwitch = null;
    target.vibrationSwitch = null;
    target.alarmSoundSwitch = null;
    target.notifSoundSwitch = null;
    target.workTimerItem = null;
    target.breakTimerItem = null;
    target.breakMessagesItem = null;
    target.displayItem = null;
    target.screenOnItem = null;
    target.ledItem = null;
    target.playStoreItem = null;
    target.vibrationItem = null;
    target.alarmSoundItem = null;
    target.repeatItem = null;
    target.notifSound = null;
    target.timerAlertTime = null;

    // Each listener captured the fragment. Removing it stops the views from keeping the fragment
    // reachable after unbind, and the binding's own view references are dropped next.
    mainCardView.setOnClickListener(null);
    mainCardView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    ((CompoundButton) breakMessagesSwitchView).setOnCheckedChangeListener(null);
    breakMessagesSwitchView = null;
    workTimerItemView.setOnClickListener(null);
    workTimerItemView = null;
    breakTimerItemView.setOnClickListener(null);
    breakTimerItemView = null;
    breakMessagesItemView.setOnClickListener(null);
    breakMessagesItemView = null;
    displayItemView.setOnClickListener(null);
    displayItemView = null;
    screenOnItemView.setOnClickListener(null);
    screenOnItemView = null;
    ledItemView.setOnClickListener(null);
    ledItemView = null;
    playStoreItemView.setOnClickListener(null);
    playStoreItemView = null;
    vibrationItemView.setOnClickListener(null);
    vibrationItemView = null;
    alarmSoundItemView.setOnClickListener(null);
    alarmSoundItemView = null;
    repeatItemView.setOnClickListener(null);
    repeatItemView = null;
    notifSoundItemView.setOnClickListener(null);
    notifSoundItemView = null;
    timerAlertTimeItemView.setOnClickListener(null);
    timerAlertTimeItemView = null;
    // These four views have no fragment field, so this is the only cleanup they get.
    inviteItemView.setOnClickListener(null);
    inviteItemView = null;
    dndItemView.setOnClickListener(null);
    dndItemView = null;
    timerAlertItemView.setOnClickListener(null);
    timerAlertItemView = null;
    languageItemView.setOnClickListener(null);
    languageItemView = null;
  }
}

/*
 * Binds a day-list row holder to its inflated row view with Butter Knife. The constructor finds
 * the required compound button, stores it on the holder, sends its debounced clicks to
 * onDayButtonClick and reads one color. unbind can run once and undoes the view links.
 */
package com.cynetor.timer.activities.secondary;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;

import com.cynetor.timer.R;

import butterknife.internal.DebouncingOnClickListener;
import android.support.v4.content.ContextCompat;
import butterknife.internal.Utils;

public class OptionsActivity$OptionsDialogFragment$DayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OptionsActivity.OptionsDialogFragment.DayAdapter.ViewHolder target;

  private View dayButtonView;

  public OptionsActivity$OptionsDialogFragment$DayAdapter$ViewHolder_ViewBinding(final OptionsActivity.OptionsDialogFragment.DayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, quoting this description, if the row layout has no view with
    // this id.
    view = Utils.findRequiredView(source, R.id.day_button_box, "field 'day' and method 'onDayButtonClick'");
    target.day = Utils.castView(view, R.id.day_button_box, "field 'day'", CompoundButton.class);
    dayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDayButtonClick(Utils.castParam(clickedView, "doClick", 0, "onDayButtonClick", 0, CompoundButton.class));
      }
    });
    // The color is read once per row from the source view's context. unbind leaves it set because
    // it holds no view.
    target.secondaryTextColor = ContextCompat.getColor(source.getContext(), R.color.dividerColor);
  }

  @Override
  public void unbind() {
    OptionsActivity.OptionsDialogFragment.DayAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.day = null;

    dayButtonView.setOnClickListener(null);
    dayButtonView = null;
  }
}

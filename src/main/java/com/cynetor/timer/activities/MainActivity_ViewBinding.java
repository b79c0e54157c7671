/*
 * Binds MainActivity's view fields to the views of an inflated source, wires the share, options
 * and fab views to the activity's click handlers, and reads the dark primary colour into an int
 * field. The constructor does all of this at once, so the layout with every listed id must already
 * be inflated. unbind() undoes the binding and may run only once. The three clickable views are
 * kept in fields of their own so that unbind() can detach their listeners.
 */
package com.cynetor.timer.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynetor.timer.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View shareView;

  private View optionsView;

  private View fabView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException naming the quoted field when the id is
    // absent from source, so a missing or renamed view fails here and not later as a null.
    target.timeSheetPrimary = Utils.findRequiredViewAsType(source, R.id.time_sheet_primary, "field 'timeSheetPrimary'", TextView.class);
    target.timeSheetSecondary = Utils.findRequiredViewAsType(source, R.id.time_sheet_secondary, "field 'timeSheetSecondary'", TextView.class);
    target.bottomShadow = Utils.findRequiredView(source, R.id.bottom_shadow, "field 'bottomShadow'");
    target.pulse = Utils.findRequiredViewAsType(source, R.id.pulse, "field 'pulse'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onShareClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", FloatingActionButton.class);
    shareView = view;
    // The debouncing listener drops a click on any debounced view that arrives before its posted
    // re-enable has run, so a double tap calls onShareClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShareClick(clickedView);
      }
    });
    target.breakTime = Utils.findRequiredViewAsType(source, R.id.break_time, "field 'breakTime'", TextView.class);
    target.reset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'reset'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.options, "field 'options' and method 'onOptionsClick'");
    target.options = Utils.castView(view, R.id.options, "field 'options'", ImageView.class);
    optionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // castParam casts the clicked view to the handler's parameter type, and throws with the
        // named method in its message if the view is of another type.
        target.onOptionsClick(Utils.castParam(clickedView, "doClick", 0, "onOptionsClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFabClick(Utils.castParam(clickedView, "doClick", 0, "onFabClick", 0, FloatingActionButton.class));
      }
    });
    target.colorPrimaryDark = ContextCompat.getColor(source.getContext(), R.color.colorPrimaryDark);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() finds target null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeSheetPrimary = null;
    target.timeSheetSecondary = null;
    target.bottomShadow = null;
    target.pulse = null;
    target.share = null;
    target.breakTime = null;
    target.reset = null;
    target.options = null;
    target.fab = null;

    // Removing the listeners keeps later clicks from reaching the activity after its fields are
    // cleared.
    shareView.setOnClickListener(null);
    shareView = null;
    optionsView.setOnClickListener(null);
    optionsView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}

/*
 * Binds a share screen to its layout with Butter Knife. Three views are stored on the activity,
 * the share button is both stored and made clickable, and two containers only pass on debounced
 * clicks. unbind clears the fields and detaches all three listeners, and it may run only once.
 */
package com.cynetor.timer.activities.secondary;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cynetor.timer.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View shareButtonView;

  private View shareParentView;

  private View mainCardView;

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    // These three views get fields only. A missing id or a wrong type throws IllegalStateException
    // during construction.
    target.shareIllo = Utils.findRequiredViewAsType(source, R.id.share_illo, "field 'shareIllo'", FrameLayout.class);
    target.cyclesCount = Utils.findRequiredViewAsType(source, R.id.cycles_count, "field 'cyclesCount'", TextView.class);
    target.illo = Utils.findRequiredViewAsType(source, R.id.illo, "field 'illo'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'onShareClick'");
    target.shareButton = Utils.castView(view, R.id.share_button, "field 'shareButton'", TextView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShareClick(Utils.castParam(clickedView, "doClick", 0, "onShareClick", 0, TextView.class));
      }
    });
    // share_parent and main_card have no activity field, so the references kept here are the only
    // way unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.share_parent, "method 'onShareParentClick'");
    shareParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked container must be a FrameLayout, and main_card below must be a CardView, or
        // castParam throws when the click arrives.
        target.onShareParentClick(Utils.castParam(clickedView, "doClick", 0, "onShareParentClick", 0, FrameLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.main_card, "method 'onMainCardClick'");
    mainCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
      ) {
        target.onMainCardClick(Utils.castParam(clickedView, "doClick", 0, "onMainCardClick", 0, CardView.class));
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // this.target is cleared before any cleanup, so a second unbind throws at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareIllo = null;
    target.cyclesCount = null;
    target.illo = null;
    target.shareButton = null;

    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    shareParentView.setOnClickListener(null);
    shareParentView = null;
    mainCardView.setOnClickListener(null);
    mainCardView = null;
  }
}

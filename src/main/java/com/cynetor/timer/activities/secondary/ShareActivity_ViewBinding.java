package com.cynetor.timer.activities.secondary;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cynetor.timer.R;

import unnamed.DebouncedClickListener;
import unnamed.ViewBindingUtils;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View shareButtonView;

  private View shareParentView;

  private View mainCardView;

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    target.shareIllo = ViewBindingUtils.findRequiredViewAsType(source, R.id.share_illo, "field 'shareIllo'", FrameLayout.class);
    target.cyclesCount = ViewBindingUtils.findRequiredViewAsType(source, R.id.cycles_count, "field 'cyclesCount'", TextView.class);
    target.illo = ViewBindingUtils.findRequiredViewAsType(source, R.id.illo, "field 'illo'", ImageView.class);
    View view;
    view = ViewBindingUtils.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'onShareClick'");
    target.shareButton = ViewBindingUtils.castView(view, R.id.share_button, "field 'shareButton'", TextView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShareClick(ViewBindingUtils.castParam(clickedView, "doClick", 0, "onShareClick", 0, TextView.class));
      }
    });
    view = ViewBindingUtils.findRequiredView(source, R.id.share_parent, "method 'onShareParentClick'");
    shareParentView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShareParentClick(ViewBindingUtils.castParam(clickedView, "doClick", 0, "onShareParentClick", 0, FrameLayout.class));
      }
    });
    view = ViewBindingUtils.findRequiredView(source, R.id.main_card, "method 'onMainCardClick'");
    mainCardView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView
      ) {
        target.onMainCardClick(ViewBindingUtils.castParam(clickedView, "doClick", 0, "onMainCardClick", 0, CardView.class));
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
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

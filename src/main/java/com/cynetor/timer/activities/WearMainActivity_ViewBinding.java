package com.cynetor.timer.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.cynetor.timer.R;

import unnamed.BindingUtils;
import unnamed.DebouncedClickListener;

public class WearMainActivity_ViewBinding implements Unbinder {
    private WearMainActivity target;

    private View actionView;
    private View resetView;

    public WearMainActivity_ViewBinding(final WearMainActivity target, View source) {
        this.target = target;

        View view;
        view = BindingUtils.findRequiredView(source, R.id.action, "field 'action' and method 'onActionClick'");
        target.action = BindingUtils.castView(view, R.id.action, "field 'action'", ImageButton.class);
        actionView = view;
        actionView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onActionClick(BindingUtils.castParam(clicked, "doClick", 0, "onActionClick", 0, ImageButton.class));
            }
        });

        target.pulse = BindingUtils.findRequiredViewAsType(source, R.id.pulse, "field 'pulse'", ImageView.class);

        view = BindingUtils.findRequiredView(source, R.id.reset, "field 'reset' and method 'onResetClick'");
        target.reset = BindingUtils.castView(view, R.id.reset, "field 'reset'", ImageButton.class);
        resetView = view;
        resetView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onResetClick(BindingUtils.castParam(clicked, "doClick", 0, "onResetClick", 0, ImageButton.class));
            }
        });
    }

}

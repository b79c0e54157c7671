/*
 * Binds WearMainActivity's action, pulse and reset views from a source view and routes clicks on
 * action and reset to onActionClick and onResetClick. The constructor finds each required view by
 * id, casts it to its expected type and assigns it to the activity's field, keeping the action and
 * reset views so unbind can detach their listeners. unbind releases everything and may run only
 * once per binding.
 */
package com.cynetor.timer.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.cynetor.timer.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class WearMainActivity_ViewBinding implements Unbinder {
    private WearMainActivity target;

    private View actionView;
    private View resetView;

    public WearMainActivity_ViewBinding(final WearMainActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onActionClick'");
        target.action = Utils.castView(view, R.id.action, "field 'action'", ImageButton.class);
        actionView = view;
        // Debouncing drops repeated clicks that arrive in quick succession, so one tap triggers
        // the handler once.
        actionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onActionClick(Utils.castParam(clicked, "doClick", 0, "onActionClick", 0, ImageButton.class));
            }
        });

        target.pulse = Utils.findRequiredViewAsType(source, R.id.pulse, "field 'pulse'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.reset, "field 'reset' and method 'onResetClick'");
        target.reset = Utils.castView(view, R.id.reset, "field 'reset'", ImageButton.class);
        resetView = view;
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onResetClick(Utils.castParam(clicked, "doClick", 0, "onResetClick", 0, ImageButton.class));
            }
        });
    }

    @Override
    public void unbind() {
        WearMainActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.action = null;
        target.pulse = null;
        target.reset = null;

        // Listeners are cleared so the views stop referencing the activity.
        actionView.setOnClickListener(null);
        actionView = null;
        resetView.setOnClickListener(null);
        resetView = null;
    }
}

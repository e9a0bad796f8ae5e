/*
 * Butter Knife view binding for BindWXFragment. The constructor finds the three views in the
 * inflated layout, stores them in the fragment's fields and wires both buttons to the fragment's
 * click methods. unbind reverses this exactly once: it clears the fields and detaches the
 * listeners.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class BindWXFragment_ViewBinding implements Unbinder {
    public BindWXFragment target;

    public View bindWXButtonView;
    public View temporarilyBoundButtonView;

    /**
     * Each lookup throws if the id is absent or the view has the wrong type, and the description
     * string names the field in that error. The button views are also kept here so unbind can
     * remove their listeners.
     */
    @UiThread
    public BindWXFragment_ViewBinding(final BindWXFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.registration_text, "field 'mRegistrationText'");
        target.mRegistrationText = Utils.castView(view, R.id.registration_text, "field 'mRegistrationText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bind_view_wx_button, "field 'mBindViewWXButton' and method 'onBindViewWXClick'");
        target.mBindViewWXButton = Utils.castView(view, R.id.bind_view_wx_button, "field 'mBindViewWXButton'", Button.class);
        bindWXButtonView = view;
        // The debouncing listener drops a repeat click that arrives before it re-enables itself on
        // the main thread, so one tap starts at most one auth request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindViewWXClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.temporarily_bind_button, "field 'mTemporarilyBoundButton' and method 'onTemporarilyBoundClick'");
        target.mTemporarilyBoundButton = Utils.castView(view, R.id.temporarily_bind_button, "field 'mTemporarilyBoundButton'", Button.class);
        temporarilyBoundButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTemporarilyBoundClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and then cleared first, so a second unbind throws instead of touching
        // a fragment whose views are already released.
        BindWXFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRegistrationText = null;
        target.mBindViewWXButton = null;
        target.mTemporarilyBoundButton = null;

        // Clearing the listeners drops the anonymous classes' reference to the fragment held by
        // the buttons.
        bindWXButtonView.setOnClickListener(null);
        bindWXButtonView = null;
        temporarilyBoundButtonView.setOnClickListener(null);
        temporarilyBoundButtonView = null;
    }
}

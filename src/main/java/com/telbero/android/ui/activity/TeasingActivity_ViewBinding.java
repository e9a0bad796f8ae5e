/*
 * Links TeasingActivity's three view fields and its submit button to views found under a given
 * root, and undoes that wiring in unbind. The constructor looks up each id as a required view and
 * routes debounced clicks on btn_submit to toSubmit. unbind can succeed only once.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class TeasingActivity_ViewBinding implements Unbinder {
    public TeasingActivity target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    public View viewSubmit;

    @UiThread
    public TeasingActivity_ViewBinding(final TeasingActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail here, naming the quoted field, when an id is missing or the view
        // has another type.
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.etTeasing = Utils.findRequiredViewAsType(source, R.id.et_teasing, "field 'etTeasing'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'toSubmit'");
        viewSubmit = view;
        // The debouncing listener ignores repeat clicks that arrive before the previous one is
        // processed, so a quick double tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TeasingActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCount = null;
        target.etTeasing = null;
        target.etMobile = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}

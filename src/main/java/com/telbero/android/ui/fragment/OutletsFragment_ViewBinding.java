/*
 * Binds the outlets ListView by id into OutletsFragment, failing with the field name if the id is
 * missing or the view is not a ListView, and clears it on unbind.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class OutletsFragment_ViewBinding implements Unbinder {
    public OutletsFragment target;

    @UiThread
    public OutletsFragment_ViewBinding(OutletsFragment target, View source) {
        this.target = target;

        target.mLvOutlets = Utils.findRequiredViewAsType(source, R.id.lv_outlets, "field 'mLvOutlets'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OutletsFragment target = this.target;
        // A second unbind throws, since the target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvOutlets = null;
    }
}

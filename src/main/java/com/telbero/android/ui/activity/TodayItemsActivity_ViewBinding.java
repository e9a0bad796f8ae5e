/*
 * Assigns TodayItemsActivity's pull-to-refresh list field from a required lookup under the given
 * root view, and clears it again in unbind. The lookup fails when the id is missing or the view
 * has another type. A second unbind throws because the target is already null.
 */
package com.telbero.android.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class TodayItemsActivity_ViewBinding implements Unbinder {
    public TodayItemsActivity target;

    @UiThread
    public TodayItemsActivity_ViewBinding(TodayItemsActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_list_view, "field 'mListView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TodayItemsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}

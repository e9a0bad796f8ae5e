/*
 * Binds RecommendDiscountActivity's list field from a root view and clears it on unbind. The
 * constructor throws if list_view is missing or is not a PullToRefreshListView.
 */
package com.telbero.android.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class RecommendDiscountActivity_ViewBinding implements Unbinder {
    public RecommendDiscountActivity target;

    @UiThread
    public RecommendDiscountActivity_ViewBinding(RecommendDiscountActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendDiscountActivity target = this.target;
        // target was nulled by the first unbind, so a second call fails here before touching the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}

/*
 * Binds the footprints screen's single list view: the constructor finds the required view by id in
 * the given root and casts it, and unbind clears the field.
 */
package com.telbero.android.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FootprintsActivity_ViewBinding implements Unbinder {
    public FootprintsActivity target;

    @UiThread
    public FootprintsActivity_ViewBinding(FootprintsActivity target, View source) {
        this.target = target;

        target.lvDaily = Utils.findRequiredViewAsType(source, 2131296753, "field 'lvDaily'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FootprintsActivity target = this.target;
        // The first unbind nulls the target, so calling it again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvDaily = null;
    }
}

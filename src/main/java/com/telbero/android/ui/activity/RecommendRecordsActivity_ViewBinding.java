/*
 * Assigns RecommendRecordsActivity's four view fields from a root view and clears them on unbind.
 * Three lookups check the view's class. The divider is fetched as a plain View, because its field
 * is only typed View. Any missing id throws during construction. unbind clears target first, so a
 * second call throws instead of nulling again.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class RecommendRecordsActivity_ViewBinding implements Unbinder {
    public RecommendRecordsActivity target;

    @UiThread
    public RecommendRecordsActivity_ViewBinding(RecommendRecordsActivity target, View source) {
        this.target = target;

        target.layoutFoot = Utils.findRequiredViewAsType(source, R.id.layout_foot, "field 'layoutFoot'", LinearLayout.class);
      // No class check is needed here, because any view fits a field of type View.
      target.view = Utils.findRequiredView(source, com.huawei.hms.R.id.divider, "field 'view'");
        target.lvRecommend = Utils.findRequiredViewAsType(source, R.id.lv_recommend, "field 'lvRecommend'", PullToRefreshListView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means the bindings were already cleared, so this call throws rather than
        // repeating the work.
        RecommendRecordsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutFoot = null;
        target.view = null;
        target.lvRecommend = null;
        target.tvEmpty = null;
    }
}

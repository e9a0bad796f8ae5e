/*
 * Wires the records screen's four views into the activity's fields and clears them again. The
 * constructor finds each required view by id in the given root and casts all but the divider to
 * its declared type. unbind nulls the same four fields and may be called only once.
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
import com.huawei.hms.R;

public class ExchangeRecordsActivity_ViewBinding implements Unbinder {
    public ExchangeRecordsActivity target;

    @UiThread
    public ExchangeRecordsActivity_ViewBinding(ExchangeRecordsActivity target, View source) {
        this.target = target;

        target.layoutFoot = Utils.findRequiredViewAsType(source, 2131296751, "field 'layoutFoot'", LinearLayout.class);
        // The divider is bound as a plain View, so no cast is needed.
        target.view = Utils.findRequiredView(source, R.id.divider, "field 'view'");
        target.lvExchange = Utils.findRequiredViewAsType(source, 2131296753, "field 'lvExchange'", PullToRefreshListView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, 2131297229, "field 'tvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeRecordsActivity target = this.target;
        // The first unbind nulls the target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutFoot = null;
        target.view = null;
        target.lvExchange = null;
        target.tvEmpty = null;
    }
}

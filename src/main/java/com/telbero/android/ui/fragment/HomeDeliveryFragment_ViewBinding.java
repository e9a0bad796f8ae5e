/*
 * Binds the fragment's list and its two filter buttons from the inflated layout, and routes taps
 * on the buttons to setPriceSort and setHaveGoods through debounced click listeners. The
 * constructor fills the fragment's view fields and keeps the button views so that unbind can
 * detach their listeners. unbind then clears everything and may run only once.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class HomeDeliveryFragment_ViewBinding implements Unbinder {
    public HomeDeliveryFragment target;

    /**
     * Kept only so that unbind can remove the click listeners.
     */
    public View viewPriceSort;
    public View viewHaveGoods;

    @UiThread
    public HomeDeliveryFragment_ViewBinding(final HomeDeliveryFragment target, View source) {
        this.target = target;

        View view;
        // The quoted descriptions appear in the error thrown when a required view id is missing
        // from the layout.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PullToRefreshListView.class);
        view = Utils.findRequiredView(source, R.id.tvPriceSort, "field 'tvPriceSort' and method 'setPriceSort'");
        target.tvPriceSort = Utils.castView(view, R.id.tvPriceSort, "field 'tvPriceSort'", TextView.class);
        viewPriceSort = view;
        // Debounced, so taps arriving together do not trigger several toggles.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setPriceSort();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvHaveGoods, "field 'tvHaveGoods' and method 'setHaveGoods'");
        target.tvHaveGoods = Utils.castView(view, R.id.tvHaveGoods, "field 'tvHaveGoods'", TextView.class);
        viewHaveGoods = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setHaveGoods();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeDeliveryFragment target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.tvPriceSort = null;
        target.tvHaveGoods = null;

        // The listeners are removed so the views no longer call back into the fragment.
        viewPriceSort.setOnClickListener(null);
        viewPriceSort = null;
        viewHaveGoods.setOnClickListener(null);
        viewHaveGoods = null;
    }
}

/*
 * Gives the adapter library's LoadMoreView the footer layout and the ids of its loading,
 * load-failed and load-ended child views, which must exist in that layout.
 */
package com.telbero.android.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.telbero.android.R;

public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.load_more_view;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}

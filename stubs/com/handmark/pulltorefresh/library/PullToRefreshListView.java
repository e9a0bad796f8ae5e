// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (Android-PullToRefresh fork;
// not served by Maven Central): pull-to-refresh around a ListView. The ListView holds one header
// row of its own (the loading row, here of no height and not selectable), so the adapter's items
// sit at list positions from 1, as the callers' `position - 1` expects.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        View loadingRow = new View(context);
        loadingRow.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        listView.addHeaderView(loadingRow, null, false);
        return listView;
    }
}

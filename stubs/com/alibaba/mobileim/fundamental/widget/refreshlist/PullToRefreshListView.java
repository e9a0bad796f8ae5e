// Plain stand-in for the OpenIM SDK's PullToRefreshListView, written from the app's calls.
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/** A ListView that refreshes when pulled down at its top. */
public class PullToRefreshListView extends PullToRefreshBase {
    private final ListView listView;
    private boolean needAutoSetSelection = true;
    private boolean showIndicator;
    private boolean disableLoadingImage;
    private boolean disableScrollingWhileRefreshing;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setId(android.R.id.list);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ListView getRefreshableView() {
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        if (listView.getCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildCount() > 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    /** There is no separate header view, so its height is 0. */
    public int getHeaderHeight() {
        return 0;
    }

    public void setNeedAutoSetSelection(boolean need) {
        needAutoSetSelection = need;
    }

    /**
     * These three flags are only stored in this stub and nothing reads them, while the real list
     * uses them to show an indicator and a loading image, and to stop scrolling during a refresh.
     */
    public void setShowIndicator(boolean show) {
        showIndicator = show;
    }

    public void setDisableLoadingImage(boolean disable) {
        disableLoadingImage = disable;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    @Override
    public void onRefreshComplete(boolean animate, boolean keepPosition) {
        super.onRefreshComplete(animate, keepPosition);
        if (needAutoSetSelection && !keepPosition && listView.getCount() > 0) {
            listView.setSelection(0);
        }
    }
}

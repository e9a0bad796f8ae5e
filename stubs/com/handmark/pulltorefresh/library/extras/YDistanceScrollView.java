// Stand-in for com.handmark.pulltorefresh.library.extras.YDistanceScrollView (the app's
// Android-PullToRefresh fork; not served by Maven Central): a ScrollView that reports its vertical
// scroll position to a listener.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class YDistanceScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int y);
    }

    private OnScrollListener onScrollListener;

    public YDistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }
}

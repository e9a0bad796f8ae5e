// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshScrollView (the app's
// Android-PullToRefresh fork; not served by Maven Central): pull-to-refresh around a ScrollView.
// As in that fork, it starts one refresh by itself once attached, unless
// setNeedRefreshAfterinit(false) was called.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNeedRefreshAfterinit(true);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }
}

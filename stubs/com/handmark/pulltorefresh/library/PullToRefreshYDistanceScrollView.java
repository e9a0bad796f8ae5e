// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshYDistanceScrollView (the app's
// Android-PullToRefresh fork; not served by Maven Central): pull-to-refresh around a
// YDistanceScrollView. Starts one refresh by itself once attached, unless
// setNeedRefreshAfterinit(false) was called.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.extras.YDistanceScrollView;

public class PullToRefreshYDistanceScrollView extends PullToRefreshBase<YDistanceScrollView> {

    public PullToRefreshYDistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNeedRefreshAfterinit(true);
    }

    @Override
    protected YDistanceScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new YDistanceScrollView(context, attrs);
    }
}

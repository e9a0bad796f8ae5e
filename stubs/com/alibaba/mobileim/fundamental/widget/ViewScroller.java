// Plain stand-in for the OpenIM SDK's ViewScroller, written from the app's calls.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Pages (its children) of which one is shown at a time. */
public class ViewScroller extends FrameLayout {
    private int current;
    private PageControlView.scrollSreenCallback callback;

    public ViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setScreenCallback(PageControlView.scrollSreenCallback callback) {
        this.callback = callback;
    }

    public void scrollToScreen(int which) {
        if (getChildCount() == 0) {
            current = 0;
            return;
        }
        current = Math.max(0, Math.min(which, getChildCount() - 1));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
        }
        if (callback != null) {
            callback.onScrollToScreen(current);
        }
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        child.setVisibility(getChildCount() - 1 == current ? View.VISIBLE : View.GONE);
    }
}

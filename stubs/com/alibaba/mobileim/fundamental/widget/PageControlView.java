// Plain stand-in for the OpenIM SDK's PageControlView, written from the app's calls.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The page indicator of a ViewScroller: tells the callback which page is shown. */
public class PageControlView extends LinearLayout {

    public interface scrollSreenCallback {
        void onScrollToScreen(int whichScreen);
    }

    private scrollSreenCallback callback;
    private ViewScroller scroller;

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollToScreenCallback(scrollSreenCallback callback) {
        this.callback = callback;
        if (scroller != null) {
            scroller.setScreenCallback(callback);
        }
    }

    public void bindScrollViewGroup(ViewScroller scroller) {
        this.scroller = scroller;
        if (scroller != null) {
            scroller.setScreenCallback(callback);
        }
    }
}

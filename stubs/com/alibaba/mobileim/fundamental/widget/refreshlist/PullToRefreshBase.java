// Plain stand-in for the OpenIM SDK's PullToRefreshBase, written from the app's calls (obfuscated name as called).
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A container whose content refreshes when it is pulled down while scrolled to its top: the
 * listener is called, and onRefreshComplete ends the refresh.
 */
public abstract class PullToRefreshBase extends LinearLayout {

    public interface OnRefreshListener {
        /** A refresh was asked for. */
        void a();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean disableRefresh;
    private float downY = -1;
    private final int touchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    /** True when the content is scrolled to its very top. */
    protected abstract boolean isReadyForPull();

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDisableRefresh(boolean disable) {
        disableRefresh = disable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing state without asking the listener. */
    public void setStartRefreshing() {
        refreshing = true;
    }

    public void setStartRefreshingOver() {
        refreshing = false;
    }

    public void onRefreshComplete(boolean animate, boolean keepPosition) {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = isReadyForPull() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() - downY > touchSlop && !refreshing && !disableRefresh) {
                    downY = -1;
                    refreshing = true;
                    if (listener != null) {
                        listener.a();
                    }
                }
                break;
            default:
                downY = -1;
                break;
        }
        return false;
    }
}

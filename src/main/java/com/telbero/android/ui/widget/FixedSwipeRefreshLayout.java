/*
 * A swipe-to-refresh layout that stops intercepting a gesture once it turns mainly horizontal, so
 * horizontal drags reach child views while vertical pulls still go to SwipeRefreshLayout's own
 * handling. isDragging and the last touch point carry state between events of one gesture. They
 * are reset on down, up and cancel.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FixedSwipeRefreshLayout extends SwipeRefreshLayout {

    public final int touchSlop;
    public boolean isDragging;
    public float lastTouchY, lastTouchX;

    public FixedSwipeRefreshLayout(Context context) {
        super(context);

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
    }

    public FixedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = e.getY();
                lastTouchX = e.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    return false;
                }

                float xDiff = Math.abs(e.getX() - lastTouchX);
                float yDiff = Math.abs(e.getY() - lastTouchY);
                // A move counts as horizontal when it passes the touch slop and exceeds the
                // vertical movement. With slop 8, moving 20 across and 5 down sets isDragging, and
                // later moves in the gesture return false at once.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }

        return super.onInterceptTouchEvent(e);
    }
}

/*
 * A HorizontalScrollView that hands the drag back to its parent at either scroll edge, or when the
 * motion is mostly vertical, and keeps it otherwise. onInterceptTouchEvent records the DOWN point
 * that onTouchEvent measures against, and mCanScroll holds the decision until the gesture ends.
 * Scroll offsets reach ScrollViewListener with negative values clamped to zero.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

public class MyScrollView extends HorizontalScrollView {

    public interface ScrollViewListener {
        void onScrollChanged2(MyScrollView myScrollView, int scrollX);
    }

    public boolean mCanScroll = true;
    public Handler handler;
    public ScrollViewListener scrollViewListener = null;
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int downX;
    public int downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            if (l < 0) {
                scrollViewListener.onScrollChanged2(this, 0);
            } else {
                scrollViewListener.onScrollChanged2(this, l);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        // Releases the gesture in two cases: at the left edge with a rightward drag of at least 10
        // px, or when the child's width is within scrollX plus the display width during a leftward
        // drag of at least 10. For example, with scrollX 0, DOWN at 100 and a move to 115, downX -
        // x is -15, which is at most -10, so the parent takes over.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int scrollX = getScrollX();
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int scaledTouchSlop = 10;
            int moveX = (int) Math.abs(event.getX() - downX);
            int moveY = (int) Math.abs(event.getY() - downY);
            if ((scrollX == 0 && (downX - event.getX()) <= -scaledTouchSlop)
                    || ((getChildAt(0).getMeasuredWidth() <= (scrollX + wm.getDefaultDisplay().getWidth()))
                    && ((downX - event.getX()) >= scaledTouchSlop))) {
                mCanScroll = false;
            }

            // Motion that is mostly vertical also goes back to the parent.
            if (moveY > moveX) {
                mCanScroll = false;
            }

        }

        // mCanScroll resets only when the gesture ends, so a release lasts for the rest of that
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mCanScroll = true;
        }

        if (mCanScroll) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(event);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Once released, the view stops consuming events and does not pass them to
        // HorizontalScrollView.
        return false;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}

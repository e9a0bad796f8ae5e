/*
 * A vertical ScrollView that takes over a gesture only when the latest move is more vertical than
 * horizontal, leaving horizontal drags to its children. It also forwards each scroll change to an
 * optional OnScrollChangeListener.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class IQGScrollView extends ScrollView {

    public float mLastXIntercept = 0;
    public float mLastYIntercept = 0;
    public OnScrollChangeListener listener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean intercept = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The ScrollView still sees DOWN so it can set up its drag state, but it never
                // claims the gesture here.
                super.onInterceptTouchEvent(event);
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from DOWN, because the last
                // point is updated on every call. For example, a step of (3,8) is intercepted,
                // while a step of (8,3) is not.
                float deltaX = x - mLastXIntercept;
                float deltaY = y - mLastYIntercept;
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    intercept = true;
                }
            // MOVE falls through to UP and default, which add nothing, so only the MOVE test
            // decides.
            case MotionEvent.ACTION_UP:

            default:
                break;
        }

        mLastXIntercept = x;
        mLastYIntercept = y;
        return intercept;
    }

    public IQGScrollView(Context context) {
        super(context);
    }

    public IQGScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IQGScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener receives the new and old scroll offsets after the ScrollView has handled
        // them.
        if (null != listener) {
            listener.onScrolled(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

}

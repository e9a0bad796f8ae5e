/*
 * ViewPager that moves forward one page per timer tick and slows page transitions by swapping in a
 * FixedSpeedScroller through reflection. A Handler message with what == 1 moves to currentItem + 1
 * and then queues the next message, so the loop keeps itself going while autoScrollEnabled is true
 * and userTouching is false. Touch dispatch sets userTouching on ACTION_DOWN and clears it on
 * ACTION_UP or ACTION_CANCEL before rescheduling, which pauses paging while a finger is down.
 * Nothing scrolls until startAutoScroll is called.
 */
package com.telbero.android.ui.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

public class FixedAutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds between automatic page changes; it stays 5000 until startAutoScroll
     * replaces it.
     */
    public int scrollInterval = 5 * 1000;

    /**
     * Built with Handler(Callback), so ticks run on the looper of the thread that constructed the
     * view. If setCurrentItem throws, the catch skips scheduleNextScroll, and the loop then waits
     * for the next touch-up or start call.
     */
    public Handler autoScrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    // A tick that arrives mid-touch is dropped without rescheduling, and the
                    // touch-up path restarts the loop.
                    boolean isScroll = !userTouching.get();
                    if (isScroll) {
                        int currentItem = getCurrentItem();
                        // There is no wrap-around: ViewPager clamps an index past the end to the
                        // last page, so at the end the pager stays put while ticks keep coming.
                        setCurrentItem(currentItem + 1);
                        scheduleNextScroll();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }
    });

    /**
     * Set by startAutoScroll and cleared by stopAutoScroll; while it is false, scheduleNextScroll
     * queues nothing.
     */
    public boolean autoScrollEnabled = false;
    /**
     * Pause flag read by the handler and by scheduleNextScroll; it is true while a finger is down
     * and after stopAutoScroll.
     */
    public AtomicBoolean userTouching = new AtomicBoolean(false);

    private void setViewPagerScrollSpeed(Context context) {
        try {
            // Replaces ViewPager's private mScroller so every page animation lasts a fixed 600 ms
            // with a decelerating interpolator; if the lookup or assignment fails, the stack trace
            // is printed and the stock scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            FixedSpeedScroller scroller = new FixedSpeedScroller(context,
                    new LinearOutSlowInInterpolator());
            scroller.setFixedDuration(600);
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FixedAutoScrollViewPager(@NonNull Context context) {
        super(context);
        setupScrollSpeed(context);
    }

    public FixedAutoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupScrollSpeed(context);
    }

    public final void setupScrollSpeed(Context context) {
        setViewPagerScrollSpeed(context);
    }


    /**
     * 按下时标记用户正在触摸，暂停自动切换
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is set before super dispatch so a tick firing during the gesture is skipped.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            userTouching.set(true);
        }
        getParent();
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        // Release is handled here as well as in onTouchEvent because a child may consume the
        // events, and then the pager's onTouchEvent never runs.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            userTouching.set(false);
            scheduleNextScroll();
        }
        return handled;
    }

    /**
     * 每 interval 毫秒切换一次
     */
    public void startAutoScroll(int interval) {
        scrollInterval = interval;
        autoScrollEnabled = true;
        // Clearing the flag here undoes stopAutoScroll, which leaves it set to true.
        userTouching.set(false);
        scheduleNextScroll();
    }

    public final void scheduleNextScroll() {
        if (!autoScrollEnabled || userTouching.get()) {
            return;
        }
        // Clearing the queue first keeps at most one tick pending, so repeated touch-ups or start
        // calls don't speed up paging.
        autoScrollHandler.removeCallbacksAndMessages(null);
        autoScrollHandler.sendEmptyMessageDelayed(1, scrollInterval);
    }

    /**
     * 停止自动切换
     */
    public void stopAutoScroll() {
        // Pending messages are not removed, so a queued tick still fires, sees userTouching true,
        // and does nothing.
        autoScrollEnabled = false;
        userTouching.set(true);
    }

    /**
     * 手指抬起或取消后恢复自动切换
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Repeats the release handling from dispatchTouchEvent; because scheduleNextScroll empties
        // the queue first, running it twice still leaves one pending tick.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            userTouching.set(false);
            scheduleNextScroll();
        }
        return super.onTouchEvent(ev);
    }
}

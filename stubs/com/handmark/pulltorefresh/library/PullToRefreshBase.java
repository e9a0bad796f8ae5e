// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh, in the
// fork the app used; not served by Maven Central). A vertical LinearLayout around the real
// scrolling view (getRefreshableView()): pulling it down at its top (or up at its end) past a
// threshold, or setRefreshing(), shows a progress indicator and calls the OnRefreshListener(2);
// onRefreshComplete() hides it again. Children declared inside it in XML go into the scrolling view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float PULL_THRESHOLD_DP = 64f;

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final ProgressBar headerIndicator;
    private final ProgressBar footerIndicator;
    private final int touchSlop;
    private final float pullThreshold;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean overScrollEnabled = true;
    private boolean needRefreshAfterInit = true;
    private boolean initialised;
    private boolean hasMore = true;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private float initialY;
    private boolean beingDragged;
    private Mode pullDirection;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;

        headerIndicator = new ProgressBar(context);
        headerIndicator.setVisibility(GONE);
        addViewInternal(headerIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LayoutParams) headerIndicator.getLayoutParams()).gravity = android.view.Gravity.CENTER_HORIZONTAL;

        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.generateViewId());
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addViewInternal(refreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        footerIndicator = new ProgressBar(context);
        footerIndicator.setVisibility(GONE);
        addViewInternal(footerIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LayoutParams) footerIndicator.getLayoutParams()).gravity = android.view.Gravity.CENTER_HORIZONTAL;
    }

    /** Creates the scrolling view that this layout wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The frame that holds the refreshable view (and an empty view added to it). */
    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    private void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    /** Views added from outside (children declared in XML) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh from the start, with the indicator shown, as if pulled. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a refresh from the start. With doScroll the listener is called once the indicator is
     * shown (posted), else at once.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            startRefreshing(mode == Mode.BOTH ? Mode.PULL_FROM_START : mode, doScroll);
        }
    }

    /** Ends the current refresh and hides the indicator. */
    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            headerIndicator.setVisibility(GONE);
            footerIndicator.setVisibility(GONE);
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Whether the wrapped view can still be scrolled by the user while a refresh runs. */
    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    /**
     * Whether an over-scroll fling past the edge counts as a pull. This stand-in starts a refresh
     * from drags only, so the setting is kept without effect.
     */
    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        overScrollEnabled = enabled;
    }

    /** Whether a refresh starts by itself once the view is first attached (after the listener is set, pulling not
     * disabled); on unless a caller turns it off. */
    public final void setNeedRefreshAfterinit(boolean need) {
        needRefreshAfterInit = need;
    }

    /** Whether more content follows: without more, pulling up at the end starts no refresh. */
    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialised) {
            initialised = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (needRefreshAfterInit && !refreshing && mode != Mode.DISABLED
                            && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setRefreshing(false);
                    }
                }
            });
        }
    }

    private void startRefreshing(Mode direction, boolean post) {
        refreshing = true;
        currentMode = direction;
        if (direction == Mode.PULL_FROM_END) {
            footerIndicator.setVisibility(VISIBLE);
        } else {
            headerIndicator.setVisibility(VISIBLE);
        }
        if (post) {
            post(new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        } else {
            callRefreshListener();
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private boolean isReadyForPullStart() {
        return mode.permitsPullFromStart() && !refreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return mode.permitsPullFromEnd() && hasMore && !refreshableView.canScrollVertically(1);
    }

    /** Starts a drag once the finger has moved past the slop towards a pull the view is ready for. */
    private void checkStartDrag(float y) {
        float dy = y - initialY;
        if (Math.abs(dy) > touchSlop) {
            if (dy > 0 && isReadyForPullStart()) {
                beingDragged = true;
                pullDirection = Mode.PULL_FROM_START;
            } else if (dy < 0 && isReadyForPullEnd()) {
                beingDragged = true;
                pullDirection = Mode.PULL_FROM_END;
            }
        }
    }

    /** While refreshing or disabled: true eats the touch, false lets it pass; null when a pull may start. */
    private Boolean blockedTouch() {
        if (refreshing && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Boolean blocked = blockedTouch();
        if (blocked != null) {
            return blocked;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Boolean blocked = blockedTouch();
        if (blocked != null) {
            return blocked;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(event.getY());
                }
                if (beingDragged) {
                    ProgressBar indicator = pullDirection == Mode.PULL_FROM_END ? footerIndicator : headerIndicator;
                    indicator.setVisibility(VISIBLE);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    float distance = Math.abs(event.getY() - initialY);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= pullThreshold) {
                        startRefreshing(pullDirection, true);
                    } else {
                        headerIndicator.setVisibility(GONE);
                        footerIndicator.setVisibility(GONE);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}

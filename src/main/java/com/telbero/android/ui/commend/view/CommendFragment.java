/*
 * Shows a swipe-to-refresh, scroll-to-load list of Recommend items, plus a tappable hint with a
 * count of new comments. onRefresh resets the view model's page to 0 and calls loadRecommends.
 * That method guards on the loading flag, marks the footer as loading, and on success replaces or
 * appends items, stores the pagination cursor and saves the server time. loadCommentCount sends
 * that saved time back to fetch the hint's count. Refreshes come from the swipe gesture, a
 * city-change event, a tap on the hint and view creation; later pages come from the scroll
 * listener.
 */
package com.telbero.android.ui.commend.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.arch.tracker.Tracker;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.base.GsonClient;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.model.City;
import com.telbero.android.model.CommentCount;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Recommend;
import com.telbero.android.ui.commend.viewmodel.CommendViewModel;
import com.telbero.android.ui.fragment.BaseFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public CommendAdapter adapter;
    public TextView commentHint;

    /**
     * Running total of vertical scroll distance, summed from each onScrolled dy.
     */
    public int scrollOffset = 0;
    /**
     * Copied from the last response; while false, the scroll listener only shows the no-more
     * footer instead of loading.
     */
    public boolean hasMore = true;
    /**
     * True from when a page request is sent until either listener fires. loadRecommends and
     * onRefresh both return early while it is set, so one page request is in flight at a time.
     */
    public volatile boolean loading = false;
    /**
     * Created in onCreateView and null before that. It holds the page cursor and issues both
     * network calls.
     */
    public CommendViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewModel = new CommendViewModel();
        View view = inflater.inflate(R.layout.fragment_commend, container, false);
        initViews(view);
        // onCreateView can run again on the same instance after onDestroyView, and EventBus throws
        // if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so events stop once the view is gone.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN mode delivers on the UI thread, so onRefresh can touch views; every event type other
     * than a city change is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        if (event.type != NotifyEvent.TYPE_CITY_CHANGED) {
            return;
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh while a page is loading is dropped, not queued.
        if (loading) {
            return;
        }
        // Page 0 makes the success handler replace the list instead of appending to it.
        viewModel.setPage(0);
        loadRecommends();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page loads as soon as the view exists. The comment count is fetched here only
        // if the fragment is already visible; otherwise setUserVisibleHint fetches it later.
        onRefresh();
        if (getUserVisibleHint()) {
            loadCommentCount();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, when viewModel is still null, so such calls are
        // skipped.
        if (isVisibleToUser && viewModel != null) {
            loadCommentCount();
        }
    }

    public final void loadCommentCount() {
        // The server time saved by the last successful loadRecommends, or 0 if none has been
        // saved.
        long time = PreferenceUtils.getLong("recommend_fragment_time", 0L);
        viewModel.loadRecommendsById(time, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Envelope<CommentCount> result = GsonClient.getGson().fromJson(
                        response, new TypeToken<Envelope<CommentCount>>(){}.getType());
                if (result.isSuccess() && !result.isEmpty()) {
                    if (commentHint == null) {
                        return;
                    }
                    int commentCount = result.data.getCount();
                    // A count of 0 or less hides the hint; a positive count is shown, formatted in
                    // the default locale.
                    if (commentCount > 0) {
                        commentHint.setText(String.format(Locale.getDefault(),"又有%d个新评论哦!", result.data.getCount()));
                        commentHint.setVisibility(View.VISIBLE);
                    } else {
                        commentHint.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    public final void loadRecommends() {
        //防止重复请求
        if (loading) {
            return;
        }
        City city = AiQGApplication.getInstance().getCity();
        // Sends the current city's name, or an empty string when no city is set.
        Tracker.trackEvent("aipinglun-neirong", "city", (city != null) ? city.name:"");
        // Set before the request so that scroll events during it do not send another one.
        loading = true;
        if (adapter != null) {
            // 加载中
            adapter.setFooterState(-9003);
        }
        viewModel.loadRecommends(viewModel.getPage(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before the result is checked, so a later refresh or scroll can
                        // request again whatever the outcome.
                        loading = false;
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        Envelope<List<Recommend>> result = GsonClient.getGson().fromJson(
                                response, new TypeToken<Envelope<List<Recommend>>>(){}.getType());
                        if (result.isSuccess() && !result.isEmpty()) {
                            // Saved for loadCommentCount, which sends this time back to count
                            // comments.
                            PreferenceUtils.putLong("recommend_fragment_time", result.status.serverTime);
                            List<Recommend> items = result.data;
                            // Example: after a refresh the page is 0, so these items replace the
                            // list. The next scroll load uses the lastId set below, so its items
                            // are appended.
                            adapter.updateItems(new ArrayList<>(items), /* 是刷新的话，清空原来的数据 */ viewModel.getPage() == 0);
                            // The page value is the pagination's lastId cursor, not a counter; the
                            // next load passes it back.
                            viewModel.setPage(result.pagination.lastId);
                            hasMore = result.hasMore();
                            if (!result.hasMore()) {
                                // 没有更多了
                                adapter.setFooterState(-9002);
                            }
                        } else {
                            // An unsuccessful or empty reply still updates hasMore and ends with
                            // the no-more footer.
                            hasMore = result.hasMore();
                            // 没有数据, 标记为没有更多
                            if (adapter != null) {
                                adapter.setFooterState(-9002);
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Resets the same state as the success path, then toasts the Volley
                        // error's message.
                        loading = false;
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        ToastUtils.showMessage(error.getMessage());
                    }
                });

    }

    /**
     * Scales the height from full to zero over 500 ms with fillAfter, and sets the view GONE as
     * soon as the animation starts.
     */
    public final void animateHide(final View view) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        view.startAnimation(animationSet);
        view.setVisibility(View.GONE);
    }

    public final void initViews(View rootView) {
        commentHint = (TextView) rootView.findViewById(R.id.comment_hint);
        commentHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint reloads from the first page and collapses the hint.
                onRefresh();
               animateHide(commentHint);
            }
        });
        // ---------------------------------------------------------------------------------------
        // initView SwipeRefreshLayout

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        // ---------------------------------------------------------------------------------------
        // initView RecyclerView

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setAnimationCacheEnabled(false);
        recyclerView.setHasFixedSize(true);
        // Any Throwable from the base layout pass is caught and discarded, so a failed layout does
        // not propagate out of onLayoutChildren.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Throwable error) {
                }
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Lists of up to 60 items load earlier, at 40%; longer lists wait until 75%.
                float triggerLoadRatio = totalItemCount <= 60 ? 0.4f : 0.75f;
                // Only downward scrolls load. Example: 50 items use 0.4, so last visible position
                // 20 gives 20/50 = 0.4 and loads; 100 items need position 75. With 0 items the
                // division gives NaN or negative infinity, so nothing triggers.
                boolean shouldTriggerLoad = lastVisiblePosition * 1.0 / totalItemCount >= triggerLoadRatio && dy > 0;
                if (!shouldTriggerLoad) {
                    return;
                }
                // 接口没有更多数据不需要加载
                if (!hasMore) {
                    if (adapter != null) {
                        // The footer is set only when it is hidden or in another state, so
                        // repeated scroll events don't reset it each time.
                        if (!adapter.isFooterVisible() || adapter.getFooterState() != -9002) {
                            adapter.setFooterState(-9002);
                        }
                    }
                    return;
                }
                // Scroll events that arrive during a request are absorbed by the loading check in
                // loadRecommends.
                loadRecommends();

            }
        });
        // The adapter receives the RecyclerView as well as the activity context.
        adapter = new CommendAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);
    }
}

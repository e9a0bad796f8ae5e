/*
 * Shows a paged, pull-to-refresh list of comments for the id given in the fragment arguments.
 * onCreate gets the CommentListViewModel, passes it the id and observes its result LiveData.
 * onViewCreated then requests the first page, and pull-to-refresh or a city-change event requests
 * it again. Scrolling down past a share of the list requests the next page, and the refreshing
 * flag keeps another page load from starting until the observer sees a settled result. Success
 * results go to the adapter along with whether they are page 1, and errors show a toast.
 */
package com.telbero.android.ui.comment.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnelin.android.arch.tracker.TrackerFragment;
import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.ui.comment.model.CommentModel;
import com.telbero.android.ui.comment.view.adapter.CommentListAdapter;
import com.telbero.android.ui.comment.viewmodel.CommentListViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.widget.SimpleToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Comments fragment.
 */
public class CommentListFragment extends TrackerFragment implements SwipeRefreshLayout.OnRefreshListener {

	public static CommentListFragment newInstance() {
		return new CommentListFragment();
	}
	public CommentListViewModel viewModel;
	public CommentListAdapter adapter;
	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;
	public SwipeRefreshLayout refreshLayout;
	public int scrollOffset = 0; // 历史滚动距离
	/**
	 * Set when a load starts and cleared when a non-loading result arrives. Only loadNextPage
	 * checks it, so pull-to-refresh always reloads.
	 */
	public volatile boolean refreshing = false;
	public SimpleToolbar toolbar;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
		initView(view);

		// Registered here and unregistered in onDestroyView, so events are handled only while the
		// view exists. The isRegistered checks keep a repeated call from registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Runs on the main thread. Only TYPE_CITY_CHANGED is handled, by reloading from the first
	 * page.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(NotifyEvent event) {
		switch (event.type) {
			case NotifyEvent.TYPE_CITY_CHANGED:
				onRefresh();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		viewModel.loadFirstPage();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onRefresh();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(this).get(CommentListViewModel.class);
		Bundle bundle = getArguments();
		// Without arguments, the branch id is never set and the result LiveData is never observed.
		if (bundle == null) {
			return;
		}

		String id = bundle.getString("id");
		viewModel.setBranchId(id);
		viewModel.getResultLiveData().observe(this, new Observer<Resource<CommentModel>>() {
			@Override
			public void onChanged(@Nullable Resource<CommentModel> commentModelResource) {
				if (commentModelResource == null) {
					return;
				}

				// Any settled status, success or error, clears refreshing and stops the spinner,
				// which lets loadNextPage run again.
				if (commentModelResource.status != Resource.Status.LOADING) {
					refreshing = false;
					if (refreshLayout != null && refreshLayout.isRefreshing()) {
						refreshLayout.setRefreshing(false);
					}
				}

				switch (commentModelResource.status) {
					case SUCCESS:
						CommentModel commentModel = commentModelResource.data;
						if (commentModel == null) {
							return;
						}
						// The page's total page count decides whether the scroll listener may ask
						// for more. The pageNum extra carried over from the request tells the
						// adapter whether this result is page 1.
						viewModel.updateHasMore(commentModel.getTotalPage());
						adapter.updateItems(commentModel.getList(), "1".equals(commentModelResource.getExtraString("pageNum")));
						break;
					case ERROR:
						ToastUtils.showDefaultToast(commentModelResource.getMessage());
						break;
					default:
						break;
				}
			}
		});
	}

	public final void initView(View view) {
		toolbar = view.findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}

				getActivity().finish();
			}
		});
		toolbar.setInnerText("评论");

		refreshLayout = view.findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(this);

		recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setAnimationCacheEnabled(false);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
			@Override
			public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
				// Any Throwable from the base layout pass is discarded.
				try {
					super.onLayoutChildren(recycler, state);
				} catch (Throwable e) {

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

				int count = layoutManager.getItemCount();
				// Measures the fraction of the list reached. With 20 items and last visible index
				// 8, p is 0.4 and a downward scroll loads more; past 60 items the bar rises to
				// 0.75. With no items, the index is -1 and the count is 0, so p is negative
				// infinity and nothing happens.
				double p = lastVisiblePosition * 1.0 / count;
				float threshold = count > 60 ? 0.75f : 0.4f;
				if (p >= threshold && dy > 0) {
					// 还没有达到加载下一页的条件，返回
					if (!viewModel.isHasMore()) {
						// With no more pages, the footer is switched to state -9002 once, and
						// later scrolls leave it alone.
						if (adapter != null
								&& (!adapter.isFooterShown() || adapter.getFooterState() != -9002)) {

							adapter.setFooterState(-9002);
						}

						return;
					}

					loadNextPage();
				}
			}
		});

		adapter = new CommentListAdapter(getActivity(), recyclerView);
		recyclerView.setAdapter(adapter);
	}

	public final void loadNextPage() {
		// Skips while any load, first page or next, is still in flight.
		if (refreshing) {
			return;
		}

		refreshing = true;
		viewModel.loadNextPage();
	}
}

/*
 * Shows a pull-to-refresh, paged list of topic items with banners, an end-of-list footer and
 * sharing, for the category and keyword passed in the fragment arguments. onCreate builds the view
 * model and observes its topic list, so it must run before onCreateView, whose initView reads the
 * keyword. onViewCreated and the retry view both go through onRefresh, and scrolling goes through
 * loadMore; canLoadMore blocks a new request until the observer sees a non-loading result. Item
 * and page shares open a dialog, and ShareGetEvent asks for a reward that is stored in
 * pendingShareReward and shown as a toast once the fragment is visible.
 */
package com.telbero.android.topic.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.coin.obtain.helper.ObtainHelper;
import com.telbero.android.common.Resource;
import com.telbero.android.common.share.BaseShareDialog;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.common.share.ShareDialogUtils;
import com.telbero.android.common.share.event.ShareGetEvent;
import com.telbero.android.common.share.event.ShareItemEvent;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.Config;
import com.telbero.android.model.Item;
import com.telbero.android.model.ShareConfig;
import com.telbero.android.topic.repository.ProductRepository;
import com.telbero.android.topic.viewmodel.TopicListViewModel;
import com.telbero.android.ui.fragment.BaseFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.widget.SimpleToolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TopicListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener {
    public TopicListViewModel viewModel;
    public TopicListAdapter adapter;
    public SimpleToolbar toolbar;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View retryView;
    /**
     * False while a page request is in flight, so the many onScrolled calls near the threshold
     * start only one loadNextPage. Every non-loading result sets it back to true, errors included.
     */
    public boolean canLoadMore = true;
    /**
     * Set by onResume, onPause and setUserVisibleHint. Both EventBus handlers check it, so only
     * the fragment the user can see answers a broadcast share event.
     */
    public boolean userVisible = false;
    /**
     * Reward amount from the ObtainHelper callback. It is kept here and not shown at once, and
     * showShareReward shows it a single time and then resets it to 0.
     */
    public int pendingShareReward = 0;

    /**
     * Reads viewModel, so it needs onCreate to have run first. It builds the adapter last, which
     * is why the scroll listener checks adapter for null.
     */
    public final void initView(View rootView) {
        toolbar = rootView.findViewById(R.id.sim);
        refreshLayout = rootView.findViewById(R.id.sw);
        recyclerView = rootView.findViewById(R.id.rv);
        retryView = rootView.findViewById(R.id.retry);

        toolbar.setOnMenuItemClickListener(this);

        retryView.setOnClickListener(v -> {
            if (FastClickUtils.isFastClick()) {
                return;
            }

            onRefresh();
        });

        refreshLayout.setOnRefreshListener(this);

        // A back icon that finishes the activity appears only when the host is TopicListActivity;
        // any other host gets a toolbar with no navigation.
        if (getActivity() instanceof TopicListActivity) {
            toolbar.setNavigationIcon(R.drawable.ic_black_back);
            toolbar.setNavigationOnClickListener(v -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }
        if (!TextUtils.isEmpty(viewModel.getKeyword())) {
            toolbar.setInnerText(viewModel.getKeyword());
        } else {
            toolbar.setInnerText("");
        }
        // The layout manager swallows any Throwable raised during layout or scrolling. On failure
        // the scroll overrides report 0 pixels consumed, so the list just stops instead of
        // crashing.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Throwable t) {
                }
            }

            @Override
            public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollHorizontallyBy(dx, recycler, state);
                } catch (Throwable t) {
                    return 0;
                }
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                } catch (Throwable t) {
                    return 0;
                }
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, every item is rebound once rather than on each scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                int totalCount = layoutManager.getItemCount();
                // Paging starts once the last visible position passes a fraction of the count, and
                // only on downward scrolls (dy > 0). With 50 items the fraction is 0.4, so
                // position 20 triggers it. With 100 items it is 0.75, so position 75 is needed. An
                // empty list gives -1 / 0.0, which is -Infinity in double math and never reaches
                // the threshold.
                float position = 0.4F;
                if (totalCount > 60) {
                    position = 0.75F;
                }
                if (((lastVisiblePosition * 1.0) / totalCount) >= position && dy > 0) {
                    // When the server reports no more pages, the end footer -9002 is shown. The
                    // footer check stops it being re-added on every later scroll event, and the
                    // early return keeps loadMore from running.
                    if (!viewModel.isHasMore()) {
                        if (adapter != null &&
                                (!adapter.hasFooter() || adapter.getFooterCode() != -9002)) {
                            adapter.showEndFooter(-9002);
                        }
                        return;
                    }
                    loadMore();
                }
            }
        });

        // Returning true consumes touches while a refresh is running, so the list can't be
        // scrolled or tapped until refreshing ends.
        recyclerView.setOnTouchListener((v, event) -> refreshLayout != null && refreshLayout.isRefreshing());
        recyclerView.setAdapter(adapter = new TopicListAdapter(getContext(), recyclerView));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment. The "category_name" argument becomes the
        // keyword that initView shows as the toolbar text.
        viewModel = ViewModelProviders.of(this).get(TopicListViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            viewModel.setCategoryId(bundle.getString("category_id"));
            viewModel.setKeyword(bundle.getString("category_name"));
        }
        viewModel.getTopicList().observe(this, resource -> {
            if (resource == null) {
                return;
            }

            // Any result that is not loading ends the refresh spinner and reopens paging, so after
            // an error the user can scroll again to retry.
            if (resource.status != Resource.Status.LOADING) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                canLoadMore = true;
            }

            switch (resource.status) {
                case SUCCESS:
                    // An empty body returns before lastId and hasMore are updated, so paging keeps
                    // its previous cursor.
                    if (TextUtils.isEmpty(resource.businessResult)) {
                        return;
                    }

                    try {
                        // The cursor and hasMore are stored before parsing, so a parse failure
                        // below still advances paging, and the scroll listener reads hasMore
                        // through isHasMore.
                        viewModel.setLastId(resource.lastId);
                        viewModel.setHasMore(resource.hasMore);

                        JSONObject jsonObject = new JSONObject(resource.businessResult);
                        // Only the result tagged pageNum "1" loads banners and the page share
                        // info. Later pages keep the share bean set by the first page.
                        if ("1".equals(resource.getExtraString("pageNum"))) {
                            adapter.loadBanners(jsonObject.optJSONArray("model"));
                            JSONObject shareInfo = jsonObject.optJSONObject("share_info");
                            if (shareInfo != null) {
                                ShareBean shareBean = new Gson().fromJson(shareInfo.toString(), ShareBean.class);
                                viewModel.setShareBean(shareBean);
                            }
                        }
                        // The share menu is removed before it is added, so each successful page
                        // leaves at most one share entry, and none without share info.
                        toolbar.removeMenu(1);
                        if (viewModel.getShareBean() != null) {
                            toolbar.addTextMenu(1, "分享", R.drawable.topic_menu_share);
                        }

                        // If "list" is missing, optJSONArray returns null and toString throws. The
                        // catch below takes it, and nothing is appended for that page.
                        ArrayList<Item> list = new Gson().fromJson(jsonObject.optJSONArray("list").toString()
                                , new TypeToken<ArrayList<Item>>() {
                                }.getType());

                        adapter.appendProducts(list);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    break;
                case ERROR:
                    // Errors show the message and the retry view, and the next LOADING state hides
                    // the retry view again.
                    ToastUtils.showToast(resource.message);
                    retryView.setVisibility(View.VISIBLE);
                    break;
                case LOADING:
                    retryView.setVisibility(View.GONE);
                    break;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_topic_list, container, false);
        initView(v);
        // The guard avoids a second registration when the view is recreated. onDestroyView
        // unregisters, so events reach the fragment only while its view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareItemEvent event) {
        // Items without images are ignored because images[0] becomes the share image below.
        if (!userVisible) {
            return;
        }

        Item item = event.getItem();
        if (item == null ||
                item.images == null || item.images.length <= 0) {
            return;
        }

        ShareBean shareBean = new ShareBean();
        shareBean.link = Config.getShareUrl(String.valueOf(item.id), false, item.type);
        shareBean.title = getString(R.string.share_template_title, item.name);
        shareBean.desc = getString(R.string.share_template_title, item.name);
        // An item's own share title, when present, replaces the template for both the title and
        // the description.
        if (item.shareInfo != null && !TextUtils.isEmpty(item.shareInfo.getTitle())) {
            shareBean.title = item.shareInfo.getTitle();
            shareBean.desc = item.shareInfo.getTitle();
        }
        shareBean.image = item.images[0];
        if(item.getOutlet() != null){
            shareBean.merchantName = item.getOutlet().name;
        }
        shareBean.itemName = item.name;
        shareBean.id = String.valueOf(item.id);
        shareBean.marketPrice = FormatterUtils.formatMarketPrice(item.listPrice);
        shareBean.dialogTitle = "分享更优惠";
        shareBean.dialogDesc = "快喊小伙伴们一起来砍价吧，越多人砍越便宜的呢，底价真的1块钱哦～";

        ShareConfig shareConfig = AppConfig.getShareConfig();
        // When the app config enables the mini program, the share carries its id and path.
        // Otherwise a WeChat payload is built with the list and current prices.
        if (shareConfig != null && shareConfig.isMini()) {
            shareBean.setMini(shareConfig.isMini());
            shareBean.userName = shareConfig.getMiniId();
            shareBean.path = Config.getShareMiniPath(shareConfig.getPath(), String.valueOf(item.id));
        } else {
            shareBean.wechat = new ShareBean();
            shareBean.wechat.title = item.name;
            shareBean.wechat.desc = getString(R.string.wx_share_template_content,
                    FormatterUtils.formatPrice(item.listPrice), FormatterUtils.formatPrice(item.currentPrice));
        }

        shareBean.qq = new ShareBean();
        // The QQ bean is always created, but its title, link and image are filled only when the
        // item has outlets.
        if (item.outlets != null && item.outlets.length > 0) {
            shareBean.qq.title = item.name;
            shareBean.qq.link = Config.getShareUrl(String.valueOf(item.id), true, item.type);
            shareBean.qq.image = item.images[0];
        }

        shareBean.sourceType = 2;
        ShareDialogUtils.show(getActivity(), shareBean, BaseShareDialog.joinWithComma(
                "weixin", "qq", "poster")
                , 2
                , new BaseShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseShareDialog.IconItem item) {
                        int shareType;
                        // Dialog item types map to recorded share types: 0, 1 and 2 stay the same,
                        // 6 becomes 3, and any other type becomes 0. For example, type 6 is
                        // recorded as shareType 3.
                        switch (item.type) {
                            case 0:
                                shareType = 0;
                                break;
                            case 1:
                                shareType = 1;
                                break;
                            case 2:
                                shareType = 2;
                                break;
                            case 6:
                                shareType = 3;
                                break;
                            default:
                                shareType = 0;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("itemId", shareBean.id);
                        params.put("shareType", String.valueOf(shareType));
                        ProductRepository.getInstance().recordShare(params);

                        // Type 6 records the share but sends no ShareGetEvent, so it never leads
                        // to a reward request.
                        if (item.type != 6) {
                            ShareGetEvent.send(TopicListFragment.class.getSimpleName(), String.valueOf(item.type));
                        }

                        UmengEventWrapper.onGoodShareVia(getActivity(), item.channel);
                    }
                });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Menu id 1 is added only when the view model holds a share bean. sourceType 1 marks this
        // page-level share, and 2 marks an item share.
        if (item.getItemId() == 1) {
            // 分享
            ShareBean shareBean = viewModel.getShareBean();
            shareBean.sourceType = 1;
            ShareDialogUtils.show(getActivity(), shareBean, BaseShareDialog.joinWithComma(
                    "weixin")
                    , 0
                    , new BaseShareDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseShareDialog.IconItem item) {
                            if (item.type != 6) {
                                // Every choice except type 6 broadcasts the page's source type and
                                // id, which onEvent(ShareGetEvent) can turn into a reward request.
                                ShareGetEvent.send(shareBean.sourceType, String.valueOf(shareBean.id));
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        userVisible = false;
    }

    @Override
    public void onRefresh() {
        // Paging stays blocked until the first page's result arrives, so a scroll during refresh
        // can't request page two from a stale cursor.
        canLoadMore = false;
        viewModel.reloadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        userVisible = true;
        showShareReward();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view loads the first page, so a recreated view is filled again from the start.
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers hosts that switch fragments through the visible hint instead of pause and resume.
        // Becoming visible also shows any stored reward.
        this.userVisible = isVisibleToUser;
        if (userVisible) {
            showShareReward();
        }
    }

    public final void loadMore() {
        // Sets the flag before the request, so only the observer, or onRefresh's first-page
        // result, opens paging again.
        if (!canLoadMore) {
            return;
        }

        canLoadMore = false;
        viewModel.loadNextPage();
    }

    public final void showShareReward() {
        // The reward is shown at most once, then cleared, so a later resume doesn't repeat the
        // toast.
        if (pendingShareReward > 0) {
            ToastUtils.showRewardToast("分享活动+" + pendingShareReward);
            pendingShareReward = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareGetEvent event) {
        // Only page-type share events handled while visible ask for a reward. The callback stores
        // the amount, and it is shown on the next onResume or visibility change.
        if (ShareGetEvent.TYPE_PAGE_ID == event.getType() && userVisible) {
            ObtainHelper.shareBargain(String.valueOf(event.getItemId()), new ObtainHelper.OnShareResultListener() {
                @Override
                public void onResult(int reward) {
                    pendingShareReward = reward;
                }
            });
        }
    }
}

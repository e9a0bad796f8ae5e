/*
 * Shows a paged, pull-to-refresh list of delivery items for the current coordinates and category,
 * together with a featured strip, a banner ad, an optional invitation icon and a share dialog for
 * items. initView wires the RecyclerView, the scroll-driven paging and the HomeAdapter, and
 * onViewCreated then calls onRefresh, which reloads page 0 and the featured feed. loadItems hands
 * each response to handleEnvelope, which decides what the adapter shows and updates hasMore and
 * lastEnvelope, whose pagination.lastId is the cursor for the next page. EventBus events,
 * subscribed between onCreateView and onDestroyView, change the location, update single items,
 * lower stock or start sharing, all through the same loading, hasMore and lastEnvelope state.
 */
package com.telbero.android.ui.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.common.utils.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.base.GsonClient;
import com.telbero.android.base.LogUtils;
import com.telbero.android.coin.obtain.helper.ObtainHelper;
import com.telbero.android.common.ApiHeaderProvider;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.HttpUtils;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.common.share.BaseShareDialog;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.common.share.ShareDialogUtils;
import com.telbero.android.common.share.event.ShareGetEvent;
import com.telbero.android.common.share.event.ShareItemEvent;
import com.telbero.android.event.CheckoutEvent;
import com.telbero.android.event.ItemDescEvent;
import com.telbero.android.event.ItemEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.event.ReloadItemEvent;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.BannerAd;
import com.telbero.android.model.City;
import com.telbero.android.model.Config;
import com.telbero.android.model.DeliveryItem;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.ShareConfig;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.fragment.ViewPagerBaseFragment;
import com.telbero.android.ui.home.viewmodel.HomeViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class HomeFragment extends ViewPagerBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so every instance shares it; loadFeed posts its parsing and adapter update through
     * it so they run on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private HomeViewModel viewModel;
    private boolean showTitleBar = true;
    private SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeAdapter adapter;
    /**
     * Set from each handled response; once false, the scroll listener shows the end footer instead
     * of calling loadMore.
     */
    private boolean hasMore = true;
    /**
     * Last handled response, or null when no page is loaded yet; its pagination.lastId is sent as
     * the page value of the next request.
     */
    private Envelope lastEnvelope;
    /**
     * Running sum of the vertical scroll deltas reported to the scroll listener.
     */
    private int scrollOffset = 0;
    private double latitude, longitude;
    private boolean userVisible;
    /**
     * Read from the "category_id" argument (default 0) and sent with both the item and the banner
     * requests.
     */
    private int categoryId2 = 0;
    /**
     * Given to the adapter as its column count at setup, replaced by the adapter's menu callback,
     * and sent with every item request.
     */
    private int filterType = 0;
    private SimpleImageView invitationView;
    /**
     * Amount reported by a share result; onResume shows it as a notice once and resets it to 0.
     */
    private int pendingBonus = 0;
    /**
     * Item of the latest ShareItemEvent; the share dialog's click callback reads its id.
     */
    private Item shareItem;
    /**
     * Starts true, so loadMore ignores scrolling until the first loadItems response clears it.
     */
    private boolean loading = true;
    // set when items are reloaded on ItemEvent, cleared in onResume
    private boolean needsReload = false;

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View v) {
        // Starting coordinates come from the current city; setLocation and the city or area
        // NotifyEvents replace them later.
        latitude = LocateUtils.getCurrentCity().lat;
        longitude = LocateUtils.getCurrentCity().lng;

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh_layout);
        invitationView = v.findViewById(R.id.image_invitation);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv);
        recyclerView.setAnimationCacheEnabled(false);
        recyclerView.setHasFixedSize(true);
        // Each override catches any Throwable from layout or scrolling. A failed scroll reports 0
        // pixels moved, so RecyclerView treats it as no movement.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try{
                    super.onLayoutChildren(recycler, state);
                }catch (Throwable ex){}
            }

            @Override
            public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollHorizontallyBy(dx, recycler, state);
                }catch (Throwable ex){
                    return 0;
                }
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                }catch (Throwable ex){
                    return 0;
                }
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling comes to rest, all visible rows are rebound.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;

                // The position is read again on every scroll callback, so the check below always
                // uses the current layout.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int totalCount = layoutManager.getItemCount();
                // For example, with 50 items the limit is 0.4, so scrolling down past position 20
                // (20/50 = 0.4) loads more; with 100 items the position must reach 75.
                float limit = totalCount <= 60 ? .4f : .75f;
                // Only downward scrolls qualify. With an empty list the position is -1, so the
                // ratio is negative (or -Infinity when the count is 0) and never reaches the
                // limit.
                if (lastVisiblePosition * 1.0 / totalCount >= limit && dy > 0) {
                    if (!hasMore) {
                        if (adapter != null) {
                            // Avoids re-showing the footer when it is already visible with the
                            // -9002 code.
                            if (!adapter.isFooterVisible() || adapter.getFooterTotal() != -9002) {
                                adapter.showEndFooter(-9002);
                            }
                        }
                        return;
                    }
                    loadMore();
                }
            }
        });
        // swallow touches while a refresh is running
        recyclerView.setOnTouchListener((v1, event) -> refreshLayout != null && refreshLayout.isRefreshing());
        adapter = new HomeAdapter(getActivity(), this, showTitleBar, recyclerView);
        adapter.setColumnCount(filterType);
        // Choosing a menu type stores it as the new filter and reloads from page 0.
        adapter.setOnMenuItemClickListener(type -> {
            filterType = type;
            onRefresh();
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are read in onAttach, before onCreateView, so initView and the adapter see
            // the final showTitleBar and category.
            showTitleBar = bundle.getBoolean("extra.showTitleBar", true);
            categoryId2 = bundle.getInt("category_id", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The check stops a second registration when the view is created again for the same
        // fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A fresh view model is made for each view creation, before initView builds the list that
        // uses it.
        viewModel = new HomeViewModel();
        View v = inflater.inflate(R.layout.fragment_home_delegate, container, false);
        initView(v);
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
    public void onEvent(ItemEvent event) {
        // Jumps the list to the top and drops the cursor so the reload starts again from page 0.
        needsReload = true;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        lastEnvelope = null;
        loadItems(latitude, longitude, 0);
    }

    @Override
    public void onRefresh() {
        // Resets the paging state so the page-0 response replaces the list rather than appending
        // to it.
        hasMore = true;
        lastEnvelope = null;
        loadItems(latitude, longitude, 0);
        loadFeed(latitude, longitude);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the bonus from the last share result once, when the user comes back to this
        // screen.
        if (pendingBonus > 0) {
            ToastUtils.showNotice("分享活动+" + pendingBonus);
            pendingBonus = 0;
        }
        if (needsReload) {
            needsReload = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The invitation icon is set up first, then page 0 and the featured feed are requested.
        showInvitation();
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept for the ReloadItemEvent handler; the share handlers call getUserVisibleHint
        // directly.
        userVisible = isVisibleToUser;
    }

    void loadBannerAd() {
        viewModel.loadById(categoryId2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsed with the shared Gson; a banner is shown only on success with data, and
                // request errors are only logged.
                Envelope<BannerAd> envelope = GsonClient.getGson().fromJson(response, new TypeToken<Envelope<BannerAd>>(){}.getType());
                if (envelope.isSuccess() && envelope.data != null) {
                    showBanner(envelope.data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logWarn("get banner ad failed. " + error.getMessage());
            }
        });
    }

    void loadMore() {
        // A request is already in flight, or the first page has not returned yet.
        if (loading) return;
        loading = true;
        // A null cursor falls back to 0, the same page value a refresh uses.
        loadItems(latitude, longitude, lastEnvelope == null ? 0 : lastEnvelope.pagination.lastId);
        // Reports a load-more event with the adapter's current item count.
        UmengEventWrapper.onGoodLoadingMore(getActivity(), adapter.getItemCount());
    }

    private void showInvitation() {
        AppConfig appConfig = AppConfig.getConfig();
        if (appConfig == null || appConfig.getActivityConfig() == null
                || appConfig.getActivityConfig().getInvitationRecord() == null) {
            return;
        }
        AppConfig.ActivityInvitationRecord record = appConfig.getActivityConfig().getInvitationRecord();
        // Seconds, compared inclusively with the record's window: with start 100 and end 200, ts
        // 200 shows the icon and 201 does not.
        long ts = TimeUtil.currentTimeMillis() / 1000;
        Timber.d("===============%s", (record != null && !TextUtils.isEmpty(record.getIcon()) && !TextUtils.isEmpty(record.getLink()) && ts >= record.getStartTime() && ts <= record.getEndTime()));
        if (record == null || TextUtils.isEmpty(record.getIcon()) || TextUtils.isEmpty(record.getLink())
                || ts < record.getStartTime() || ts > record.getEndTime()) {
            return;
        }
        invitationView.setVisibility(View.VISIBLE);
        invitationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click opens the record link with "?token=" and the current session id
                // appended.
                JumpService.openUrlFromApp(String.format("%s?token=%s", record.getLink(), ((ApiHeaderProvider)HttpUtils.getHeaderProvider()).getSessionId()));
            }
        });
        invitationView.setAnimImageURI(record.getIcon());
    }

    /***********************************************data*************************************************************************/

     void setLocation(Double lat, Double lng) {
        // Both arguments are unboxed here, so a null Double throws before the refresh starts.
        latitude = lat;
        longitude = lng;
        onRefresh();
    }

    /**
     * page is the cursor: 0 for the first page, otherwise the previous response's
     * pagination.lastId.
     */
    private void loadItems(double lat, double lng, final int page) {
        viewModel.loadDeliveryItems(lat, lng, page, categoryId2, filterType, new ApiResultListener<DeliveryItem>() {
            @Override
            public void onResult(Envelope<DeliveryItem> envelope) {
                // Posted to the layout so the spinner stops on its own message queue, whatever
                // thread runs the callback.
                if (getRefreshLayout() != null && getRefreshLayout().isRefreshing()) {
                    getRefreshLayout().post(new Runnable() {
                        @Override
                        public void run() {
                            getRefreshLayout().setRefreshing(false);
                        }
                    });
                }
                // Failures show the server message; the list and paging state stay as they were.
                if (envelope.isSuccess()) {
                    // Any exception from handleEnvelope is logged here, so the line below still
                    // clears loading.
                    try {
                        handleEnvelope(envelope, page);
                    }catch (Throwable ex){
                        LogUtils.logError(""+ex.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(envelope.message);
                }
                // Cleared for success and failure alike, so loadMore can run again.
                loading = false;
            }
        });
    }

    private void handleEnvelope(Envelope<DeliveryItem> envelope, int page) {
        // Taken from the envelope before checking success, so every branch below sees the new
        // value.
        hasMore = envelope.hasMore();
        if (envelope.isSuccess() && envelope.data != null && envelope.data.items != null) {
            // The second argument is true for page 0 or when no page is held yet, which makes the
            // adapter replace its list; otherwise the items are added to it. The near icon source
            // goes along, or null when absent.
            adapter.setProductsWithTitle(envelope.data.items, lastEnvelope == null || page == 0,
                    envelope.data.iconNear != null ? envelope.data.iconNear.getSrc() : null);
            lastEnvelope = envelope;
            if (adapter != null) {
                if(!lastEnvelope.hasMore()){
                    adapter.showEndFooter(-9002);
                }else {
                    adapter.hideFooter();
                }
            }
        } else if (envelope.isEmpty()) {//无数据
            if (lastEnvelope == null) {
                adapter.setProducts(null, true);
            }
            lastEnvelope = envelope;
            if (lastEnvelope.hasMore()) {
                // lastEnvelope was just set to this envelope, so the next request always uses its
                // lastId; this chains requests past empty pages while the -9003 footer is shown.
                loadItems(latitude, longitude, lastEnvelope == null ? 0 : lastEnvelope.pagination.lastId);
                if (adapter != null) {
                    adapter.showEndFooter(-9003);
                }
            } else {
                if (adapter != null) {
                    adapter.showEndFooter(-9002);
                }
            }
        } else if (envelope.pagination != null && envelope.hasMore()) {
            if (lastEnvelope != null) {//请求中间的无数据page
                lastEnvelope.pagination.lastId = envelope.pagination.lastId;
            } else if (envelope.data != null && envelope.data.items == null) {
                adapter.setProducts(null, true);
                lastEnvelope = envelope;
            }
        } else {//进入最底部
            if(adapter != null){
                if(page == 0) {
                    adapter.setProducts(null, true);
                }
                adapter.showEndFooter(-9002);
            }
        }
        // Runs after any page-0 response, whichever branch handled it, so the banner is fetched
        // again on each refresh.
        if (page == 0) {
            loadBannerAd();
        }
    }

    private void loadFeed(double lat, double lng) {
        // The featured feed is loaded only when the title bar is shown.
        if (!showTitleBar) {
            return;
        }
        viewModel.loadLocationData(lat, lng, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Drops the response when the fragment is no longer attached.
                if (getActivity() == null) {
                    return;
                }
                // Parsing and the adapter update run on the main thread, with a new Gson instance.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Envelope<DeliveryItem> envelope = new Gson().fromJson(response,
                                    new TypeToken<Envelope<DeliveryItem>>() {
                                    }.getType());
                            if (envelope.isSuccess() && envelope.data != null && envelope.data.items != null) {
                                adapter.setFeaturedItems(envelope.data.items);
                            } else {
                                // A failed or empty response clears the featured items; the cast
                                // picks the list overload.
                                adapter.setFeaturedItems((ArrayList<Item>) null);
                            }
                        }catch (Throwable ex){
                            LogUtils.logError(""+ex.getMessage());
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void showBanner(BannerAd ad){
        if (adapter != null) {
            adapter.setBannerAd(ad);
        }
    }

    /*************************************************event********************************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareGetEvent event) {
        // Only activity-type share events, and only while this fragment is visible to the user,
        // trigger the bargain share.
        if (ShareGetEvent.TYPE_ACTIVITY == event.getType() && getUserVisibleHint()) {
            ObtainHelper.shareBargain(String.valueOf(event.getItemId()), new ObtainHelper.OnShareResultListener() {
                @Override
                public void onResult(int obtainCash) {
                    // Only stored here; onResume shows and clears it.
                    pendingBonus = obtainCash;
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        switch (event.getEventType()) {
            // A city change uses the selected city, while an area change below uses the located
            // city; either is ignored when that city is null.
            case NotifyEvent.TYPE_CITY_CHANGED:
                City city = LocateUtils.getSelectedCity();
                if (city != null) {
                    latitude = city.lat;
                    longitude = city.lng;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        onRefresh();
                    }
                }
                break;
            case NotifyEvent.TYPE_SELECTED_AREA_CHANGED:
                city = LocateUtils.getLocatedCity();
                if (city != null) {
                    latitude = city.lat;
                    longitude = city.lng;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        onRefresh();
                    }
                    // After the reload starts, any running spinner is stopped, and the view model
                    // is also refreshed when the title bar is shown.
                    if (null != refreshLayout) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        if(showTitleBar) {
                            viewModel.refresh();
                        }
                    }
                }
                break;
            case NotifyEvent.TYPE_USER_STATUS_CHANGED:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemDescEvent event){
        com.telbero.android.model.Item item = event.getItem();
        int position = event.getPosition();
        int operation = event.getCode();
        switch (operation) {
            // Code 1254 updates a row of the main list and 1255 a featured item at the given
            // position; other codes are ignored.
            case 1254:
                adapter.updateProduct(position,item);
                break;
            case 1255:
                adapter.updateFeaturedItem(position, item);
                break;
            default:break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckoutEvent event){
        int id = event.getItemId();
        // An id of 0 is ignored; any other id lowers that item's stock in the adapter.
        if (id != 0) {
            adapter.decreaseStock(id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadItemEvent event){
        // Only the visible fragment reloads, reusing the coordinates it already has.
        if (userVisible) {
            setLocation(latitude, longitude);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareItemEvent event){
        // Only the visible fragment opens the dialog, and the item needs at least one image
        // because images[0] becomes the share image.
        if (!getUserVisibleHint()) return;
        final Item item = event.getItem();
        if (item == null || item.images == null || item.images.length <= 0) {
            return;
        }
        shareItem = item;
        final ShareBean bean = new ShareBean();
        // Title and description default to the string resource with the item name; a non-empty
        // shareInfo title replaces both.
        bean.link = Config.getShareUrl(String.valueOf(item.id), false, item.type);
        bean.title = getString(R.string.share_item_title, item.name);
        bean.desc = getString(R.string.share_item_title, item.name);
        if(item.shareInfo != null && !TextUtils.isEmpty(item.shareInfo.getTitle())) {
            bean.title = item.shareInfo.getTitle();
            bean.desc = item.shareInfo.getTitle();
        }
        bean.image = item.images[0];
        if (item.getOutlet() != null) {
            bean.merchantName = item.getOutlet().name;
        }
        bean.itemName = item.name;
        bean.id = String.valueOf(item.id);
        bean.marketPrice = FormatterUtils.formatMoney(item.listPrice);
        bean.dialogTitle = "分享更优惠";
        bean.dialogDesc = "快喊小伙伴们一起来砍价吧，越多人砍越便宜的呢，底价真的1块钱哦～";
        ShareConfig shareConfig = AppConfig.getShareConfig();
        // In mini mode the bean carries the mini id and path; otherwise it gets a nested bean
        // whose description is built from the list and current prices.
        if (null != shareConfig && shareConfig.isMini()) {
            bean.setMini(shareConfig.isMini());
            bean.userName = shareConfig.getMiniId();
            bean.path = Config.getShareMiniPath(shareConfig.getPath(), String.valueOf(item.id));
        } else {
            ShareBean weBean = new ShareBean();
            weBean.title = item.name;
            weBean.desc = getString(R.string.wechat_share_description, FormatterUtils.formatTwoDecimals(item.listPrice), FormatterUtils.formatTwoDecimals(item.currentPrice));
            bean.wechat = weBean;
        }
        ShareBean qqBean = new ShareBean();
        // The nested bean is filled only when the item has outlets; otherwise an empty one is
        // attached.
        if(item.outlets != null && item.outlets.length > 0){
            qqBean.title = item.name;
            qqBean.link = Config.getShareUrl(String.valueOf(item.id), true, item.type);
            qqBean.image = item.images[0];
        }
        bean.qq = qqBean;
        bean.sourceType = 2;
        // Offers three channels joined with commas; the click callback below maps the chosen icon
        // to a page state.
        ShareDialogUtils.show(getActivity(), bean, BaseShareDialog.joinWithComma("weixin", "qq", "poster"), 2,
                new BaseShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseShareDialog.IconItem item) {
                        int shareType;
                        // Icon types map as 0→0, 1→1, 2→2 and 6→3; any other type falls to the
                        // default and becomes 0.
                        switch (item.type) {
                            case 0:
                            default:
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
                        }
                        // Reads the id from the shareItem field, which the next ShareItemEvent
                        // replaces.
                        requestPage(shareItem.id, shareType);
                        // Every type except 6 also sends a ShareGetEvent, which the activity-type
                        // handler above can pick up.
                        if (item.type != 6) {
                            ShareGetEvent.send(bean.sourceType, String.valueOf(shareItem.id));
                        }
                        UmengEventWrapper.onGoodShareVia(getActivity(), item.channel);
                    }
                });
    }

    private void  requestPage(int id, int channel){
        // Sends the item id and the mapped channel to the view model.
        viewModel.setPageState(id ,channel);
    }

    /*******************************getter**************************************************************************/

    private static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns null before initView has run; the loadItems callback checks for that.
     */
    private SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}

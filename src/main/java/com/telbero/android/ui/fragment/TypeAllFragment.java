/*
 * Shows a pull-to-refresh list of items near a location, with a horizontal strip of recommended
 * items added as the list header. The coordinates start from CityManager and are replaced by city
 * and position events; buildItemsRequest loads pages keyed by the lastId held in pageEnvelope, and
 * buildRecommendItemsRequest refills the strip. Pull-down drops pageEnvelope so the first page
 * replaces the list, while pull-up and scrolling near the end append the next page, gated by the
 * bLoad and bChange flags that the response listener resets. Detail screens opened with codes 1254
 * and 1255 report edits back through ItemDescEvent, and checkouts lower stock in both lists.
 * Sharing goes from the item's spread button to a channel dialog, then to an image load and a
 * channel-specific share call.
 */
package com.telbero.android.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.ItemsRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.UserShareCountRequest;
import com.telbero.android.base.CityManager;
import com.telbero.android.base.LogUtils;
import com.telbero.android.event.CheckoutEvent;
import com.telbero.android.event.ItemDescEvent;
import com.telbero.android.event.ItemEvent;
import com.telbero.android.event.LocationEvent;
import com.telbero.android.event.ReloadItemEvent;
import com.telbero.android.event.SelectCityEvent;
import com.telbero.android.event.SelectPositionEvent;
import com.telbero.android.model.City;
import com.telbero.android.model.DeliveryItem;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.adapter.ItemAdapter;
import com.telbero.android.ui.adapter.RecommendItemAdapter;
import com.telbero.android.ui.widget.SpreadDialogFragment;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.share.QQUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.share.WeiboUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import eu.inmite.android.lib.dialogs.IListDialogListener;
import eu.inmite.android.lib.dialogs.ISimpleDialogCancelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the refresh listener, the adapters' spread callback and the share dialog's list and
 * cancel listener, so every one of these callbacks lands on this fragment's state.
 */
public class TypeAllFragment extends ViewPagerBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        ItemAdapter.OnSpreadItemListener, IListDialogListener, ISimpleDialogCancelListener {

    /**
     * Set on both list and recommend requests, so the single cancelAll in the SelectPositionEvent
     * handler drops both kinds at once.
     */
    public static final String ITEMS_REQUEST_TAG = "all_items_request";
    private static final double SHOW_DELIVERY_ALPHA = 6.375;
    private static final int SHOW_DELIVERY_MIN = 20;
    private static final int SHOW_DELIVERY_MAX = 60;
    private static final int ACTION_DELIVERY = 3;
    private TextView mLocationText;
    private PullToRefreshListView mListView;
    public static final int SPREAD_LIST_DIALOG_REQUEST_CODE = 111;

    /**
     * Becomes true only at the end of view setup, once the list, adapter and request manager
     * exist; read through isHasBeenInit.
     */
    private boolean hasBeenInit = false;
    /**
     * Set by a list response that arrives with a page; onScroll needs it and clears it when it
     * fires, so each response allows at most one scroll-triggered load.
     */
    private boolean bChange;
    private RequestManager mRequestManager;
    private SpreadChannel mSpreadChannel;
    private Item mItemOnSpreading;
    /**
     * Passed to itemAdapter when the view is created and afterwards only changed in place, each
     * change followed by notifyDataSetChanged.
     */
    private ArrayList<Item> itemList;
    private ItemAdapter itemAdapter;
    /**
     * Coordinates used by every request built here; if either is 0 the request is sent without a
     * location.
     */
    private double lat;
    private double lon;
    private String addressName;
    private RelativeLayout rlNotice;
    private TextView tvNotice;
    private TextView tvNoticeDescription;
    private RelativeLayout rlNoticeCancel;
    /**
     * These three counters are overwritten on every scroll callback and feed the near-end check
     * there.
     */
    private int listVisibleCount;
    private int listTotalCount;
    private int firstVisibleCount;
    private boolean isCityChanged;
    /**
     * False on the first view creation and true after the delayed runnable has run once, which
     * changes the argument passed to setRefreshing there.
     */
    private boolean notFirstCreate;
    /**
     * ReloadItemEvent reloads only while this is true.
     */
    private boolean mIsVisibleToUser;
    public static double latSelected;
    public static double lonSelected;
    public static String addressNameSelected;
    private LocationEvent mLocationEvent;
    /**
     * Last accepted list response; null means the next page response replaces the list. Its
     * pagination.lastId is the cursor for the next page and its hasMore gates scroll loading.
     */
    private Envelope pageEnvelope;
    private City mCity;
    public static final int LOCATION_REQUEST_CODE = 1311;
    public static final int SWITCH_CITY_DIALOG_REQUEST_CODE = 1211;

    private int pageId;
    /**
     * True while a list page request is pending; it starts true so no scroll or pull-up load fires
     * before the first response or error clears it.
     */
    private boolean bLoad = true;
    private boolean bEventItem = false;
    /**
     * Created in the constructor so the recommend adapter and the event handlers can use it before
     * any response; its contents are replaced on each successful recommend response.
     */
    private List<Item> recommends;
    RecyclerView rvRecommend;
    private RecommendItemAdapter recommendAdapter;

    public TypeAllFragment() {
        recommends = new ArrayList<>();
    }

    /**
     * Finds the views, reads the starting location and saved address, wires listeners and
     * adapters, adds the recommend header and schedules the first refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_nearby_items, container, false);
        mListView = (PullToRefreshListView) v.findViewById(R.id.pull_to_refresh_listview);

        mLocationText = (TextView) v.findViewById(R.id.location_text);
        rlNotice = (RelativeLayout) v.findViewById(R.id.rl_notice);
        tvNotice = (TextView) v.findViewById(R.id.tv_notice);
        tvNoticeDescription = (TextView) v.findViewById(R.id.tv_notice_description);
        rlNoticeCancel = (RelativeLayout) v.findViewById(R.id.rl_notice_cancel);
        lat = CityManager.getInstance().getLocation().getLat();
        lon = CityManager.getInstance().getLocation().getLng();
        addressName = PreferenceUtils.getString("address_pref", "");
        mLocationText.setText(addressName);
        mCity = AiQGApplication.getInstance().getCity();
        // Loads the next page when the last rows come into view: with 40 rows, the first visible
        // at 30 and 6 visible, 40 <= 30 + 6 + 5 holds, so a request with the envelope's lastId
        // starts.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int visibleItemCount, int totalItemCount) {
                listVisibleCount = visibleItemCount;
                listTotalCount = totalItemCount;
                firstVisibleCount = i;

                if (pageEnvelope != null && pageEnvelope.hasMore()) {
                    if (bChange && !bLoad) {
                        // No scroll load fires while position 0 is the first visible row.
                        if (i != 0) {
                            if (listTotalCount <= firstVisibleCount + listVisibleCount + 5) {
                                // Both flags change before the request is queued so the scroll
                                // callbacks that follow during the request cannot queue a
                                // duplicate.
                                bLoad = true;
                                bChange = false;
                                LogUtils.debug("onScroll");
                                mRequestManager.addRequest(buildItemsRequest(lat, lon, pageEnvelope == null ? 0 : pageEnvelope.pagination.lastId));
                            }
                        }
                    }
                }
            }
        });
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Adapter positions include the list's header views, such as the recommend header
                // added below, so they are subtracted to index itemList; with one header, row 3
                // maps to index 2.
                int position = i - ((ListView) mListView.getRefreshableView()).getHeaderViewsCount();

                Item item = itemList.get(position);

                Intent intent = new Intent(getActivity(), ItemDescriptionActivity.class);
                intent.putExtra("com.telbero.android.EXTRA_ITEM", item);
                intent.putExtra("com.telbero.android.EXTRA_POSITION", position);
                // Code 1254 is matched in the ItemDescEvent handler to update itemList at this
                // position.
                getActivity().startActivityForResult(intent, 1254);
                ActivityTransitions.applyEnterTransition(getActivity());

                // Tracks the raw position i, header offset included, not the itemList index.
                UmengEventWrapper.trackItemClick(getActivity(), i, item);
            }
        });

        // A fresh list and adapter are made on every view creation, so items from an earlier view
        // are not kept.
        itemList = new ArrayList<>();
        itemAdapter = new ItemAdapter(getActivity(), this, this, true, false, itemList);

        mListView.setAdapter(itemAdapter);
        mListView.setScrollingWhileRefreshingEnabled(true);
        mRequestManager = RequestManager.getInstance();

        hasBeenInit = true;

        // 添加推荐商品 RecyclerView 作为列表头部
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_header, null);
        rvRecommend = (RecyclerView) headerView.findViewById(R.id.rv_recommend);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecommend.setHasFixedSize(true);
        rvRecommend.setLayoutManager(linearLayoutManager);
        recommendAdapter = new RecommendItemAdapter(getActivity(), recommends, this, this, true);
        recommendAdapter.setOnRecommendItemClickListener(new RecommendItemAdapter.OnRecommendItemClicks() {
            @Override
            public void onItemClick(View v, int postion) {
                Item item = recommends.get(postion);

                Intent intent = new Intent(getActivity(), ItemDescriptionActivity.class);
                intent.putExtra("com.telbero.android.EXTRA_ITEM", item);
                intent.putExtra("com.telbero.android.EXTRA_POSITION", postion);
                // Code 1255 routes the detail screen's result to the recommends list in the
                // ItemDescEvent handler.
                getActivity().startActivityForResult(intent, 1255);
                ActivityTransitions.applyEnterTransition(getActivity());

                UmengEventWrapper.trackItemClick(getActivity(), postion, item);
            }
        });
        rvRecommend.setAdapter(recommendAdapter);
        mListView.getRefreshableView().addHeaderView(headerView);

        // After 200 ms, ends any running refresh and starts a new one; the pull-to-refresh library
        // then calls onPullDownToRefresh, which loads the first page. The argument is the
        // library's scroll flag, false on the first creation and true afterwards.
        mListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mListView != null) {
                    if (mListView.isRefreshing()) {
                        mListView.onRefreshComplete();
                    }
                    mListView.setRefreshing(notFirstCreate);
                    notFirstCreate = true;
                }
            }
        }, 200);

        return v;
    }

    public boolean isHasBeenInit() {
        return hasBeenInit;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bEventItem) {
            bEventItem = false;
        }
    }

    /**
     * Stores the coordinates and, if the view exists, starts a refresh so onPullDownToRefresh
     * reloads with them. A null argument throws on unboxing.
     */
    public void reloadItems(Double lat, Double lon) {
        this.lat = lat;
        this.lon = lon;
        if (mListView != null) {
            mListView.setRefreshing(true);
        }
    }

    /**
     * Builds a list page request for the application's current city and category 0; lastId 0 asks
     * for the first page, and later values come from pageEnvelope. Both listeners end the refresh
     * and clear bLoad.
     */
    private ItemsRequest buildItemsRequest(final double lat, final double lon, final int lastId) {
        LogUtils.log("AmapLocationService", "buildItemsRequest");
        ItemsRequest.Builder builder = new ItemsRequest.Builder();
        City city = AiQGApplication.getInstance().getCity();
        if (city != null) {
            builder.setCityId(city.id);
        }
        builder.setCategoryId(0);
        // Location is sent only when both values are nonzero, matching the rule on lat and lon.
        if (lat != 0 && lon != 0) {
            builder.setLat(lat);
            builder.setLng(lon);
        }
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("AmapLocationService", "onResponse");
                // Ends the refresh before parsing, so the spinner stops whatever the response
                // holds.
                mListView.onRefreshComplete();
                Envelope<DeliveryItem> e = new Gson().fromJson(response, new TypeToken<Envelope<DeliveryItem>>() {
                }.getType());
                // A page with items replaces the list when no envelope was held or lastId was 0,
                // and is appended otherwise; after a pull-down, 20 items replace the old rows, and
                // a later request with the stored lastId appends more.
                if (e.isSuccess() && e.data != null && e.data.items != null) {
                    bChange = true;
                    if (pageEnvelope == null || lastId == 0) {
                        itemList.clear();
                    }
                    itemList.addAll(e.data.items);
                    itemAdapter.notifyDataSetChanged();

                    // Stored so its hasMore and lastId drive the next scroll or pull-up load.
                    pageEnvelope = e;
                    mListView.setHasMore(pageEnvelope.hasMore());
                } else if (e.isEmpty()) {
                    if (pageEnvelope == null) {
                        itemList.clear();
                        itemAdapter.notifyDataSetChanged();
                    }
                    pageEnvelope = e;
                    mListView.setHasMore(pageEnvelope.hasMore());

                    if (pageEnvelope.hasMore()) {
                        LogUtils.debug("buildItemsRequest pageEnvelope.pagination.hasMore");
                        mRequestManager.addRequest(buildItemsRequest(lat, lon, pageEnvelope == null ? 0 : pageEnvelope.pagination.lastId));
                    }
                } else {
                    // Otherwise, while pagination still reports more pages, an existing envelope
                    // only takes the new lastId so the next load moves past this page; with no
                    // envelope and data lacking items, the list is cleared and this envelope is
                    // kept.
                    if (e.pagination != null && e.hasMore()) {
                        mListView.setHasMore(true);
                        bChange = true;

                        if (pageEnvelope != null) {
                            pageEnvelope.pagination.lastId = e.pagination.lastId;
                        } else if (e.data != null && e.data.items == null) {
                            itemList.clear();
                            itemAdapter.notifyDataSetChanged();
                            pageEnvelope = e;
                        }
                    } else {
                        mListView.setHasMore(false);
                    }
                }
                // Cleared after any parsed response, which re-enables scroll and pull-up loads.
                bLoad = false;
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onRefreshComplete();
                bLoad = false;
            }
        });
        builder.setLastId(lastId);
        ItemsRequest req = builder.build();
        req.setRequestTag(TypeAllFragment.ITEMS_REQUEST_TAG);
        return req;
    }

    /**
     * Scrolls to the top and drops the envelope so the first-page response replaces the list;
     * recommends are reloaded too.
     */
    public void onEvent(ItemEvent event) {
        LogUtils.debug("ItemEvent");
        bEventItem = true;
        mListView.getRefreshableView().setSelection(0);
        pageEnvelope = null;
        mRequestManager.addRequest(buildItemsRequest(lat, lon, 0));
        mRequestManager.addRequest(buildRecommendItemsRequest(lat, lon));
    }

    /**
     * The dialog index maps to SpreadChannel by ordinal, so the dialog's list order must match the
     * enum order. mItemOnSpreading must already be set by onSpreadSelectedItem. Share stats and
     * tracking are posted for every selection right away, before any image load finishes.
     */
    @Override
    public void onListItemSelected(String s, int i) {
        mSpreadChannel = SpreadChannel.values()[i];
        switch (mSpreadChannel) {
            case WECHAT_FRIEND:
            case WECHAT_TIMELINE:
            case WEIBO:
                // Image channels share from the load callback; the item needs at least one image,
                // since index 0 of an empty array throws.
                ImageUtils.getInstance().loadImage(mItemOnSpreading.images[0], loadCallBack);
                break;
            case QQ:
                QQUtils.getInstance(getActivity()).shareItem(getActivity(), mItemOnSpreading, true);
                break;
        }
        postUserShareStatsData(mItemOnSpreading.id, mSpreadChannel.getValue());
        UmengEventWrapper.trackShare(getActivity(), mSpreadChannel.getName());
    }

    /**
     * Reads mSpreadChannel and mItemOnSpreading when the image arrives, so a new selection made
     * before then changes what is shared.
     */
    private void bitmapShare(Bitmap bitmap) {
        switch (mSpreadChannel) {
            case WECHAT_FRIEND:
                WeChatUtils.getInstance(getActivity()).shareToFriend(getActivity(), bitmap, mItemOnSpreading, true);
                break;
            case WECHAT_TIMELINE:
                WeChatUtils.getInstance(getActivity()).shareToTimeline(getActivity(), bitmap, mItemOnSpreading, true);
                break;
            case WEIBO:
                WeiboUtils.getInstance(getActivity()).share(getActivity(), bitmap, mItemOnSpreading, true);
                break;
        }
    }

    /**
     * On a failed load, the logo144 drawable is used instead, so the share still goes ahead.
     */
    private ImageUtils.LoadCallBack loadCallBack = new ImageUtils.LoadCallBack() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            bitmapShare(bitmap);
        }

        @Override
        public void onFail() {
            bitmapShare(BitmapFactory.decodeResource(getResources(), R.drawable.logo144));
        }
    };

    /**
     * Remembers the item and shows the channel dialog with this fragment as target under
     * SPREAD_LIST_DIALOG_REQUEST_CODE, so the choice comes back through onListItemSelected.
     */
    @Override
    public void onSpreadSelectedItem(Item item) {
        mItemOnSpreading = item;

        SpreadDialogFragment.SimpleListDialogBuilder builder = SpreadDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager());
        ((SpreadDialogFragment.SimpleListDialogBuilder) builder.setTitle(R.string.share_more).
                setMessage(getActivity().getResources().getString(R.string.share_more_content)).setTargetFragment(
                this, SPREAD_LIST_DIALOG_REQUEST_CODE)
        ).show();
    }

    /**
     * Cancelling does nothing; mItemOnSpreading keeps the last item.
     */
    @Override
    public void onCancelled(int i) {
    }

    /**
     * Dropping the envelope makes the first-page response replace the list; unlike pull-up, this
     * does not check bLoad.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        LogUtils.log("AmapLocationService", "onPullDownToRefresh");
        pageEnvelope = null;
        mRequestManager.addRequest(buildItemsRequest(lat, lon, 0));
        mRequestManager.addRequest(buildRecommendItemsRequest(lat, lon));
    }

    /**
     * Runs only when no page load is pending; it uses the stored lastId, or 0 if no page was held
     * yet, also reloads recommends and tracks the current item count.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        if (!bLoad) {
            LogUtils.debug("onPullUpToRefresh");
            bLoad = true;
            mRequestManager.addRequest(buildItemsRequest(lat, lon, pageEnvelope == null ? 0 : pageEnvelope.pagination.lastId));
            mRequestManager.addRequest(buildRecommendItemsRequest(lat, lon));
            UmengEventWrapper.trackLoadMore(getActivity(), itemList.size());
        }
    }

    /**
     * Reports a share for the item and platform value; both listeners are empty, so the outcome
     * has no effect here.
     */
    private void postUserShareStatsData(int itemId, int platform) {
        UserShareCountRequest userShareCountRequest = new UserShareCountRequest(itemId, platform,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        mRequestManager.addRequest(userShareCountRequest);
    }

    /**
     * Uses the same city, category and location rules as the list request, with the recommend flag
     * set to 1 and no lastId; a successful response replaces recommends.
     */
    private ItemsRequest buildRecommendItemsRequest(double lat, double lon) {
        ItemsRequest.Builder builder = new ItemsRequest.Builder();
        City city = AiQGApplication.getInstance().getCity();
        if (city != null) {
            builder.setCityId(city.id);
        }
        builder.setCategoryId(0);
        if (lat != 0 && lon != 0) {
            builder.setLat(lat);
            builder.setLng(lon);
        }
        builder.setRecommend(1);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment has left its activity; it is then
                // ignored.
                if (getActivity() == null) {
                    return;
                }
                Envelope<DeliveryItem> e = new Gson().fromJson(response, new TypeToken<Envelope<DeliveryItem>>() {
                }.getType());
                if (e.isSuccess() && !e.isEmpty() && e.data != null && e.data.items != null) {
                    // The strip shows only with three or more items; with two it is hidden, though
                    // the two are still copied into recommends. Failed or empty responses leave
                    // the strip as it was.
                    if (e.data.items.size() >= 3) {
                        rvRecommend.setVisibility(View.VISIBLE);
                    } else {
                        rvRecommend.setVisibility(View.GONE);
                    }

                    recommends.clear();
                    recommends.addAll(e.data.items);
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        ItemsRequest req = builder.build();
        req.setRequestTag(TypeAllFragment.ITEMS_REQUEST_TAG);
        return req;
    }

    /**
     * Records visibility for the ReloadItemEvent handler.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
    }

    /**
     * Clears the list, hides the strip and loads with the city's coordinates; lastId 0 makes the
     * response replace the list even though pageEnvelope is kept.
     */
    public void onEvent(SelectCityEvent event) {
        LogUtils.log("AmapLocationService", "type all fragment SelectCityEvent " + event.getCity().toStringFull());
        itemList.clear();
        itemAdapter.notifyDataSetChanged();
        rvRecommend.setVisibility(View.GONE);
        lat = event.getCity().lat;
        lon = event.getCity().lng;
        mRequestManager.addRequest(buildItemsRequest(lat, lon, 0));
        mRequestManager.addRequest(buildRecommendItemsRequest(lat, lon));
    }

    /**
     * Takes the new coordinates, ends any refresh and cancels pending tagged requests so answers
     * for the old position are not delivered, then starts a refresh without scrolling, which
     * reloads through onPullDownToRefresh.
     */
    public void onEvent(SelectPositionEvent event) {
        LogUtils.log("AmapLocationService", "type all fragment SelectPositionEvent " + event.toString());
        rvRecommend.setVisibility(View.GONE);
        lat = event.getLat();
        lon = event.getLng();
        if (mListView != null) {
            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
                LogUtils.log("AmapLocationService", "onRefreshComplete()");
            }
            mRequestManager.getQueue().cancelAll(ITEMS_REQUEST_TAG);
            mListView.setRefreshing(false);
        }
    }

    /**
     * The request code picks the list to update; the bounds check covers lists that were reloaded
     * or shrank while the detail screen was open, and updateWith merges into the existing object
     * so the adapter shows it.
     */
    public void onEvent(ItemDescEvent event) {
        Item item = event.getItem();
        int pos = event.getPosition();
        switch (event.getRequestCode()) {
            case 1254:
                if (pos >= 0 && pos < itemList.size()) {
                    Item temp = itemList.get(pos);
                    temp.updateWith(item);
                    itemAdapter.notifyDataSetChanged();
                }
                break;

            case 1255:
                if (pos >= 0 && pos < recommends.size()) {
                    Item temp = recommends.get(pos);
                    temp.updateWith(item);
                    recommendAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * An itemId of 0 is ignored; otherwise the first matching item in each list loses one unit of
     * stock, so an item found in both lists is lowered once in each.
     */
    public void onEvent(CheckoutEvent event) {
        int itemId = event.getItemId();
        if (itemId != 0) {
            for (Item item : itemList) {
                if (item.id == itemId) {
                    item.inStock--;
                    itemAdapter.notifyDataSetChanged();
                    break;
                }
            }
            for (Item item : recommends) {
                if (item.id == itemId) {
                    item.inStock--;
                    recommendAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Reloads with the current coordinates only while this page is visible to the user.
     */
    public void onEvent(ReloadItemEvent event) {
        if (mIsVisibleToUser) {
            reloadItems(lat, lon);
        }
    }
}

/*
 * Shows a paginated, pull-to-refresh list of items for one category near a latitude/longitude, and
 * lets the user share an item through a channel dialog. Pull-down and city changes restart paging
 * at lastId 0, while pull-up continues from the lastId stored in pageEnvelope. Each response
 * callback merges items into itemList, which the adapter reads directly. Every request carries
 * item_request_tag, so a new load cancels the previous one. Sharing runs in two steps:
 * onSpreadSelectedItem remembers the item and opens the dialog, then onListItemSelected picks the
 * channel, loading the first image for image channels before bitmapShare posts it. Event handlers
 * patch list entries in place after detail or checkout changes.
 */
package com.telbero.android.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.ItemsRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.UserShareCountRequest;
import com.telbero.android.base.CityManager;
import com.telbero.android.base.GsonClient;
import com.telbero.android.base.LogUtils;
import com.telbero.android.event.CheckoutEvent;
import com.telbero.android.event.ItemDescEvent;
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
import com.telbero.android.ui.widget.SpreadDialogFragment;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.share.QQUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.share.WeiboUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.util.ArrayList;

public class TypeFragment extends ViewPagerBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ItemAdapter.OnSpreadItemListener, IListDialogListener {

    /**
     * Request code given to the share dialog through setTargetFragment.
     */
    public static final int SPREAD_LIST_DIALOG_REQUEST_CODE = 111;

    private PullToRefreshListView mListView;

    /**
     * Last successful or empty response, whose pagination.lastId is the pull-up cursor; null means
     * the next response belongs to a fresh first load.
     */
    private Envelope pageEnvelope;
    /**
     * Coordinates used for every request; 0.0 in either one means no location is sent (see
     * buildItemsRequest).
     */
    private double lat;
    private double lon;
    private ItemAdapter itemAdapter;
    private View mEmptyView;

    public static final String CATEGORY_ID = "category_id";
    private int mCategoryId;
    private RequestManager mRequestManager;

    /**
     * Per-instance tag; onCreate appends the category id, so category 3 gets "type_items_request3"
     * and each category cancels only its own requests.
     */
    public String item_request_tag = "type_items_request";

    /**
     * Backing list shared by reference with ItemAdapter; after setupViews it must be mutated with
     * clear/addAll, not reassigned, or the adapter would keep showing the old instance.
     */
    private ArrayList<Item> itemList = new ArrayList<Item>();

    /**
     * Item chosen for sharing, held from the moment the dialog opens until a channel is selected.
     */
    private Item mItemOnSpreading;
    private SpreadChannel mSpreadChannel;
    /**
     * Lets ReloadItemEvent reload only the page currently visible in the pager.
     */
    private boolean mIsVisibleToUser;

    /**
     * Lives on the fragment, not the view, so only the very first delayed refresh passes false;
     * views recreated later pass true.
     */
    private boolean notFirstCreate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mCategoryId stays 0 and the tag gets no suffix.
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(CATEGORY_ID);
            item_request_tag += mCategoryId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        initData();
        setupViews(view);
        return view;
    }

    private void initData() {
        // Initial location comes from CityManager's current city; events may overwrite lat/lon
        // later.
        lat = CityManager.getInstance().getCurrentCity().getLat();
        lon = CityManager.getInstance().getCurrentCity().getLng();
        mRequestManager = RequestManager.getInstance();
    }

    private void setupViews(View view) {
        mEmptyView = view.findViewById(R.id.rl_empty);
        TextView noOrdersText = (TextView) mEmptyView.findViewById(R.id.no_orders_warm_tips);
        noOrdersText.setText("您附近暂时没有此类商品哦");
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_content);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header views such as the pull-to-refresh header, so
                // the header count is subtracted to index itemList; one header and position 3
                // gives index 2.
                int headerCount = ((ListView) mListView.getRefreshableView()).getHeaderViewsCount();
                int adjustedPosition = position - headerCount;
                LogUtils.debug("headerCount = " + headerCount + ", adjustedPosition = " + adjustedPosition);
                Item item = itemList.get(adjustedPosition);
                Intent intent = new Intent(getActivity(), ItemDescriptionActivity.class);
                intent.putExtra("com.telbero.android.EXTRA_ITEM", item);
                // The adjusted position travels with the item so a later ItemDescEvent can find
                // the same row.
                intent.putExtra("com.telbero.android.EXTRA_POSITION", adjustedPosition);
                // Started with code 1254, the same value onEvent(ItemDescEvent) checks as its
                // result code.
                getActivity().startActivityForResult(intent, 1254);
                ActivityTransitions.enter(getActivity());

                // Analytics receives the raw position, headers included.
                UmengEventWrapper.trackItemClick(getActivity(), position, item);
            }
        });
        // 布局完成后开始首次刷新
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may already be gone when the 200 ms delay elapses.
                if (mListView != null) {
                    if (mListView.isRefreshing()) {
                        mListView.onRefreshComplete();
                    }
                    mListView.setRefreshing(notFirstCreate);
                    notFirstCreate = true;
                }
            }
        }, 200);
        // A new list is made for each view, and the adapter created next holds this same instance.
        itemList = new ArrayList<>();
        itemAdapter = new ItemAdapter(getActivity(), this, this, true, false, itemList);
        mListView.setAdapter(itemAdapter);
        mListView.setScrollingWhileRefreshingEnabled(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing pageEnvelope marks the coming response as a fresh first page, which lets the
        // empty-response branch clear the list.
        pageEnvelope = null;
        LogUtils.debug("AmapLocationService", "onPullDownToRefresh");
        mRequestManager.addRequest(buildItemsRequest(lat, lon, 0));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Continues from the last response's cursor, or restarts at 0 if none has arrived or it
        // had no pagination.
        mRequestManager.addRequest(buildItemsRequest(lat, lon, pageEnvelope == null || pageEnvelope.pagination == null ? 0 : pageEnvelope.pagination.lastId));
    }

    private ItemsRequest buildItemsRequest(final double latitude, final double longitude, final int lastId) {
        LogUtils.debug("AmapLocationService", item_request_tag);
        // Cancels any in-flight request for this category so only the newest load's callbacks
        // update the list.
        mRequestManager.getRequestQueue().cancelAll(item_request_tag);
        ItemsRequest.Builder builder = new ItemsRequest.Builder();
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                LogUtils.debug("AmapLocationService", item_request_tag + "onResponse");
                // Ends the refresh indicator whatever the response contains.
                mListView.onRefreshComplete();
                Envelope<DeliveryItem> envelope = GsonClient.getInstance().fromJson(json, new TypeToken<Envelope<DeliveryItem>>() {
                }.getType());
                // Items arrived: lastId 0 marks a first page, so old rows are dropped before the
                // new ones are appended.
                if (envelope.isSuccess() && envelope.data != null && envelope.data.items != null) {
                    if (lastId == 0) {
                        itemList.clear();
                    }
                    itemList.addAll(envelope.data.items);
                    itemAdapter.notifyDataSetChanged();
                    pageEnvelope = envelope;
                    mListView.setHasMore(pageEnvelope.hasMore());
                    // Fetches further pages without user action while fewer than 5 items are
                    // listed; a first page of 3 items with more available triggers another request
                    // from pagination.lastId, repeating until 5 are listed or no more remain.
                    if (itemList.size() < 5 && pageEnvelope.hasMore()) {
                        mRequestManager.addRequest(buildItemsRequest(latitude, longitude, pageEnvelope != null ? pageEnvelope.pagination.lastId : 0));
                    }
                } else if (envelope.isEmpty()) {
                    if (pageEnvelope == null) {
                        itemList.clear();
                        itemAdapter.notifyDataSetChanged();
                    }
                    pageEnvelope = envelope;

                    if (pageEnvelope.pagination != null) {
                        mListView.setHasMore(pageEnvelope.hasMore());
                        if (pageEnvelope.hasMore()) {
                            mRequestManager.addRequest(buildItemsRequest(latitude, longitude, pageEnvelope.pagination.lastId));
                        }
                    }
                } else if (envelope.pagination != null && envelope.hasMore()) {
                    mListView.setHasMore(true);
                    if (pageEnvelope != null) {
                        pageEnvelope.pagination.lastId = envelope.pagination.lastId;
                    } else {
                        if (envelope.data != null && envelope.data.items == null) {
                            itemList.clear();
                            itemAdapter.notifyDataSetChanged();
                            pageEnvelope = envelope;
                        }
                    }
                } else {
                    // Any other response ends paging.
                    mListView.setHasMore(false);
                }
                // The empty view is attached only when nothing is listed after handling.
                if (itemList.size() == 0) {
                    mListView.setEmptyView(mEmptyView);
                }
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors leave itemList and pageEnvelope unchanged, so the next pull-up retries
                // from the same cursor.
                if (mListView != null) {
                    if (itemList.size() == 0) {
                        mListView.setEmptyView(mEmptyView);
                    }
                    mListView.onRefreshComplete();
                }
            }
        });

        City city = AiQGApplication.getInstance().getCity();
        // The city id is sent only when the application has a current city.
        if (city != null) {
            builder.setCityId(city.id);
        }

        builder.setCategoryId(mCategoryId);
        // Exactly 0.0 in either coordinate counts as unknown, and then both are omitted.
        if (latitude != 0.0d && longitude != 0.0d) {
            builder.setLat(latitude);
            builder.setLng(longitude);
        }
        builder.setLastId(lastId);
        ItemsRequest itemsRequest = builder.build();
        itemsRequest.setTag(item_request_tag);
        return itemsRequest;
    }

    @Override
    public void onListItemSelected(String value, int number) {
        // number is used as an ordinal of SpreadChannel, so the dialog's row order must match the
        // enum's declaration order.
        mSpreadChannel = SpreadChannel.values()[number];
        switch (mSpreadChannel) {
            case WECHAT_FRIEND:
            case WECHAT_TIMELINE:
            case WEIBO:
                // Image channels need a bitmap: the item's first image loads asynchronously and
                // loadCallBack hands it to bitmapShare, which reads mSpreadChannel and
                // mItemOnSpreading at that later moment.
                ImageUtils.getInstance().loadImage(mItemOnSpreading.images[0], loadCallBack);
                break;
            case QQ:
                // QQ shares the item without a bitmap.
                QQUtils.getInstance(getActivity()).shareItem(getActivity(), mItemOnSpreading, true);
                break;
        }
        // Share stats and analytics are sent as soon as a channel is picked, before the share
        // itself finishes.
        postUserShareStatsData(mItemOnSpreading.id, mSpreadChannel.getValue());
        UmengEventWrapper.trackShare(getActivity(), mSpreadChannel.getName());
    }

    @Override
    public void onSpreadSelectedItem(Item item) {
        // Stored so the later dialog callback knows which item to share.
        mItemOnSpreading = item;
        SpreadDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setTitle(R.string.share_more)
                .setMessage(getActivity().getResources().getString(R.string.share_more_content))
                .setTargetFragment(this, SPREAD_LIST_DIALOG_REQUEST_CODE)
                .show();
    }

    private void bitmapShare(Bitmap bitmap) {
        // Channels other than the three image ones do nothing here.
        switch (mSpreadChannel) {
            case WECHAT_FRIEND:
                WeChatUtils.getInstance(getActivity()).shareToFriend(getActivity(), bitmap, mItemOnSpreading, true);
                break;
            case WECHAT_TIMELINE:
                WeChatUtils.getInstance(getActivity()).shareToTimeline(getActivity(), bitmap, mItemOnSpreading, true);
                break;
            case WEIBO:
                WeiboUtils.getInstance(getActivity()).shareItem(getActivity(), bitmap, mItemOnSpreading, true);
                break;
        }
    }

    private ImageUtils.LoadCallBack loadCallBack = new ImageUtils.LoadCallBack() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            bitmapShare(bitmap);
        }

        @Override
        public void onFail() {
            // When loading fails, the app's logo drawable is shared instead so sharing still goes
            // ahead.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo144);
            bitmapShare(bitmap);
        }
    };

    private void postUserShareStatsData(int item_id, int channel) {
        // Both callbacks are empty, so the count request's outcome never affects the UI.
        UserShareCountRequest userShareCountRequest = new UserShareCountRequest(item_id, channel, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mRequestManager.addRequest(userShareCountRequest);
    }

    private void reloadItems(Double lat, Double lon) {
        // Only updates the coordinates and puts the list into its refreshing state; no request is
        // built in this method.
        this.lat = lat;
        this.lon = lon;
        if (mListView != null) {
            mListView.setRefreshing(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
    }

    public void onEvent(SelectCityEvent event) {
        // A city change restarts paging at 0 with the city's coordinates, sending the request
        // directly instead of through the list's refresh UI.
        lat = event.getCity().lat;
        lon = event.getCity().lng;
        LogUtils.debug("AmapLocationService", "type" + mCategoryId + "fragment SelectCityEvent " + event.getCity().toStringFull());
        pageEnvelope = null;
        mRequestManager.addRequest(buildItemsRequest(lat, lon, 0));
    }

    public void onEvent(SelectPositionEvent event) {
        // A position change stores the coordinates and ends any running refresh before calling
        // setRefreshing(false); no request is built directly here.
        lat = event.getLat();
        lon = event.getLng();
        LogUtils.debug("AmapLocationService", "type" + mCategoryId + "fragment SelectPositionEvent " + event.toString());
        if (mListView != null) {
            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
                LogUtils.debug("AmapLocationService", "type" + mCategoryId + "onRefreshComplete()");
            }
            mListView.setRefreshing(false);
        }
    }

    public void onEvent(ItemDescEvent event) {
        // Applies changes from the detail screen to the row at the position sent in the intent;
        // the bounds check drops positions that no longer exist, for example after a reload shrank
        // the list.
        Item item = event.getItem();
        int position = event.getPosition();
        int resultCode = event.getResultCode();
        LogUtils.debug("ItemDescEvent. position = " + position + item.toString());
        switch (resultCode) {
            case 1254: {
                if (position >= 0 && position < itemList.size()) {
                    Item needUpdate = itemList.get(position);
                    // Updated in place, so the adapter's shared list shows the change.
                    needUpdate.updateWith(item);
                    itemAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * 仅减少对应商品的库存数量，其它字段的更新见 ItemDescEvent
     */
    public void onEvent(CheckoutEvent event) {
        int itemId = event.getItemId();
        LogUtils.debug("CheckoutEvent. itemId = " + itemId);
        // Item id 0 is ignored.
        if (itemId != 0) {
            for (Item item : itemList) {
                if (item.id == itemId) {
                    // Only the first matching item is decremented, once per event.
                    item.inStock--;
                    itemAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void onEvent(ReloadItemEvent event) {
        // Hidden pages ignore the event and keep their current data.
        if (mIsVisibleToUser) {
            reloadItems(lat, lon);
        }
    }

}

/*
 * Shows a branch's items in a pull-to-refresh list. A pull-down fetches branch items and replaces
 * the whole list. A pull-up fetches the next page, using the lastId kept in pageEnvelope as the
 * cursor. Each response is parsed from JSON on a background AsyncTask, and the result is applied
 * to itemList on the UI thread. Tapping an item opens its detail screen for a result, which then
 * updates the cached item or lowers its stock. Sharing is a chain of calls: the adapter calls
 * onSpreadSelectedItem, which stores the item and shows the channel dialog; the choice then starts
 * a QQ share, or a WeChat image load that ends in bitmapShare.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.BranchItemRequest;
import com.telbero.android.api.ItemsRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.UserShareCountRequest;
import com.telbero.android.event.ItemEvent;
import com.telbero.android.model.City;
import com.telbero.android.model.DeliveryItem;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.ui.adapter.ItemAdapter;
import com.telbero.android.ui.widget.SpreadDialogFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.share.QQUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Recommend items
 */
public class RecommendItemActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        ItemAdapter.OnSpreadItemListener, IListDialogListener {

    /**
     * Intent extra keys read in onCreate; a missing branch id or type arrives as 0 because
     * Bundle.getInt defaults to 0.
     */
    public static final String BRANCH_ID = "branch_id";
    public static final String TYPE_TAG = "type_tag";
    @BindView(R.id.pulllist)
    public PullToRefreshListView mListView;
    public ArrayList<Item> itemList;
    public ItemAdapter itemAdapter;
    public RequestManager mRequestManager;
    /**
     * Envelope of the last page applied by a pull-up. Null means no page has been loaded, so the
     * next ItemsRequest starts at lastId 0 and its result replaces the list instead of appending.
     * Pull-down never resets it.
     */
    public Envelope pageEnvelope;
    public boolean isRecommend;
    public int branchId;
    public int type;
    /**
     * Read from preferences with a default of 0; buildItemsRequest sends no coordinates unless
     * both values are non-zero.
     */
    public double lat;
    public double lon;
    /**
     * Set by onSpreadSelectedItem and read by onListItemSelected and bitmapShare, so the dialog
     * must be opened through onSpreadSelectedItem before a choice arrives.
     */
    public Item mItemOnSpreading;
    public SpreadChannel mSpreadChannel;
    /**
     * onStop cancels every queued request that carries this tag.
     */
    public static final String RECOMMEND_ITEMS_REQUEST_TAG = "recommend_items_request_tag";
    public static final String IS_RECOMMEND = "isRecommend";
    public static final int RECOMMEND_ITEM_ACTIVITY_CODE = 0x70;
    /**
     * Passed to the share dialog builder as its request code.
     */
    public static final int SPREAD_LIST_DIALOG_REQUEST_CODE = 0x6F;

    /**
     * Both outcomes end in bitmapShare; when the image fails to load, the launcher icon is shared
     * instead, so the share still goes ahead.
     */
    public ImageUtils.LoadCallBack loadCallBack = new ImageUtils.LoadCallBack() {

        @Override
        public void onLoaded(Bitmap bitmap) {
            bitmapShare(bitmap);
        }

        @Override
        public void onLoadFailed() {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            bitmapShare(bitmap);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recommend);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_back);
        // Without extras the screen closes before any view or field is set up; the early return
        // keeps the code below from reading a null Bundle.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        isRecommend = getIntent().getExtras().getBoolean(IS_RECOMMEND, false);
        branchId = getIntent().getExtras().getInt(BRANCH_ID);
        type = getIntent().getExtras().getInt(TYPE_TAG);

        lat = PreferenceUtils.getDouble("lat_pref", 0d);
        lon = PreferenceUtils.getDouble("lng_pref", 0d);
        // 设置刷新时的动作
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(false);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header takes position 0, so tapping the first item gives position 1
                // and realPos 0.
                int realPos = position - 1; // For header
                Item item = itemList.get(realPos);
                Intent detailIntent = new Intent(RecommendItemActivity.this, ItemDescriptionActivity.class);
                detailIntent.putExtra("com.telbero.android.EXTRA_ITEM", item);
                detailIntent.putExtra("com.telbero.android.EXTRA_POSITION", realPos);
                detailIntent.putExtra(IS_RECOMMEND, true);
                // The request code matches the 1254 case in onActivityResult, which reads back the
                // same item and position extras.
                startActivityForResult(detailIntent, 1254);
                ActivityTransitions.startTransition(RecommendItemActivity.this);
            }
        });

        itemList = new ArrayList<Item>();
        // The adapter holds this same itemList, so the response handlers change the list in place
        // and then call notifyDataSetChanged to redraw it.
        itemAdapter = new ItemAdapter(this, null, RecommendItemActivity.this, false, false, itemList);
        mListView.setAdapter(itemAdapter);

        mRequestManager = RequestManager.getInstance();
    }

    private BranchItemRequest buildBranchItemRequest() {
        BranchItemRequest.Builder branchItemRequestBuilder = new BranchItemRequest.Builder();
        branchItemRequestBuilder.setBranchId(branchId);
        branchItemRequestBuilder.setType(type);
        branchItemRequestBuilder.setLat(lat);
        branchItemRequestBuilder.setLng(lon);
        branchItemRequestBuilder.setListener(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Gson parsing runs in doInBackground, off the main thread; onPostExecute then
                // touches the list and views on the UI thread.
                CommonUtils.executeAsyncTask(new AsyncTask<Object, Object, Envelope<DeliveryItem>>() {

                    @Override
                    public Envelope<DeliveryItem> doInBackground(Object... params) {
                        Envelope envelope = new Gson().fromJson(response, new TypeToken<Envelope<DeliveryItem>>() {}.getType());
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(Envelope<DeliveryItem> envelope) {
                        // A successful response replaces the whole list. An empty response clears
                        // it, and any other response only shows the server's status message. This
                        // path never changes pageEnvelope or the has-more flag.
                        if (envelope.isSuccess() && envelope.data != null && envelope.data.items != null) {
                            itemList.clear();
                            itemList.addAll(envelope.data.items);
                            itemAdapter.notifyDataSetChanged();
                        } else if (envelope.isEmpty()) {
                            itemList.clear();
                            itemAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(envelope.status.message);
                        }
                        // Called on every branch so the refresh indicator always stops.
                        mListView.onRefreshComplete();
                    }
                });
            }
        });
        branchItemRequestBuilder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The view is null once the binding has been unbound, so a late error after the
                // screen is torn down does nothing.
                if (mListView == null) {
                    return;
                }
                mListView.onRefreshComplete();
            }
        });
        return branchItemRequestBuilder.build();
    }

    /**
     * The lat and lon parameters shadow the fields. The chained request at the empty-page branch
     * passes the captured values back in.
     */
    final ItemsRequest buildItemsRequest(final double lat, final double lon) {
        ItemsRequest.Builder itemsRequestBuilder = new ItemsRequest.Builder();
        City city = AiQGApplication.getInstance().getCity();
        if (city != null) {
            itemsRequestBuilder.setZoneId(city.id);
        }
        itemsRequestBuilder.setListType(0);
        if (lat != 0 && lon != 0) {
            itemsRequestBuilder.setLat(lat);
            itemsRequestBuilder.setLng(lon);
        }
        itemsRequestBuilder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonUtils.executeAsyncTask(new AsyncTask<Object, Object, Envelope<DeliveryItem>>() {

                    @Override
                    public Envelope<DeliveryItem> doInBackground(Object... params) {
                        Envelope envelope = new Gson().fromJson(response, new TypeToken<Envelope<DeliveryItem>>() {}.getType());
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(Envelope<DeliveryItem> envelope) {
                        if (envelope.isSuccess() && envelope.data != null && envelope.data.items != null) {
                            // Only the first page clears old rows; later pages append to them.
                            if (pageEnvelope == null) { // first page
                                itemList.clear();
                            }
                            itemList.addAll(envelope.data.items);
                            itemAdapter.notifyDataSetChanged();
                            pageEnvelope = envelope;
                            mListView.setHasMore(pageEnvelope.pagination.hasMore);
                        } else if (envelope.isEmpty()) {
                            if (pageEnvelope == null) {
                                // 第一页没有数据了
                                itemList.clear();
                                itemAdapter.notifyDataSetChanged();
                            }
                            pageEnvelope = envelope;
                            mListView.setHasMore(pageEnvelope.pagination.hasMore);
                            // buildItemsRequest reads pageEnvelope's lastId when it builds the
                            // request, so this chained request uses the cursor stored just above.
                            if (pageEnvelope.pagination.hasMore) {
                                // 虽然没有视图，但是有下一页时，请求下一页
                                ItemsRequest itemsRequest = buildItemsRequest(lat, lon);
                                mRequestManager.addRequest(itemsRequest);
                            }
                        } else {
                            // On a failed page, paging stays enabled only if the server says there
                            // is more. With a page already loaded, only the lastId is copied, so
                            // the next pull-up skips past the failed page. With no page yet and
                            // data lacking items, the list is cleared and this envelope becomes
                            // the page state.
                            if (envelope.pagination != null && envelope.pagination.hasMore) {
                                mListView.setHasMore(true);
                                if (pageEnvelope != null) {
                                    pageEnvelope.pagination.lastId = envelope.pagination.lastId;
                                } else if (envelope.data != null && envelope.data.items == null) {
                                    itemList.clear();
                                    itemAdapter.notifyDataSetChanged();
                                    pageEnvelope = envelope;
                                }
                            } else {
                                mListView.setHasMore(false);
                            }
                        }
                        mListView.onRefreshComplete();
                    }
                });
            }
        });
        itemsRequestBuilder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mListView == null) {
                    return;
                }
                mListView.onRefreshComplete();
            }
        });
        // This is evaluated at build time: 0 for the first page, otherwise the cursor from the
        // last stored envelope.
        itemsRequestBuilder.setLastId(pageEnvelope != null ? pageEnvelope.pagination.lastId : 0);
        return itemsRequestBuilder.build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, so the ItemEvent post and the exit transition
        // run as they do for the back key.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A canceled result from a child screen also closes this screen, reporting RESULT_OK to
        // its caller. Execution then reaches the next check and returns, because the result code
        // is not OK.
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_OK);
            finish();
            ActivityTransitions.finishTransition(this);
        }
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1254:
                Item item = intent.getParcelableExtra("com.telbero.android.EXTRA_ITEM");
                int position = intent.getIntExtra("com.telbero.android.EXTRA_POSITION", -1);
                // The bounds check skips the -1 default and any position no longer inside the
                // list.
                if (position >= 0 && position < itemList.size()) {
                    itemList.get(position).updateWith(item);
                    itemAdapter.notifyDataSetChanged();
                }
                break;
            // Lowers the stock of the first item whose id matches the returned item_id by one. An
            // id of 0 (missing extra) changes nothing, though the adapter is still refreshed.
            case 23467:
                // Decrease item inStock
                int itemId = intent.getIntExtra("item_id", 0);
                if (itemId != 0) {
                    for (Item i : itemList) {
                        if (i.id == itemId) {
                            i.inStock = i.inStock - 1;
                            break;
                        }
                    }
                }
                itemAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only screens opened with the isRecommend extra post an ItemEvent on the default EventBus
        // when leaving.
        if (isRecommend) {
            ItemEvent itemEvent = new ItemEvent();
            EventBus.getDefault().post(itemEvent);
        }
        ActivityTransitions.finishTransition(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down sends the branch request, which replaces the list and leaves the paging state
        // alone.
        mRequestManager.addRequest(buildBranchItemRequest());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up requests the page after pageEnvelope's cursor, using the coordinates read in
        // onCreate.
        mRequestManager.addRequest(buildItemsRequest(lat, lon));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending list requests are dropped when the screen stops.
        mRequestManager.getRequestQueue().cancelAll(RECOMMEND_ITEMS_REQUEST_TAG);
    }

    /**
     * item推广
     *
     * @param item
     */
    @Override
    public void onSpreadSelectedItem(Item item) {
        mItemOnSpreading = item;
        SpreadDialogFragment.SimpleListDialogBuilder builder = SpreadDialogFragment.newBuilder(this, getSupportFragmentManager());
        builder.setTitle(R.string.spread);
        builder.setNegativeButtonText(getResources().getString(R.string.cancel));
        builder.setListener(this);
        builder.setRequestCode(SPREAD_LIST_DIALOG_REQUEST_CODE);
        builder.show();
    }

    // listDialog点击回调
    @Override
    public void onListItemSelected(String value, int number) {
        // number indexes SpreadChannel.values() in declaration order, so the dialog's rows must
        // follow the enum's order; an index past the end throws.
        mSpreadChannel = SpreadChannel.values()[number];

        switch (mSpreadChannel) {
            case WECHAT_FRIEND:
                // WeChat sharing is asynchronous: the item's first image is loaded, and
                // loadCallBack passes it to bitmapShare. The item must have at least one image.
                ImageUtils.getInstance().loadImage(mItemOnSpreading.images[0], loadCallBack);
                break;
            case QQ:
                QQUtils.getInstance(this).shareItemToQQ(this, mItemOnSpreading, true);
                break;
            default:
                break;
        }
        // The share statistic and the analytics event are sent at once for every channel,
        // including ones that share nothing, before any share completes.
        postUserShareStatsData(mItemOnSpreading.id, mSpreadChannel.getValue());
        UmengEventWrapper.onShareEvent(this, mSpreadChannel.getName());
    }

    // 上传一条分享统计
    private void postUserShareStatsData(int itemId, int channel) {
        // The response and error listeners are empty, so the outcome of the statistics request is
        // ignored.
        UserShareCountRequest request = new UserShareCountRequest(itemId, channel,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        mRequestManager.addRequest(request);
    }

    /**
     * Uses the channel stored at selection time; only WECHAT_FRIEND sends the bitmap, and other
     * channels drop it.
     */
    private void bitmapShare(Bitmap bitmap) {
        switch (mSpreadChannel) {
            case WECHAT_FRIEND:
                WeChatUtils.getInstance(this).shareItem(this, bitmap, mItemOnSpreading, true);
                break;
            default:
                break;
        }
    }
}

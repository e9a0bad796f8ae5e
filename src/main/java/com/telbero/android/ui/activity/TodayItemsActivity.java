/*
 * Shows a paged, pull-to-refresh list of items and lets the user open an item's detail screen or
 * share an item. Pulling down clears pageEnvelope and reloads from lastId 0, while pulling up
 * requests the page after the stored lastId. Responses fill itemList, which ItemAdapter reads
 * directly. Sharing runs through a list dialog: onSpreadSelectedItem remembers the item,
 * onListItemSelected picks the channel, posts share stats and asks ObtainHelper for a coin reward,
 * and onResume later announces that reward.
 */
package com.telbero.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.vendor.share.ShareUtils;
import com.welnelin.android.vendor.share.model.ShareInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.TodayItemsRequest;
import com.telbero.android.api.UserShareCountRequest;
import com.telbero.android.coin.obtain.helper.ObtainHelper;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.Config;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.ShareConfig;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.ui.adapter.ItemAdapter;
import com.telbero.android.ui.widget.SpreadDialogFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.util.ArrayList;

public class TodayItemsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        ItemAdapter.OnSpreadItemListener, IListDialogListener {

    /**
     * onStop cancels queued requests that carry this tag.
     */
    public static final String TODAY_ITEMS_REQUEST_TAG = "today_items_request_tag";
    /**
     * Given to the spread dialog; onListItemSelected does not check it.
     */
    public static final int SPREAD_LIST_DIALOG_REQUEST_CODE = 111;

    public RequestManager mRequestManager;
    @BindView(R.id.pull_to_refresh_list_view)
    public PullToRefreshListView mListView;
    /**
     * Set in onSpreadSelectedItem and read by the dialog callback and the image callback, so both
     * must run after it is set.
     */
    public Item mItemOnSpreading;
    public ItemAdapter itemAdapter;
    /**
     * Shared by reference with itemAdapter, so changes here appear after notifyDataSetChanged.
     */
    public ArrayList<Item> itemList;
    /**
     * Last successful page response. Null means the next load starts from lastId 0 and replaces
     * the list instead of appending to it.
     */
    public Envelope pageEnvelope;
    /**
     * Chosen in the dialog and read again in bitmapShare once the image load returns.
     */
    public SpreadChannel mSpreadChannel;

    /**
     * Coins reported by ObtainHelper after a share; onResume shows them and resets the value to 0.
     */
    public int shareActionCoin = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_items);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.sidebar_btn_back);

        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the position by one to skip the list's leading row, so position 1 maps to
                // itemList index 0. Positions outside 0..size-1 are ignored.
                int adapterPosition = position - 1;
                if (itemList == null) { return; }
                int size = itemList.size();
                if (size <= adapterPosition || adapterPosition < 0) {
                    return;
                }
                String start = "今日关注进入商品详情";
                // The same fixed tag string is saved in preferences and also sent as an intent
                // extra.
                PreferenceUtils.putString2("tagFromType", start);

                Item item = itemList.get(adapterPosition);
                Intent intent = new Intent(TodayItemsActivity.this, ItemDescriptionActivity.class);
                intent.putExtra("com.telbero.android.EXTRA_ITEM_ID", item.id);
                // The adapter index goes to the detail screen and comes back in EXTRA_POSITION, so
                // onActivityResult knows which row to update.
                intent.putExtra("com.telbero.android.EXTRA_POSITION", adapterPosition);
                intent.putExtra("tagFromType", start);
                startActivityForResult(intent, 1254);
                ActivityTransitions.exitTransition(TodayItemsActivity.this);
                // Analytics receives the raw list position, not the shifted index.
                UmengEventWrapper.onGoodSelect(TodayItemsActivity.this, position, item);
            }
        });
        itemList = new ArrayList<>();
        itemAdapter = new ItemAdapter(this, null, this, false, false, itemList);
        mListView.setAdapter(itemAdapter);
        mRequestManager = RequestManager.getInstance();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing the stored page makes the request start at lastId 0 and makes the response
        // listener clear itemList before adding rows.
        pageEnvelope = null;
        TodayItemsRequest request = buildItemsRequest();
        mRequestManager.execute(request);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps pageEnvelope, so the request continues from the last page's lastId and the results
        // are appended.
        TodayItemsRequest request = buildItemsRequest();
        mRequestManager.execute(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than OK is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1254) {
            // Exceptions while reading the extras or merging the item are printed, and the list is
            // left as it was.
            try {
                Item item = data.getParcelableExtra("com.telbero.android.EXTRA_ITEM");
                int index = data.getIntExtra("com.telbero.android.EXTRA_POSITION", -1);
                // A missing index (-1) or one outside the current list skips the update, for
                // example after a refresh shortened the list.
                if (index < 0 || index >= itemList.size()) return;
                itemList.get(index).updateWith(item);
                itemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 23467) {
            // item_id defaults to 0, and 0 skips the search, though the adapter is still
            // refreshed. Only the first item with a matching id has its inStock lowered by one.
            int id = data.getIntExtra("item_id", 0);
            if (id != 0) {
                for (Item item : itemList) {
                    if (item.id == id) {
                        item.inStock -= 1;
                        break;
                    }
                }
            }
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSpreadSelectedItem(Item item) {
        mItemOnSpreading = item;
        SpreadDialogFragment.SimpleListDialogBuilder builder = SpreadDialogFragment.newBuilder(this, getSupportFragmentManager());
        builder.setTitle(R.string.dialog_title_spread);
        builder.setMessage(getResources().getString(R.string.dialog_content_spread));
        builder.setListener(this).setRequestCode(SPREAD_LIST_DIALOG_REQUEST_CODE).build();
    }

    @Override
    public void onListItemSelected(String value, int position) {
        // The clicked row index is used as the SpreadChannel ordinal, so the dialog rows must
        // follow the enum's declaration order.
        mSpreadChannel = SpreadChannel.values()[position];
        // Only WECHAT_FRIEND and QQ start a share here. WECHAT_FRIEND continues later in
        // loadCallBack once the first image loads. The stats, reward and analytics calls below run
        // for every channel, including channels with no case.
        switch (mSpreadChannel) {
            case WECHAT_FRIEND:
                ImageUtils.getInstance().loadImage(mItemOnSpreading.images[0], loadCallBack);
                break;
            case QQ:
                // QQ shares a web link built from the item's id and type, and uses the same title
                // text as the description.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = getString(R.string.share_deal_title, mItemOnSpreading.name);
                shareInfo.desc = getString(R.string.share_deal_title, mItemOnSpreading.name);
                shareInfo.target = Config.getShareUrl(String.valueOf(mItemOnSpreading.id), true, mItemOnSpreading.type);
                shareInfo.image = mItemOnSpreading.images[0];
                shareInfo.resId = 2131623936;
                shareInfo.shareType = "web";
                ShareUtils.share(this, shareInfo, "qq");
                break;
        }

        // Posted as soon as a channel is chosen, before any WeChat image has loaded.
        postUserShareStatsData(mItemOnSpreading.id, mSpreadChannel.getValue());
        // The callback only stores the coin count; the toast waits until onResume.
        ObtainHelper.shareBargain(
                String.valueOf(mItemOnSpreading.id),
                new ObtainHelper.OnShareResultListener() {
                    @Override
                    public void onResult(int coin) {
                        shareActionCoin = coin;
                    }
                });
        UmengEventWrapper.onGoodShareVia(this, mSpreadChannel.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending tagged requests once the screen is no longer visible.
        mRequestManager.getRequestQueue().cancelAll(TODAY_ITEMS_REQUEST_TAG);
    }

    /**
     * The lastId is read when the request is built: 0 when pageEnvelope is null, otherwise the
     * stored page's lastId. For example, after a page whose pagination.lastId is 42, a pull-up
     * sends 42.
     */
    private TodayItemsRequest buildItemsRequest() {
        TodayItemsRequest.Builder builder = new TodayItemsRequest.Builder();
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stops the refresh indicator before any parsing, so it stops even when the
                // envelope is null or unsuccessful.
                mListView.onRefreshComplete();
                Envelope<ArrayList<Item>> envelope = new Gson().fromJson(
                        response, new TypeToken<Envelope<ArrayList<Item>>>() {}.getType());

                if (envelope == null) return;
                if (envelope.isSuccess() && envelope.data != null) {
                    // A null pageEnvelope marks a pull-down, so old rows are cleared only in that
                    // case; pull-ups append.
                    if (pageEnvelope == null) {
                        itemList.clear();
                    }
                    itemList.addAll(envelope.data);
                    itemAdapter.notifyDataSetChanged();
                    // Saved so the next pull-up reads its lastId and later pages are appended.
                    pageEnvelope = envelope;
                    // The page's hasMore flag tells the list whether more pages can be loaded.
                    mListView.setHasMore(pageEnvelope.pagination.hasMore);
                } else if (envelope.isEmpty()){
                    if (mListView.getRefreshableView().getEmptyView() == null) {
                        TextView textView = new TextView(TodayItemsActivity.this);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(16);
                        textView.setTextColor(getResources().getColor(R.color.color_text_hint));
                        textView.setText(R.string.data_empty_item_list);
                        mListView.setEmptyView(textView);
                    }
                } else {
                    // Any other result shows the server's status message as a toast.
                    ToastUtils.showMessageToast(envelope.status.message);
                }
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onRefreshComplete();
                System.out.println("onErrorResponse");
            }
        });
        builder.setLastId(pageEnvelope == null ? 0 : pageEnvelope.pagination.lastId);
        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the coins from the last share when the user returns, then resets to 0 so the toast
        // appears only once.
        if (shareActionCoin > 0) {
            ToastUtils.showDefaultIconToast("分享活动+" + shareActionCoin);
            shareActionCoin = 0;
        }
    }

    /**
     * Both outcomes continue into bitmapShare; a failed load uses the round_border_bg drawable as
     * the thumbnail instead.
     */
    public ImageUtils.LoadCallBack loadCallBack = new ImageUtils.LoadCallBack() {
        @Override
        public void onLoaded(Bitmap bitmap) {
            bitmapShare(bitmap);
        }

        @Override
        public void onLoadFailed() {
            bitmapShare(BitmapFactory.decodeResource(getResources(), R.drawable.round_border_bg));
        }
    };

    /**
     * Handles only WECHAT_FRIEND. The ShareConfig chooses either a mini program share, using the
     * configured mini id and a path built from the item id, or a plain item share.
     */
    private void bitmapShare(Bitmap bitmap) {
        switch (mSpreadChannel) {
            case WECHAT_FRIEND:
                ShareConfig shareConfig = AppConfig.getShareConfig();

                if (shareConfig.isMini()) {
                    WeChatUtils.getInstance(this).shareMiniProgram(shareConfig.getMiniId(),
                            Config.getShareUrl(String.valueOf(mItemOnSpreading.id), true, mItemOnSpreading.type),
                            getString(R.string.share_deal_title, mItemOnSpreading.name),
                            Config.getShareMiniPath(shareConfig.getPath(), String.valueOf(mItemOnSpreading.id)), bitmap);
                } else {
                    WeChatUtils.getInstance(this).shareItem(this, bitmap, mItemOnSpreading, true);
                }
                break;
        }
    }

    /**
     * Both listeners are empty, so the result of the stats call is ignored.
     */
    private void postUserShareStatsData(int itemId, int channel) {
        UserShareCountRequest request = new UserShareCountRequest(itemId, channel, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mRequestManager.execute(request);
    }
}

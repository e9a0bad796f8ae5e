/*
 * Shows a paged, pull-to-refresh list of delivery items near the saved location. The list can be
 * filtered by an in-stock toggle and reordered by a price toggle, and the user can open or share
 * an item. Every page comes from buildDeliveryRequest, whose listener parses the JSON off the main
 * thread and then either replaces or appends to items, depending on whether envelope is null.
 * envelope is the shared paging state: clearing it restarts from the first page, and its lastId is
 * sent with the next request. The views and requestManager are set in onCreateView and
 * onViewCreated, before any refresh callback can use them.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;
import com.telbero.android.api.ItemDeliveryRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.UserShareCountRequest;
import com.telbero.android.model.DeliveryItem;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.adapter.ItemAdapter;
import com.telbero.android.ui.widget.SpreadDialogFragment;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ClassNameUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.logdata.LogDataUtils;
import com.telbero.android.utils.share.QQUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.util.ArrayList;

/**
 * Acts as its own refresh listener, as the adapter's share listener and as the share dialog's list
 * listener, so all three kinds of callback arrive here.
 */
public class HomeDeliveryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ItemAdapter.OnSpreadItemListener,IListDialogListener{
    public ArrayList<Item> items;
    public ItemAdapter itemAdapter;
    /**
     * Last page that parsed successfully. When it is null, the next response starts a fresh list;
     * otherwise its pagination.lastId is the cursor for the following page.
     */
    public Envelope envelope;
    /**
     * Item whose share button was tapped; the dialog and image callbacks read it later.
     */
    public Item selectedItem;

    public SpreadChannel spreadChannel;

    @BindView(R.id.listView)
    public PullToRefreshListView mListView;

    @BindView(R.id.tvHaveGoods)
    public TextView tvHaveGoods;

    @BindView(R.id.tvPriceSort)
    public TextView tvPriceSort;

    /**
     * Sent as the available flag and toggled only by setHaveGoods.
     */
    public int haveGoodsMode = 0; //0:默认，1：有货

    /**
     * Sent as the price-ascending flag: 1 after setPriceSort turns it on, 0 otherwise.
     */
    public int priceSortMode = 0;

    public RequestManager requestManager;
    public double latitude;
    public double longitude;
    public String pageName;
    /**
     * Set in onCreateView; the first successful load reports the time elapsed since then.
     */
    public long loadStartTime;
    public boolean firstLoad = true;
    public int visibleItemCount;
    public int totalItemCount;
    /**
     * Set after a response that may leave more pages; the layout listener uses it to fetch one
     * more page when the rows do not fill the list.
     */
    public boolean needRefresh;
    public static Fragment newInstance() {
        return new HomeDeliveryFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && getActivity() != null) {
            // 1254 is the request code used when opening the item description, so the returned
            // item and position refer to rows of this list.
            if (requestCode == 1254) {
                Item item = data.getParcelableExtra("com.telbero.android.EXTRA_ITEM");
                int position = data.getIntExtra("com.telbero.android.EXTRA_POSITION", -1);
                // The list may have been reloaded while the detail screen was open, so the
                // position is range-checked; the default -1 always fails the check.
                if (position >= 0 && position < items.size()) {
                    items.get(position).updateWith(item);
                    itemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadStartTime = System.currentTimeMillis();
        pageName = ClassNameUtils.getSimpleName(HomeDeliveryFragment.class.getName());
        View rootView = inflater.inflate(R.layout.fragment_home_delivery, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onListItemSelected(final String tag, final int which) {
        // which is the row index in the share dialog and is used as the SpreadChannel ordinal, so
        // the dialog rows must follow the enum order.
        spreadChannel = SpreadChannel.values()[which];
        switch (spreadChannel) {
            case WECHAT_FRIEND:
                // WeChat needs a bitmap, so sharing continues in loadCallback once the first image
                // has loaded.
                ImageUtils.getInstance().loadImage(selectedItem.images[0], loadCallback);
                break;
            case QQ:
                QQUtils.getInstance(getActivity()).shareItemToQQ(getActivity(), selectedItem, true);
                break;
        }
        // The share count is reported for every channel as soon as sharing starts, without waiting
        // for the WeChat image or the share result.
        requestShareCount(selectedItem.id, spreadChannel.getValue());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Dropping the paging state makes the request use lastId 0 and makes the response replace
        // the list.
        envelope = null;
        requestManager.execute(buildDeliveryRequest(latitude, longitude));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps envelope, so the request carries the current lastId and the response is appended.
        requestManager.execute(buildDeliveryRequest(latitude, longitude));
    }

    @Override
    public void onSpreadSelectedItem(Item item) {
        selectedItem = item;
        // The dialog targets this fragment with request code 111, so the chosen row comes back
        // through onListItemSelected.
        SpreadDialogFragment.SimpleListDialogBuilder builder = SpreadDialogFragment.newBuilder(getActivity(), getActivity().getSupportFragmentManager());
        builder.setTitle(R.string.spread_dialog_title);
        builder.setMessage(getActivity().getResources().getString(R.string.spread_dialog_message));
        builder.setRequestCode(111).setTargetFragment(this).build();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 0 is the default when no location was saved; buildDeliveryRequest then leaves the
        // coordinates out.
        latitude = PreferenceUtils.getDouble("lat_pref", 0);
        longitude = PreferenceUtils.getDouble("lng_pref", 0);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Cached for the layout listener, which compares the two counts to tell whether
                // every loaded row is on screen.
                HomeDeliveryFragment.this.visibleItemCount = visibleItemCount;
                HomeDeliveryFragment.this.totalItemCount = totalItemCount;
            }
        });
        mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // all loaded items fit on screen: load the next page
                if (needRefresh && visibleItemCount == totalItemCount) {
                    requestManager.execute(buildDeliveryRequest(latitude, longitude));
                    // Cleared so that layout passes load at most one extra page per response; the
                    // next response that allows paging sets it again.
                    needRefresh = false;
                }
            }
        });
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, int position, final long id) {
                // Positions include the header row that the pull-to-refresh list adds above the
                // adapter rows, so subtracting one gives the index into items; for example, the
                // first item arrives as 1 and maps to 0.
                position -= 1;
                Item item = items.get(position);
                Intent intent = new Intent(getActivity(), ItemDescriptionActivity.class);
                intent.putExtra("com.telbero.android.EXTRA_ITEM", item);
                intent.putExtra("com.telbero.android.EXTRA_POSITION", position);
                // 1254 must match the check in onActivityResult; the position travels along so the
                // edited item is written back to the same row.
                startActivityForResult(intent, 1254);
                ActivityTransitions.exitTransition(getActivity());
            }
        });
        // items is shared with the adapter, so later changes to it only need notifyDataSetChanged.
        items = new ArrayList<>();
        itemAdapter = new ItemAdapter(getActivity(), HomeDeliveryFragment.this,HomeDeliveryFragment.this,false,true, items);
        mListView.setAdapter(itemAdapter);
        mListView.setScrollingWhileRefreshingEnabled(true);
        // The refresh, layout and share paths all send their requests through this instance.
        requestManager = RequestManager.getInstance();
    }

    @OnClick(R.id.tvHaveGoods)
    public void setHaveGoods() {
        // Flips between 0 and 1, restyles the button to show the state and clears envelope so the
        // filtered list reloads from the first page. The analytics event is sent only when the
        // filter is turned on.
        if (haveGoodsMode == 0) {
            tvHaveGoods.setTextColor(getResources().getColor(R.color.global_tab_color));
            tvHaveGoods.setBackgroundResource(R.drawable.common_global_btn_bkg);
            envelope = null;
            haveGoodsMode = 1;
            startRefreshing();
            UmengEventWrapper.onHomeDeliveryHaveGoods(getActivity());
        } else {
            tvHaveGoods.setTextColor(getResources().getColor(R.color.button_default_bkg));
            tvHaveGoods.setBackgroundResource(R.drawable.common_global_btn_border_bkg);
            envelope = null;
            haveGoodsMode = 0;
            startRefreshing();
        }
    }

    @OnClick(R.id.tvPriceSort)
    public void setPriceSort() {
        // Same toggle pattern as setHaveGoods, applied to the price-order flag.
        if (priceSortMode == 0) {
            tvPriceSort.setTextColor(getResources().getColor(R.color.global_tab_color));
            tvPriceSort.setBackgroundResource(R.drawable.common_global_btn_bkg);
            envelope = null;
            priceSortMode = 1;
            startRefreshing();
            UmengEventWrapper.onHomeDeliveryPriceSort(getActivity());
        } else {
            tvPriceSort.setTextColor(getResources().getColor(R.color.button_default_bkg));
            tvPriceSort.setBackgroundResource(R.drawable.common_global_btn_border_bkg);
            envelope = null;
            priceSortMode = 0;
            startRefreshing();
        }
    }

    public void startRefreshing() {
        // mListView is null before binding and after unbinding, so the call is skipped then.
        if (mListView != null) {
            mListView.setRefreshing(true);
        }
    }

    /**
     * Both paths end in shareToWeChat; if the item image fails to load, the app logo is shared
     * instead.
     */
    public ImageUtils.LoadCallBack loadCallback = new ImageUtils.LoadCallBack() {
        @Override
        public void onLoaded(Bitmap bitmap) {
            shareToWeChat(bitmap);
        }

        @Override
        public void onLoadFailed() {
            shareToWeChat(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        }
    };

    public final void shareToWeChat(Bitmap bitmap) {
        // spreadChannel is read again when the image arrives; only WECHAT_FRIEND shares, and any
        // other value does nothing.
        switch (spreadChannel) {
            case WECHAT_FRIEND:
                WeChatUtils.getInstance(getActivity()).shareItem(getActivity(), bitmap, selectedItem, true);
                break;
        }
    }

    public final ItemDeliveryRequest buildDeliveryRequest(double lat, double lng) {
        ItemDeliveryRequest.Builder builder = new ItemDeliveryRequest.Builder();
        // Both coordinates must be nonzero to be sent; for example, lat 0 with lng 116.4 is
        // treated as no location at all.
        if (lat != 0 && lng != 0) {
            builder.setLat(lat);
            builder.setLng(lng);
        }
        builder.setPriceAsc(priceSortMode);
        builder.setAvailable(haveGoodsMode);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Gson parsing runs in the background, and onPostExecute applies the result on the
                // main thread.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<DeliveryItem>>() {
                    @Override
                    public Envelope<DeliveryItem> doInBackground(Object... objects) {
                        return new Gson().fromJson(response, new TypeToken<Envelope<DeliveryItem>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<DeliveryItem> deliveryItemEnvelope) {
                        // The fragment may have been detached during parsing, and the result is
                        // dropped in that case.
                        if (getActivity() == null) {
                            return;
                        }
                        // On success with items, the list is replaced if envelope is null and
                        // appended to otherwise; this page then becomes envelope, so its lastId
                        // drives the next request.
                        if (deliveryItemEnvelope.isSuccess() && deliveryItemEnvelope.data != null && deliveryItemEnvelope.data.items != null) {
                            needRefresh = true;

                            if (envelope == null) {
                                items.clear();
                            }
                            items.addAll(deliveryItemEnvelope.data.items);
                            itemAdapter.notifyDataSetChanged();

                            // The load time is logged once, for the first successful page only.
                            if (firstLoad) {
                                firstLoad = false;
                                long loadDuration = System.currentTimeMillis() - loadStartTime;
                                LogDataUtils.logLoadDuration(pageName, loadDuration);
                            }

                            envelope = deliveryItemEnvelope;
                            mListView.setHasMore(envelope.pagination.hasMore);
                        } else if (deliveryItemEnvelope.isEmpty()) {
                            if (envelope == null) {
                                items.clear();
                            }
                            itemAdapter.notifyDataSetChanged();
                            mListView.setHasMore(false);
                        } else if (deliveryItemEnvelope.pagination != null && deliveryItemEnvelope.pagination.hasMore) {
                            mListView.setHasMore(true);
                            needRefresh = true;
                            if (envelope != null) {
                                envelope.pagination.lastId = deliveryItemEnvelope.pagination.lastId;
                            } else if (deliveryItemEnvelope.data != null && deliveryItemEnvelope.data.items == null) {
                                items.clear();
                                itemAdapter.notifyDataSetChanged();
                                envelope = deliveryItemEnvelope;
                            }
                        } else {
                            // Any other response ends paging.
                            mListView.setHasMore(false);
                        }
                        // Every branch after the attachment check reaches this line, so the
                        // refresh indicator stops.
                        mListView.onRefreshComplete();
                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error may arrive after the views are unbound, when mListView is null.
                if (mListView == null) {
                    return;
                }
                mListView.onRefreshComplete();
            }
        });
        // The cursor is read when the request is built: 0 for a fresh load, otherwise the stored
        // page's lastId.
        builder.setLastId(envelope == null ? 0 : envelope.pagination.lastId);
        return builder.build();
    }

    /**
     * Reports a share of the item id on the given channel value; both the response and the error
     * are ignored.
     */
    public final void requestShareCount(int id, int shareChannel) {
        UserShareCountRequest request = new UserShareCountRequest(id, shareChannel, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestManager.execute(request);
    }


}

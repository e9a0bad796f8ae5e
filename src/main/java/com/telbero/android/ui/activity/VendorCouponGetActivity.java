/*
 * Shows a two-column pull-to-refresh grid of discovery promos for the current city and stored
 * coordinates, paging by last id. initData reads latitude, longitude and the application city
 * before initViews builds the grid and onCreate sends the first request, so the first call to
 * buildPromoRequest sees those fields already set. Each response either replaces mGridList (when
 * its lastId equals START) or appends to it. It then stores the returned pagination and switches
 * the grid between two-way and pull-down-only modes. Queued requests tagged with TAG are cancelled
 * when the activity is destroyed.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.DiscoveryPromoRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.base.GsonClient;
import com.telbero.android.model.City;
import com.telbero.android.model.DiscoveryPromo;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.DiscoveryCouponGridAdapter;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家优惠券领取页面
 */
public class VendorCouponGetActivity extends BaseActivity {

    /**
     * Tag whose queued requests onDestroy cancels.
     */
    public static final String TAG = "VendorCoupon";
    /**
     * lastId value that means the first page; a response to a request sent with it clears the list
     * instead of appending.
     */
    public static final int START = 0;

    /**
     * Stays null if getInstance returns null, in which case onCreate finishes before any request
     * is sent.
     */
    public RequestManager mRequestManager;

    /**
     * 优惠券列表
     */
    public List<DiscoveryPromo> mGridList = new ArrayList<>();
    public PullToRefreshGridView mGridView;
    public DiscoveryCouponGridAdapter mGridAdapter;
    /**
     * 分页
     */
    public Envelope.Pagination mPagination;
    /**
     * Coordinate strings read from preferences; they are null when never stored and go to the
     * request unchanged.
     */
    public String mLat;
    public String mLng;
    /**
     * 城市
     */
    public City mCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_coupon_get);
        // initData must run before the request below so that the city and coordinates are set;
        // initViews creates mGridView, which every response handler uses.
        initData();
        initViews();

        mRequestManager = RequestManager.getInstance();
        // Nothing can be loaded without a request manager, so the screen closes instead.
        if (mRequestManager == null) {
            finish();
            return;
        }
        // First page load with lastId 0, the same value as START, so its response replaces the
        // list.
        mRequestManager.execute(buildPromoRequest(0, mLat, mLng, mCity));
    }

    private void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.vendor_coupon_get));

        mGridView = (PullToRefreshGridView) findViewById(R.id.gridView);
        mGridAdapter = new DiscoveryCouponGridAdapter(this, mGridList);
        mGridView.setAdapter(mGridAdapter);
        // Two columns per row.
        mGridView.getRefreshableView().setNumColumns(2);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down always restarts from START, so its response clears mGridList before
                // adding the new items.
                mRequestManager.execute(buildPromoRequest(START, mLat, mLng, mCity));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up continues from the last id of the latest stored page, and falls back to
                // START when no page has been stored. For example, after a response whose
                // pagination.lastId is 42, the next request sends 42.
                int lastId = mPagination == null ? START : mPagination.lastId;
                mRequestManager.execute(buildPromoRequest(lastId, mLat, mLng, mCity));
            }
        });
    }

    private void initData() {
        // Missing preferences give null coordinates.
        mLat = PreferenceUtils.getString("lat_pref", null);
        mLng = PreferenceUtils.getString("lng_pref", null);
        mCity = AiQGApplication.getInstance().getCity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestManager != null) {
            mRequestManager.getRequestQueue().cancelAll(TAG);
        }
    }

    /**
     * Builds a promo request whose callbacks update the grid. It returns null when there is no
     * city, because the zone id comes from city.id.
     */
    private DiscoveryPromoRequest buildPromoRequest(int lastId, String lat, String lng, City city) {
        if (city == null) {
            return null;
        }
        DiscoveryPromoRequest.Builder builder = new DiscoveryPromoRequest.Builder();
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The refresh indicator is stopped before parsing, so it ends even when the
                // envelope is rejected below.
                mGridView.onRefreshComplete();
                Envelope<ArrayList<DiscoveryPromo>> envelope = GsonClient.getGson()
                        .fromJson(response, new TypeToken<Envelope<ArrayList<DiscoveryPromo>>>() {
                        }.getType());

                // A failed or empty envelope leaves the list, the pagination and the grid mode as
                // they were.
                if (!envelope.isSuccess() || envelope.isEmpty()) {
                    return;
                }
                // lastId is captured for each request, so only responses to first-page requests
                // replace the list.
                if (lastId == START) {
                    mGridList.clear();
                }
                mGridList.addAll(envelope.data);
                mGridAdapter.notifyDataSetChanged();
                // The stored pagination supplies the next pull-up cursor. hasMore turns on pulling
                // from both ends; otherwise only pull-down stays available.
                mPagination = envelope.pagination;
                if (mPagination != null && mPagination.hasMore) {
                    mGridView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors go to the shared handler, and then the refresh indicator is stopped.
                VolleyErrorHandler.handleError(VendorCouponGetActivity.this, error);
                mGridView.onRefreshComplete();
            }
        });
        builder.setLastId(lastId);
        builder.setZoneId(city.id);
        builder.setLng(lng);
        builder.setLat(lat);
        return builder.build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

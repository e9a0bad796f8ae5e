package com.telbero.android.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;
import com.telbero.android.api.CouponRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Coupon;
import com.telbero.android.model.CouponItem;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.CouponAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.util.ArrayList;

/**
 * Shows past discount coupons in the same layout as the usable-coupons screen. The list fills only
 * on a pull-down refresh.
 */
public class CouponDiscountHistoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String COUPON_HISTORY_TAG = "coupon_history_tag";
    public static final String COUPON_TYPE = "history_discount";
    @BindView(R.id.pull_refresh_list)
    public PullToRefreshListView mListView;
    public RequestManager mRequestManager;
    public ArrayList<CouponItem> couponList;
    public CouponAdapter mCouponAdapter;
    public Coupon coupon;

    private CouponRequest buildOrdersRequest() {
        CouponRequest.Builder builder = new CouponRequest.Builder();
        // History is requested with the fixed value "history" in place of a coupon id.
        builder.setCouponId("history");
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // parse the response off the main thread
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Coupon>>() {
                    @Override
                    public Envelope<Coupon> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, new TypeToken<Envelope<Coupon>>() {
                        }.getType());
                    }

                    // Runs back on the main thread, so this is the only place that touches the
                    // list and adapter.
                    @Override
                    public void onPostExecute(Envelope<Coupon> envelope) {
                        // The spinner stops and pull-up stays off whatever the result, including a
                        // reply without data.
                        mListView.onRefreshComplete();
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (envelope.isSuccess()) {
                            if (envelope.data == null) {
                                return;
                            }
                            coupon = envelope.data;
                            // The adapter holds this same list, so it is refilled in place. A null
                            // list from the server leaves it empty.
                            couponList.clear();
                            if (coupon.discountCoupon.list != null) {
                                couponList.addAll(coupon.discountCoupon.list);
                            }
                            mCouponAdapter.setCoupon(coupon);
                        } else {
                            ToastUtils.showMessageToast(envelope.status.message);
                        }
                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler.handleError(CouponDiscountHistoryActivity.this, error);
                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
        return builder.build();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_discount);
        // Must run after setContentView and before mListView is used below, because only the
        // binding sets that field.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
        mRequestManager = RequestManager.getInstance();
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(false);
        couponList = new ArrayList<>();
        coupon = new Coupon();
        mCouponAdapter = new CouponAdapter(this, COUPON_TYPE, couponList, true, false);
        mListView.setAdapter(mCouponAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; the only action handled is the home arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestManager.getRequestQueue() != null) {
            // Cancels queued history requests so no reply reaches a destroyed screen.
            mRequestManager.getRequestQueue().cancelAll(COUPON_HISTORY_TAG);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        CouponRequest request = buildOrdersRequest();
        mRequestManager.execute(request);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}

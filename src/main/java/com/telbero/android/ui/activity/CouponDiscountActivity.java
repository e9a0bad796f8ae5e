package com.telbero.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;
import com.telbero.android.api.CouponDiscountUseRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Coupon;
import com.telbero.android.model.CouponItem;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.CouponAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.VolleyErrorHandler;

import java.util.ArrayList;

/**
 * Lists the discount coupons usable for one order. Data arrives only through a pull-down refresh,
 * since onCreate does not fetch.
 */
public class CouponDiscountActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String COUPON_REQUEST_TAG = "coupon_discount_tag";

    public static final String COUPON_TYPE = "coupon_discount";
    /**
     * Request code for the add screen; onActivityResult matches on it.
     */
    public static final int COUPON_ADD_TAG = 1112;
    public RequestManager mRequestManager;
    public ArrayList<CouponItem> couponList;
    public PullToRefreshListView mListView;
    public CouponAdapter mCouponAdapter;
    public Coupon coupon;

    public int orderId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen reloads. Cancel or back leaves the list as
        // it is.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case COUPON_ADD_TAG:
                // Starts the list's refresh so coupons just added are fetched again.
                mListView.setRefreshing(true);
                break;
        }
    }

    private CouponDiscountUseRequest buildOrdersRequest() {
        return new CouponDiscountUseRequest(orderId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        Envelope<Coupon> envelope = gson.fromJson(response, new TypeToken<Envelope<Coupon>>() {
                        }.getType());
                        // Stopping the spinner and resetting the mode come before the success
                        // check, so they happen on every reply, including one with no data.
                        mListView.onRefreshComplete();
                        // Pull from start only, because pull-up has no handler here.
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (envelope.isSuccess()) {
                            // A successful reply without data keeps the previous list and coupon.
                            if (envelope.data == null) {
                                return;
                            }
                            coupon = envelope.data;
                            // The adapter holds this same list, so it is refilled in place rather
                            // than replaced. A null list from the server leaves it empty.
                            couponList.clear();
                            if (coupon.discountCoupon.list != null) {
                                couponList.addAll(coupon.discountCoupon.list);
                            }
                            mCouponAdapter.setCoupon(coupon);
                        } else {
                            ToastUtils.showMessageToast(envelope.status.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler.handleError(CouponDiscountActivity.this, error);
                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
        );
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
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
        Bundle bundle = getIntent().getExtras();
        // Requires extras on the intent; a missing order_id reads as 0.
        orderId = bundle.getInt("order_id");
        mRequestManager = RequestManager.getInstance();
        mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(false);
        couponList = new ArrayList<>();
        // Placeholder until the first successful reply replaces it.
        coupon = new Coupon();
        mCouponAdapter = new CouponAdapter(this, COUPON_TYPE, couponList, true, false);
        mListView.setAdapter(mCouponAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_coupon_discount, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_add:
                Intent addIntent = new Intent(this, CouponAddActivity.class);
                // Started for a result so that returning here can reload the list.
                startActivityForResult(addIntent, COUPON_ADD_TAG);
                ActivityTransitions.exitTransition(this);
                break;
            case R.id.action_history:
                Intent historyIntent = new Intent(this, CouponDiscountHistoryActivity.class);
                startActivity(historyIntent);
                ActivityTransitions.exitTransition(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestManager.getRequestQueue() != null) {
            // Drops queued requests under this tag so Volley delivers no reply to a destroyed
            // screen.
            mRequestManager.getRequestQueue().cancelAll(COUPON_REQUEST_TAG);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        CouponDiscountUseRequest request = buildOrdersRequest();
        mRequestManager.execute(request);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}

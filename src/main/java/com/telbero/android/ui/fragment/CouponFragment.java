/*
 * Shows one kind of coupon in a pull-to-refresh list. The type string passed to newInstance is
 * stored in the arguments and read back in onViewCreated, which also sets up the request manager,
 * the item list and the adapter. A pull-down builds a request for either the history or the
 * available coupons and hands it to the request manager. The JSON reply is parsed off the UI
 * thread, then the item list is refilled from the discount or the redeem section, chosen by the
 * same type string. Queued requests with the coupon tag are cancelled when the view is destroyed.
 */
package com.telbero.android.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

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
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.util.ArrayList;

/**
 * 优惠券分页
 */
public class CouponFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Set by ButterKnife.bind in onCreateView, so it may be used only from onViewCreated on and is
     * cleared again by the matching unbinder.
     */
    @BindView(R.id.pull_refresh_list)
    public PullToRefreshListView mListView;

    // 参数区####################################
    /**
     * 优惠券类型，据此区分 history/available 以及 discount/redeem
     */
    public String couponType;
    /**
     * 请求
     */
    public RequestManager requestManager;

    /**
     * 结果List
     */
    public ArrayList<CouponItem> couponItems;
    /**
     * coupon数据
     */
    public Coupon coupon;

    /**
     * adapter
     */
    public CouponAdapter couponAdapter;


    /**
     * The type travels in the arguments Bundle under "coupon_type", so it is read back from there
     * in onViewCreated rather than kept in a field.
     */
    public static Fragment newInstance(String couponType) {
        Fragment f = new CouponFragment();
        Bundle b = new Bundle();
        b.putString("coupon_type", couponType);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_coupon, container, false);
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels any queued request tagged "coupon_request_tag", so a reply does not go on to
        // touch a view that is gone.
        if (requestManager.getRequestQueue() != null) {
            // 取消所有优惠券请求
            requestManager.getRequestQueue().cancelAll("coupon_request_tag");
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // A fresh request with its own listeners is built on every pull, because the listeners
        // read couponType at the time each reply arrives.
        CouponRequest request = buildRequest();
        requestManager.execute(request);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // 获取参数
        couponType = getArguments().getString("coupon_type");
        // 初始化控件
        requestManager = RequestManager.getInstance();
        mListView.setOnRefreshListener(this);
        // Stops the list from scrolling while a refresh is still running; it is released by
        // onRefreshComplete in both the success and the error listeners.
        mListView.setScrollingWhileRefreshingEnabled(false);

        // 初始化变量
        couponItems = new ArrayList<>();
        coupon = new Coupon();

        // 初始化适配器
        couponAdapter = new CouponAdapter(this, couponType,
                couponItems, false, false);
        // The adapter gets the same couponItems list that the reply handler later clears and
        // refills in place, which is why that field is never reassigned.
        mListView.setAdapter(couponAdapter);

    }

    public void startRefreshing() {

        mListView.setRefreshing(true);
    }

    /**
     * 创建获取优惠券列表请求
     */
    public final CouponRequest buildRequest() {
        CouponRequest.Builder builder = new CouponRequest.Builder();

        //接口只接受 available、history 两种类型
        String couponId = couponType.contains("history") ? "history"
                : "available";
        // The server takes only two ids. A type containing "history" asks for history, and every
        // other type asks for available coupons.
        builder.setCouponId(couponId);
        builder.setListener(new Response.Listener<String>() {

            @Override
            public void onResponse(final String jsonString) {
                // Gson parsing runs in doInBackground, off the UI thread, and the list and view
                // work waits for onPostExecute, which AsyncTask runs back on the UI thread.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Coupon>>() {
                    @Override
                    public Envelope<Coupon> doInBackground(Object... params) {
                        return new Gson().fromJson(jsonString, new TypeToken<Envelope<Coupon>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<Coupon> envelope) {
                        // A reply that arrives after the fragment is detached is dropped before
                        // mListView is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        // The spinner is stopped and pull-from-start mode is restored before the
                        // envelope is checked, so both the success and the failure branch end the
                        // refresh.
                        mListView.onRefreshComplete();
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                        if (envelope.isSuccess()) {
                            // A successful envelope without data leaves the current list and
                            // coupon unchanged.
                            if (envelope.data == null) {
                                return;
                            }
                            coupon = envelope.data;
                            // Discount is tested first, so a type containing both words shows
                            // discount coupons. A type containing neither stores the new coupon
                            // but leaves the list as it was.
                            if (couponType.contains("discount") ) {
                                // Cleared before filling so that a refresh replaces the items
                                // rather than appending them. A null section list leaves the list
                                // empty.
                                couponItems.clear();
                                if(coupon.discountCoupon.list != null){
                                    couponItems.addAll(coupon.discountCoupon.list);
                                }
                                couponAdapter.setCoupon(coupon);
                            } else if (couponType.contains("redeem")) {
                                couponItems.clear();
                                if(coupon.redeemCoupon.list != null){
                                    couponItems.addAll(coupon.redeemCoupon.list);
                                }
                                couponAdapter.setCoupon(coupon);
                            }
                        } else {
                            // On failure the server's own status message is shown, and the current
                            // list is kept.
                            ToastUtils.showMessageToast(envelope.status.message);
                        }
                    }
                });
            }
        });

        builder.setErrorListener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                VolleyErrorHandler.handleError(getActivity(), e);
                // On a network error the refresh is ended the same way as after a reply, after the
                // error handler has shown its feedback.
                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            }
        });
        return builder.build();
    }
}

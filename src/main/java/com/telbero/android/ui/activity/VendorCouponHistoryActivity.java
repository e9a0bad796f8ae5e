/*
 * Lists the user's coupon history in a pull-to-refresh list, requesting the "history" type one
 * page at a time. Loading is driven by the pull listeners. Pull-down clears pageEnvelope, so the
 * request asks for lastId 0 and its response replaces the list; pull-up sends the last id from the
 * previous envelope, and its response is appended. Each response is parsed off the main thread in
 * an AsyncTask. onPostExecute then updates the shared list, the adapter, pageEnvelope and the
 * list's has-more flag, and ends the refresh.
 */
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
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.VendorCouponListRequest;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.VendorCoupon;
import com.telbero.android.ui.adapter.VendorCouponAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.util.ArrayList;

public class VendorCouponHistoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public RequestManager mRequestManager;

    @BindView(R.id.listView)
    public PullToRefreshListView mListView;

    public VendorCouponAdapter vendorCouponAdapter;
    /**
     * Last successful page. When it is null, the next response is treated as a first page and
     * clears the list; otherwise its pagination.lastId is the cursor for the next request.
     */
    public Envelope pageEnvelope;
    /**
     * Backing list handed to the adapter; it is only cleared and appended in place, so the adapter
     * keeps seeing the same object.
     */
    public ArrayList<VendorCoupon> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_coupon_history);
        // Binding must happen before mListView is used below.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        mListView.setOnRefreshListener(this);
        // The list cannot be scrolled while a refresh is running.
        mListView.setScrollingWhileRefreshingEnabled(false);

        mRequestManager = RequestManager.getInstance();
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(false);
        list = new ArrayList<>();
        vendorCouponAdapter = new VendorCouponAdapter(this, list, true);
        mListView.setAdapter(vendorCouponAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition runs after super.onBackPressed so that it applies to the screen being
        // closed.
        ActivityTransitions.enterTransition(this);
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the envelope makes the request start at lastId 0 and makes its response
        // replace the list.
        pageEnvelope = null;
        mRequestManager.execute(vendorCouponListRequest());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageEnvelope is kept, so the request continues from its last id and the response is
        // appended.
        mRequestManager.execute(vendorCouponListRequest());
    }

    private VendorCouponListRequest vendorCouponListRequest() {
        VendorCouponListRequest.Builder builder = new VendorCouponListRequest.Builder();
        builder.setType("history");
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Gson parsing runs in doInBackground; the list and views are updated only in
                // onPostExecute, on the main thread.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<ArrayList<VendorCoupon>>>() {
                    @Override
                    public Envelope<ArrayList<VendorCoupon>> doInBackground(Object... params) {
                        return new Gson().fromJson(response, new TypeToken<Envelope<ArrayList<VendorCoupon>>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<ArrayList<VendorCoupon>> envelope) {
                        // On success with data, the page is added (after the list is cleared for a
                        // first page), the envelope is kept as the new cursor and the has-more
                        // flag follows it.
                        if (envelope.isSuccess() && envelope.data != null) {
                            if (pageEnvelope == null) {
                                list.clear();
                            }
                            list.addAll(envelope.data);
                            vendorCouponAdapter.notifyDataSetChanged();
                            pageEnvelope = envelope;
                            mListView.setHasMore(pageEnvelope.hasMore());
                        } else if (envelope.isEmpty()) {
                            if (pageEnvelope == null) {
                                list.clear();
                            }
                            vendorCouponAdapter.notifyDataSetChanged();
                            mListView.setHasMore(false);
                        } else {
                            // Any other result shows the server's status message and leaves the
                            // list and the cursor unchanged.
                            ToastUtils.showMessageToast(envelope.status.message);
                        }
                        // Reached from every branch, so the refresh indicator always stops.
                        mListView.onRefreshComplete();
                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // mListView becomes null when the bindings are cleared, so an error that arrives
                // after that is ignored.
                if (mListView == null) {
                    return;
                }
                VolleyErrorHandler.handleError(VendorCouponHistoryActivity.this, error);
                mListView.onRefreshComplete();
            }
        });
        // For example, after an envelope with pagination.lastId 120, a pull-up sends 120; after a
        // pull-down, it sends 0.
        builder.setLastId(pageEnvelope == null ? 0 : pageEnvelope.pagination.lastId);
        return builder.build();
    }

}

/*
 * Lists the user's available vendor coupons in a pull-to-refresh list and pages through the server
 * with a last-id cursor. Pulling down clears the cursor and reloads from the start, and pulling up
 * asks for the page after the last one received. Each reply is parsed off the main thread and
 * merged into the list the adapter shows. The saved envelope then becomes the cursor for the next
 * request. The menu opens the history and get-coupon screens, and a RESULT_OK result for
 * VENDOR_COUPON_TAG starts a refresh.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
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
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.SystemUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.util.ArrayList;

public class VendorCouponActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final int VENDOR_COUPON_TAG = 3001;

    /**
     * Last page that had data; null means the next reply replaces the list instead of appending to
     * it, and the next request starts from id 0.
     */
    public Envelope pageEnvelope;
    public ArrayList<VendorCoupon> list;

    public VendorCouponAdapter vendorCouponAdapter;

    public RequestManager mRequestManager;

    @BindView(R.id.list_view)
    public PullToRefreshListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_coupon_list);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_up_close);
        mRequestManager = RequestManager.getInstance();

        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(false);

        list = new ArrayList<>();
        vendorCouponAdapter = new VendorCouponAdapter(this, list, false);
        mListView.setAdapter(vendorCouponAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vendor_coupon_list, menu);
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing the cursor before the request is built makes it ask from lastId 0 and makes the
        // reply replace the list rather than extend it.
        pageEnvelope = null;
        mRequestManager.execute(vendorCouponListRequest());

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mRequestManager.execute(vendorCouponListRequest());

    }

    private VendorCouponListRequest vendorCouponListRequest() {
        VendorCouponListRequest.Builder builder = new VendorCouponListRequest.Builder();
        builder.setType("available");
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<ArrayList<VendorCoupon>>>() {
                    @Override
                    public Envelope<ArrayList<VendorCoupon>> doInBackground(Object... args) {
                        Gson gson = new Gson();
                        // Parsing runs in the background so a long page doesn't block the UI
                        // thread; the TypeToken keeps the generic type so data comes back as a
                        // list of VendorCoupon.
                        return gson.fromJson(response, new TypeToken<Envelope<ArrayList<VendorCoupon>>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<ArrayList<VendorCoupon>> envelope) {
                        if (envelope.isSuccess() && envelope.data != null) {
                            // The server time is stored for both data and empty replies, but not
                            // for a failed one.
                            PreferenceUtils.putLong2("get_vendor_coupon_time", envelope.status.serverTime);
                            // Checked when the reply arrives: a pull-down nulled the cursor
                            // beforehand, so its reply clears the old rows before the cursor is
                            // set to this envelope.
                            if (pageEnvelope == null) {
                                list.clear();
                            }
                            list.addAll(envelope.data);
                            vendorCouponAdapter.notifyDataSetChanged();
                            pageEnvelope = envelope;
                            mListView.setHasMore(pageEnvelope.hasMore());
                        } else if (envelope.isEmpty()) {
                            PreferenceUtils.putLong2("get_vendor_coupon_time", envelope.status.serverTime);
                            if (pageEnvelope == null) {
                                list.clear();
                            }
                            vendorCouponAdapter.notifyDataSetChanged();
                            mListView.setHasMore(false);
                        } else {
                            ToastUtils.showMessageToast(envelope.status.message);
                        }
                        // Reached for all three outcomes, so the refresh indicator stops in each
                        // case.
                        mListView.onRefreshComplete();
                    }
                });
            }
        });

        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // mListView is nulled when the bindings are cleared, so an error that arrives
                // afterwards does nothing.
                if (mListView == null) {
                    return;
                }
                VolleyErrorHandler.handleError(VendorCouponActivity.this, error);
                mListView.onRefreshComplete();

            }
        });
        // Example: after a page whose pagination.lastId is 42, a pull-up asks for coupons after
        // 42, while a pull-down asks from 0.
        builder.setLastId(pageEnvelope == null ? 0 : pageEnvelope.pagination.lastId);
        return builder.build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.history:
                startActivity(new Intent(this, VendorCouponHistoryActivity.class));
                ActivityTransitions.exitTransition(this);
                break;

            case R.id.get_coupon:

                startActivity(new Intent(this, VendorCouponGetActivity.class));
                ActivityTransitions.exitTransition(this);

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The screen finishes either way; if no HomeActivity is running, one is started first with
        // CLEAR_TOP so the user returns to a home screen.
        if (SystemUtils.isActivityRunning(this, HomeActivity.class)) {
            finish();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case VENDOR_COUPON_TAG: {
                // Puts the list into its refreshing state, which is how a reload starts here
                // instead of a direct request.
                mListView.setRefreshing(true);
                break;
            }
        }
    }
}

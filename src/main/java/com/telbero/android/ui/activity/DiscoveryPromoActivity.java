/*
 * Shows the promotions of one branch in a pull-to-refresh list. onCreate reads the branch id from
 * the launching intent and wires an adapter over arrayListPromo. A pull-down sends a full-reload
 * request, while a RESULT_OK from the screen started with PROMO_TAG sends a single-update request
 * using the position that screen returned. Both paths share buildPromoListRequest, whose listener
 * parses the JSON on a background task, then changes arrayListPromo in place and notifies the
 * adapter. The success and error listeners both end the refresh animation if the list view is
 * still bound.
 */
package com.telbero.android.ui.activity;

import android.app.Activity;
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
import com.telbero.android.api.PromoListRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Promo;
import com.telbero.android.model.PromoList;
import com.telbero.android.ui.adapter.DiscoveryPromoListAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.util.ArrayList;

/**
 * Only pull-down loads data; the pull-up callback of OnRefreshListener2 is left empty.
 */
public class DiscoveryPromoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Assigned by the generated view binding and set back to null on unbind, which is why the
     * network callbacks check it for null.
     */
    @BindView(R.id.pulltorefreshlistview) public PullToRefreshListView pullToRefreshListview;
    public DiscoveryPromoListAdapter discoveryPromoListAdapter;
    /**
     * Replaced only on a full reload and then handed to the adapter through setPromoListData;
     * single updates leave it as it was.
     */
    public PromoList promoData;
    public static final int PROMO_TAG = 101;
    public RequestManager mRequestManager;
    public static final String BRANCH_ID_TAG = "branch_id";
    public int branchId;
    /**
     * The adapter is built over this same instance, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    public ArrayList<Promo> arrayListPromo;
    public Promo result;
    /**
     * Holds the row index returned by the PROMO_TAG screen; it is 0 until a result arrives and -1
     * when that result carries no position.
     */
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_promo);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_arrow_back_white);
        pullToRefreshListview.setOnRefreshListener(this);
        pullToRefreshListview.setScrollingWhileRefreshingEnabled(false);
        mRequestManager = RequestManager.getInstance();
        Bundle data = this.getIntent().getExtras();
        // The launching intent must carry extras; a missing key yields 0 here.
        branchId = data.getInt(BRANCH_ID_TAG);
        promoData = new PromoList();
        arrayListPromo = new ArrayList<>();
        discoveryPromoListAdapter = new DiscoveryPromoListAdapter(this, arrayListPromo);
        pullToRefreshListview.setAdapter(discoveryPromoListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button is routed through onBackPressed so it gets the same exit
        // transition as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // false selects the full-replace branch in the response handler.
        PromoListRequest req = buildPromoListRequest(false);
        mRequestManager.execute(req);
    }

    public void getRefreshView() {
        pullToRefreshListview.setRefreshing(true);
    }

    private PromoListRequest buildPromoListRequest(final boolean updateSingle) {
        PromoListRequest.Builder builder = new PromoListRequest.Builder();
        builder.setBranchId(branchId);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String json) {
                // Gson parsing runs in doInBackground, while onPostExecute runs on the UI thread,
                // so the list and adapter are only changed there.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<PromoList>>() {
                    @Override
                    protected Envelope<PromoList> doInBackground(Object... params) {
                        // The anonymous TypeToken keeps the generic Envelope<PromoList> type that
                        // erasure would otherwise lose.
                        return new Gson().fromJson(json,
                                new TypeToken<Envelope<PromoList>>() {
                                }.getType());
                    }

                    @Override
                    protected void onPostExecute(Envelope<PromoList> envelope) {
                        // Called before the envelope is inspected, so it runs for every parsed
                        // response, including failures.
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        // A failed status or missing data leaves the list untouched and only shows
                        // the server's status message.
                        if (envelope.isSuccess() && envelope.data != null) {
                            if (!updateSingle) {
                                arrayListPromo.clear(); //清空listView的数据
                                promoData = envelope.data;
                                // A null list here leaves the view empty, since it was already
                                // cleared above.
                                if (promoData.promoDataList != null) {
                                    arrayListPromo.addAll(promoData.promoDataList);
                                }
                                discoveryPromoListAdapter.setPromoListData(promoData);
                                discoveryPromoListAdapter.notifyDataSetChanged();
                            } else { //刷新当前Promo的数据
                                if (envelope.data.promoDataList == null) { //promoList数据为空则清空listView的数据
                                    arrayListPromo.clear();
                                    discoveryPromoListAdapter.notifyDataSetChanged();
                                    return;
                                }
                                //若当前位置有效，则找到对应的dealItem，一一更新。
                                if (position >= 0 && position < envelope.data.promoDataList.size() && position < arrayListPromo.size()){
                                    // Only an index valid in both the new and the current list is
                                    // tried; -1 or a shrunken list falls through to the full
                                    // replace below.
                                    result = envelope.data.promoDataList.get(position);
                                    //从ArrayList获取该位置的dealItem
                                    Promo dealIntemListResult = arrayListPromo.get(position);
                                    if (result.getId() == dealIntemListResult.getId()) { //获取的新旧dealItem的id相等
                                        // updateWith changes the existing Promo object in place,
                                        // so the adapter sees the new values without the list
                                        // being rebuilt.
                                        dealIntemListResult.updateWith(result);
                                        discoveryPromoListAdapter.notifyDataSetChanged();
                                    } else {
                                        // Handles a shifted list: if position 2 holds id 7 locally
                                        // but the server now has id 7 at index 3, the loop finds
                                        // index 3 and updates the local item; with no match
                                        // nothing changes, and the loop does not stop at the first
                                        // hit.
                                        for (int i = 0; i < envelope.data.promoDataList.size(); i++) {
                                            if (dealIntemListResult.getId() == envelope.data.promoDataList.get(i).getId()) {
                                                result = envelope.data.promoDataList.get(i);
                                                dealIntemListResult.updateWith(result);
                                                discoveryPromoListAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } else { //当前customer未对宝贝进行点击的情况下，重新刷新当前页面的宝贝信息
                                    // Reached when position is out of range, for example -1 from a
                                    // result without a position extra.
                                    arrayListPromo.clear(); //清空listView的数据
                                    arrayListPromo.addAll(envelope.data.promoDataList);
                                    discoveryPromoListAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtils.showMessageToast(envelope.status.message);
                        }
                        // The response can arrive after the activity's views were unbound.
                        if (pullToRefreshListview != null) { //视图未被解绑时
                            pullToRefreshListview.onRefreshComplete();
                        }

                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // Skips both the error message and the refresh reset once the views are gone.
                if (pullToRefreshListview == null) { //视图已被解绑时
                    return;
                }
                VolleyErrorHandler.handleError(DiscoveryPromoActivity.this, error);
                pullToRefreshListview.onRefreshComplete();
            }
        });
        return builder.build();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PROMO_TAG:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Must be set before the request is built, because the response listener
                        // reads this field when the reply arrives.
                        position = data.getIntExtra("position", -1); //-1表示默认的刷新，否则只刷新当前位置的一条数据

                        // Only this single-update path shows a progress dialog; a pull-down reload
                        // shows none.
                        showProgressDialog("");
                        PromoListRequest req = buildPromoListRequest(true);
                        //通过获取change position，来刷新促销数据
                        mRequestManager.execute(req);
                        break;
                    // This result code issues no request here and only switches the list into its
                    // refreshing state.
                    case 20:
                        getRefreshView();
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
        // Runs the transition helper after the default back handling.
        ActivityTransitions.enterTransition(this);
    }
}

/*
 * Loads a pull-to-refresh list of coin records with CoinDetailRequest type 2. A pull calls
 * onRefresh. The response is first parsed loosely to catch an empty envelope, which shows the
 * empty text. Otherwise a background task parses it into Envelope<CoinList>, falling back to the
 * bare envelope with data set to null if the typed parse throws. On success with items, a
 * CoinEndlessAdapter fills the list. After any successful status, pulling is turned off. A failed
 * status shows a toast, and a network error shows a toast and leaves the screen.
 */
package com.telbero.android.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;
import com.telbero.android.api.CoinDetailRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.CoinList;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.CoinEndlessAdapter;
import com.telbero.android.ui.widget.endless.EndlessAdapter;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;

import java.lang.reflect.Type;

/**
 * 我的推广明细
 */
public class RecommendRecordsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    @BindView(R.id.layout_foot)
    public LinearLayout layoutFoot;
    /**
     * The divider id comes from a library's R class, not the app's own.
     */
    @BindView(com.huawei.hms.R.id.divider)
    public View view;
    @BindView(R.id.lv_recommend)
    public PullToRefreshListView lvRecommend;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty; // 尚无推广记录

    public static final String REQUEST_TAG = "recommendDetailRequestTag";
    public RequestManager requestManager;
    /**
     * onRefresh reads the last id from here. While it is null, the request is sent with a null
     * last id.
     */
    public Envelope envelope;
    public CoinList coinList;
    public CoinDetailRequest detailRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_records);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_holo_dark_am_rtl);
        layoutFoot.setVisibility(View.GONE);//隐藏footer
        view.setVisibility(View.GONE);//隐藏分割线
        requestManager = RequestManager.getInstance();
        lvRecommend.setOnRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued requests tagged REQUEST_TAG when the screen goes away.
        requestManager.getRequestQueue().cancelAll(REQUEST_TAG);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        detailRequest = new CoinDetailRequest(2, (envelope == null) ? null : String.valueOf(envelope.pagination.lastId), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // This local envelope is separate from the field of the same name, which is left
                // unchanged.
                Envelope envelope = new Gson().fromJson(response, new TypeToken<Envelope>() {
                }.getType());
                // An empty envelope ends the refresh and shows the empty text without starting the
                // background parse. A null parse result skips this check.
                if (envelope != null && envelope.isEmpty()) {
                    lvRecommend.onRefreshComplete();
                    setEmpty();
                    return;
                }
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<CoinList>>() {
                    @Override
                    public Envelope<CoinList> doInBackground(Object... objects) {
                        Gson gson = new Gson();
                        Type type = null;
                        try {
                            // If the data does not fit CoinList, Gson throws. The catch then
                            // re-parses the response as a bare envelope with no data, and
                            // onPostExecute treats that as no items.
                            type = new TypeToken<Envelope<CoinList>>() {}.getType();
                            return gson.fromJson(response, type);
                        } catch (Exception e) {
                            type = new TypeToken<Envelope>() {}.getType();
                            Envelope  envelope = gson.fromJson(response, type);
                            envelope.data = null;
                            return envelope;
                        }
                    }

                    @Override
                    public void onPostExecute(Envelope<CoinList> coinListEnvelope) {
                        lvRecommend.onRefreshComplete();
                        if (coinListEnvelope.isSuccess()) {
                            coinList = coinListEnvelope.data;
                            // Rows are shown only for a non-empty list. A null list or zero items
                            // falls through to the empty text.
                            if(coinList != null && coinList.coinItemList != null && coinList.coinItemList.size() != 0) {
                                EndlessAdapter coinEndlessAdapter = new CoinEndlessAdapter(RecommendRecordsActivity.this, coinList, coinListEnvelope, 2, null);
                                lvRecommend.setAdapter(coinEndlessAdapter);
                                lvRecommend.onRefreshComplete();
                                // When the server reports no more pages, appending stops.
                                // Otherwise the adapter may load the next page itself.
                                if (!coinListEnvelope.pagination.hasMore) {
                                    coinEndlessAdapter.stopAppending();
                                }
                            }else {
                                setEmpty();
                            }
                            // After a successful status, pulls are disabled, so onRefresh does not
                            // run again on this screen.
                            lvRecommend.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            // On a failed status, the list keeps its adapter and pulling stays
                            // enabled, so the user can retry.
                            toast(coinListEnvelope.status.message, true);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows its toast and then leaves the screen through
                // onBackPressed.
                handleVolleyErrorWithToast(error);
                onBackPressed();
            }
        });
        requestManager.execute(detailRequest);
    }

    private void setEmpty() {
        // The text becomes the list's empty view, which shows whenever the list has no rows.
        tvEmpty.setText(getString(R.string.no_referral_record));
        lvRecommend.setEmptyView(tvEmpty);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the user's coin records in a pull-to-refresh list. A pull calls onRefresh, which queues a
 * CoinDetailRequest. The response string is parsed into an Envelope of CoinList in the task's
 * doInBackground. onPostExecute then either fills the list through a CoinEndlessAdapter, shows the
 * empty text, or toasts the server's message. The last parsed envelope is kept in a field, and its
 * pagination.lastId is sent with the next request.
 */
package com.telbero.android.ui.activity;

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
import com.telbero.android.common.SyncTask;
import com.telbero.android.model.CoinList;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.CoinEndlessAdapter;
import com.telbero.android.ui.widget.endless.EndlessAdapter;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.ResponseUtils;

public class CoinAllRecordsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    @BindView(R.id.layout_foot)
    public LinearLayout layoutFoot;
    @BindView(R.id.divider)
    public View view;
    @BindView(R.id.lv_recommend)
    public PullToRefreshListView lvRecommend;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    public CoinDetailRequest detailRequest;
    /**
     * Page data from the last successful response; it may be null when the server returned no
     * usable data.
     */
    public CoinList coinList;
    public RequestManager requestManager;
    /**
     * Envelope from the last response that parsed as Envelope<CoinList>. It stays null until then,
     * which makes onRefresh send a null last id.
     */
    public Envelope envelope;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins_record);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_mutil_icon);
        // The footer bar and the divider are hidden here, and nothing in this class shows them
        // again.
        layoutFoot.setVisibility(View.GONE);

        view.setVisibility(View.GONE);
        requestManager = RequestManager.getInstance();

        // Loading is driven by the pull gesture, because this listener's onRefresh is what issues
        // the request.
        lvRecommend.setOnRefreshListener(this);
    }

    /**
     * Called when a successful response has no records; the list then shows tvEmpty in place of
     * rows.
     */
    private void setEmpty() {
        tvEmpty.setText(getString(R.string.coin_empty));
        lvRecommend.setEmptyView(tvEmpty);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes directly rather than through super.onBackPressed, then runs
     * ActivityTransitions.enterTransition.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {

        // The first request has no envelope yet and passes null as the last id. Later ones pass
        // the lastId from the stored envelope's pagination.
        detailRequest = new CoinDetailRequest(0, envelope == null ? null : String.valueOf(envelope.pagination.lastId), new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<CoinList>>() {
                            @Override
                            public Envelope<CoinList> doInBackground(Object... params) {
                                Envelope<CoinList> env;
                                try {
                                    env = new Gson().fromJson(response, new TypeToken<Envelope<CoinList>>() {
                                    }.getType());
                                    // The envelope is stored as soon as the typed parse succeeds,
                                    // before isSuccess is checked, so an error response that still
                                    // parses also replaces it.
                                    envelope = env;
                                    return env;
                                }
                                catch (Exception e) {

                                    // If the typed parse throws, the body is parsed as a raw
                                    // Envelope so that status and success can still be read. Its
                                    // data is cleared, so a successful status then leads to
                                    // setEmpty.
                                    env = new Gson().fromJson(response, new TypeToken<Envelope>() {
                                    }.getType());
                                    env.data = null;
                                    return env;
                                }
                            }

                            @Override
                            public void onPostExecute(Envelope<CoinList> env) {
                                // The pull animation is ended first, whatever the outcome.
                                lvRecommend.onRefreshComplete();
                                if (env.isSuccess()) {
                                    coinList = env.data;

                                    // A null list, null items or zero items all fall through to
                                    // setEmpty.
                                    if (coinList != null && coinList.coinItemList != null && coinList.coinItemList.size() != 0) {
                                        // A fresh adapter replaces any earlier one. In this branch
                                        // the stored envelope is the one just parsed, so the
                                        // adapter gets this response's pagination.
                                        EndlessAdapter adapter = new CoinEndlessAdapter(CoinAllRecordsActivity.this, coinList, envelope, 0, null);

                                        CoinAllRecordsActivity.this.lvRecommend.setAdapter(adapter);
                                        // When the server reports no further pages, appending is
                                        // stopped on the adapter.
                                        if (!env.pagination.hasMore) {
                                            adapter.stopAppending();
                                        }
                                    }
                                    else {
                                        setEmpty();
                                    }
                                    // Pull-to-refresh is switched off after any successful
                                    // response, so this screen loads through the pull only until
                                    // one succeeds.
                                    lvRecommend.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                                else {
                                    toast(env.status.message, true);
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors end the pull and toast a message built by
                        // ResponseUtils. The mode stays enabled, so the user can pull again.
                        lvRecommend.onRefreshComplete();
                        toast(ResponseUtils.getErrorMessage(getApplicationContext(), error), true);
                    }
                });

        requestManager.execute(detailRequest);
    }
}

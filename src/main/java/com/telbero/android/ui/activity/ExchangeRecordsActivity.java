/*
 * Shows a list of coin exchange records that loads when the user pulls the list to refresh. Each
 * refresh sends a coin detail request with type 5 and first parses the response as a plain
 * envelope. It then parses it again, off the UI thread, as an envelope of a coin list and fills
 * the list with an endless adapter or shows an empty message. After a successful load, pulling is
 * disabled. The footer layout and divider are hidden at creation.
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
import com.huawei.hms.R;
import com.telbero.android.api.CoinDetailRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.CoinList;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.CoinEndlessAdapter;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.ResponseUtils;

public class ExchangeRecordsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    @BindView(2131296751)
    public LinearLayout layoutFoot;
    @BindView(R.id.divider)
    public View view;
    @BindView(2131296753)
    public PullToRefreshListView lvExchange;
    @BindView(2131297229)
    public TextView tvEmpty;
    /**
     * Singleton request queue, obtained in onCreate and used for every refresh.
     */
    public RequestManager requestManager;
    public CoinDetailRequest detailRequest;
    public CoinList coinList;
    /**
     * Read only to choose the paging cursor; while it is null the request is sent without a last
     * id.
     */
    public Envelope envelope;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied after the base back handling has finished the screen.
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492910);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231266);
        layoutFoot.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        requestManager = RequestManager.getInstance();
        lvExchange.setOnRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getDetail();
    }

    /**
     * The second argument is the paging cursor: null for the first page, otherwise the stored
     * envelope's last id as text, so lastId 42 gives "42".
     */
    private void getDetail() {
        detailRequest = new CoinDetailRequest(5, envelope == null ?
                null : String.valueOf(envelope.pagination.lastId), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Envelope responseEnvelope = new Gson().fromJson(response, new TypeToken<Envelope>() {
                }.getType());
                // An empty raw envelope stops the spinner and shows the empty text without
                // starting any background parsing.
                if (responseEnvelope.isEmpty()) {
                    lvExchange.onRefreshComplete();
                    setEmpty();
                } else {
                    // Typed parsing runs in a background task; onPostExecute then updates the
                    // views on the main thread.
                    CommonUtils.executeTask(new AsyncTask() {
                        @Override
                        protected void onPostExecute(Object envelopes) {
                            lvExchange.onRefreshComplete();
                            Envelope<CoinList> coinItemEnvelopes = (Envelope<CoinList>) envelopes;
                            if (coinItemEnvelopes.isSuccess()) {
                                coinList = coinItemEnvelopes.data;
                                // Null data, a null item list and a list of zero items all count
                                // as empty.
                                if (coinList == null || coinList.coinItemList == null || coinList.coinItemList.size() == 0) {
                                    setEmpty();
                                } else {
                                    // The adapter receives the list, the whole envelope and the
                                    // same 5 that was passed to the request.
                                    CoinEndlessAdapter coinEndlessAdapter = new CoinEndlessAdapter(ExchangeRecordsActivity.this, coinList, coinItemEnvelopes, 5, ExchangeRecordsActivity.this.getString(2131820733));
                                    lvExchange.setAdapter(coinEndlessAdapter);
                                    // When the server reports no further pages, appending is
                                    // stopped at once.
                                    if (!coinItemEnvelopes.pagination.hasMore) {
                                        coinEndlessAdapter.stopAppending();
                                    }
                                }
                                // Pulling is disabled after any successful status, whether or not
                                // items came back, so the list cannot be refreshed again.
                                lvExchange.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                // A failed status leaves the screen through the back handling.
                                onBackPressed();
                            }
                        }

                        @Override
                        protected Object doInBackground(Object... params) {
                            Envelope<CoinList> coinItemEnvelopes;
                            // If the data does not fit a coin list, the catch falls back to an
                            // untyped parse with its data set to null. The status can still be
                            // checked, and on success the result is shown as empty.
                            try {
                                coinItemEnvelopes = new Gson().fromJson(response, new TypeToken<Envelope<CoinList>>() {
                                }.getType());
                            } catch (Exception e) {
                                Envelope nullEnvelope = new Gson().fromJson(response, new TypeToken<Envelope>() {
                                }.getType());
                                nullEnvelope.data = null;
                                coinItemEnvelopes = nullEnvelope;
                            }
                            return coinItemEnvelopes;
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error stops the spinner and shows a toast but keeps the screen open,
                // so the user can pull again.
                lvExchange.onRefreshComplete();
                toast(ResponseUtils.getErrorMessage(getApplicationContext(), error), true);
            }
        });
        requestManager.execute(detailRequest);
    }

    private void setEmpty() {
        tvEmpty.setText(getString(2131820936));
        lvExchange.setEmptyView(tvEmpty);
    }
}

/*
 * Shows a list of coin details that loads once, shortly after the screen opens. onCreate schedules
 * setRefreshing, which starts the refresh cycle that reaches onRefresh and sends a coin detail
 * request with type 1 and no cursor. On success the list is filled with a coin adapter and pulling
 * is disabled. A failed status or a network error shows a message and leaves the screen. A pending
 * request is cancelled in onDestroy.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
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
import com.telbero.android.api.CoinDetailRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.CoinList;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.CoinAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;

public class FootprintsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    @BindView(2131296753)
    public PullToRefreshListView lvDaily;
    public CoinDetailRequest detailRequest;
    public CoinList coinList;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492910);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231266);
        lvDaily.setOnRefreshListener(FootprintsActivity.this);
        // The 500 ms delay starts loading after onCreate has returned rather than inside it.
        lvDaily.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvDaily.setRefreshing();
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request is still null if the screen is destroyed before any refresh started.
        if (detailRequest != null) {
            detailRequest.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> view) {
        getDailyDetail();
    }

    private void getDailyDetail() {
        detailRequest = new CoinDetailRequest(1, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The data is read as a generic object first, so the status can be checked before
                // it is converted.
                Envelope envelope = new Gson().fromJson(response, new TypeToken<Envelope<Object>>() {
                }.getType());
                if (envelope.isSuccess()) {
                    // The generic data is turned back into text with toString and parsed again as
                    // a coin list.
                    coinList = new Gson().fromJson(envelope.data.toString(), CoinList.class);
                    lvDaily.setAdapter(new CoinAdapter(FootprintsActivity.this, getString(2131820858), coinList, 1));
                    lvDaily.onRefreshComplete();
                    // Disabling pulling after success means the list loads only once per screen.
                    lvDaily.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    ToastUtils.showMessageToast(envelope.status.message);
                    onBackPressed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves the screen after the toast, just like a failed status,
                // which instead shows the server's message.
                handleVolleyErrorWithToast(error);
                onBackPressed();
            }
        });
        RequestManager.getInstance().execute(detailRequest);
    }
}

/*
 * Wraps a CoinAdapter in an EndlessAdapter so the coin list loads further pages on demand.
 * cacheInBackground sends a CoinDetailRequest for the current type and the last page's lastId. Its
 * response appends new items to the coinList that the wrapped CoinAdapter reads, keeps the new
 * envelope for the next request, and stops appending when hasMore is false. appendCachedData stays
 * empty because the append already happens in that callback. While a page loads, getPendingView
 * supplies a spinning progress row.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.CoinDetailRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.CoinList;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.widget.endless.EndlessAdapter;

public class CoinEndlessAdapter extends EndlessAdapter {
    public CoinList coinList;
    public View pendingView = null;
    public RotateAnimation rotate = null;
    public Envelope envelope;
    public RequestManager mRequestManager;
    public int type;

    public CoinEndlessAdapter(Context context, CoinList coinList, Envelope envelope, int type, String coinHeaderDes) {
        super(new CoinAdapter(context, coinHeaderDes, coinList, type));
        this.coinList = coinList;
        this.envelope = envelope;
        this.type = type;
        // cacheInBackground only queues a Volley request and returns, so results arrive through
        // the listeners rather than a background task.
        setRunInBackground(false);
        mRequestManager = RequestManager.getInstance();

        // The view rotates about its own centre, one full turn every 600 ms, and repeats without
        // end.
        rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public View getPendingView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.common_progress, null);
        // In common_progress, the text1 view is hidden and pb_refresh is shown and spun.
        // pendingView ends up pointing at pb_refresh, which startProgressAnimation animates.
        pendingView = view.findViewById(android.R.id.text1);
        pendingView.setVisibility(View.GONE);
        pendingView = view.findViewById(R.id.pb_refresh);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();
        return view;
    }

    public void startProgressAnimation() {
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

    @Override
    public void appendCachedData() {
    }

    @Override
    public boolean cacheInBackground() throws Exception {
        // On the first load, envelope is null and lastId is sent as null. After a non-empty page,
        // its pagination.lastId is sent, for example "120".
        CoinDetailRequest request = new CoinDetailRequest(type, envelope == null ? null : String.valueOf(envelope.pagination.lastId), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // This local envelope shadows the field, so the assignment below has to name
                // CoinEndlessAdapter.this explicitly.
                Envelope<CoinList> envelope = gson.fromJson(response, new TypeToken<Envelope<CoinList>>() {
                }.getType());
                if (envelope.isSuccess()) {
                    CoinList coinList2 = envelope.data;
                    if (coinList2.coinItemList != null && coinList2.coinItemList.size() > 0) {
                        coinList.coinItemList.addAll(coinList2.coinItemList);
                        onDataReady();
                        // The stored envelope advances only when the page had items. An empty page
                        // keeps the previous lastId.
                        CoinEndlessAdapter.this.envelope = envelope;
                    }
                    if (!envelope.pagination.hasMore) {
                        stopAppending();
                    }

                }
                onDataReady();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, the pending row is still released, but stopAppending is not
                // called.
                onDataReady();
            }
        });
        mRequestManager.execute(request);
        return true;
    }
}

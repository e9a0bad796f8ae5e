/*
 * Loads countdown items into an endless-scrolling list one page at a time. Each time the base
 * adapter asks for more, cacheInBackground sends a countdown request for the selected city,
 * carrying the mLastId cursor and, when both are nonzero, a latitude and longitude. The reply is
 * parsed on a background task and stamped with the server time; back on the UI thread the cursor
 * is advanced, the items are appended to the wrapped CountdownAdapter and onDataReady is called. A
 * last page or any request error stops further appending. The pending row shows a circle spun by
 * one shared rotate animation.
 */
package com.telbero.android.ui.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.CountdownRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.City;
import com.telbero.android.model.CountDownList;
import com.telbero.android.model.Countdown;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.widget.endless.EndlessAdapter;
import com.telbero.android.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;

public class CountdownEndlessAdapter extends EndlessAdapter {
    public static final String COUNTDOWN_REQUEST_TAG = "countdown_request_tag";
    public RequestManager mRequestManager;
    public RotateAnimation rotate = null;
    public View pendingView = null;

    public int mLastId;
    public double mLatitude;
    public double mLongitude;
    public boolean isAll;

    public CountdownEndlessAdapter(boolean isAll, Fragment fragment){
        super(new CountdownAdapter(fragment.getActivity()));
        // Background running is off because cacheInBackground only queues a network request and
        // returns; the append and the onDataReady call happen later in the response callbacks.
        setRunInBackground(false);
        this.isAll = isAll;
        mRequestManager = RequestManager.getInstance();

        // A full turn around the view's own centre (0.5 of its width and height) every 600 ms,
        // restarting without end, so the spinner keeps turning while the pending row is shown.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Same setup as the fragment constructor, but the row adapter is built from the activity
     * passed in.
     */
    public CountdownEndlessAdapter(boolean isAll, Activity activity) {
        super(new CountdownAdapter(activity));
        setRunInBackground(false);
        this.isAll = isAll;
        mRequestManager = RequestManager.getInstance();

        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public Countdown getItem(int position){
        return ((CountdownAdapter)getWrappedAdapter()).getItem(position);
    }

    public int getLastId() {
        return mLastId;
    }

    public ArrayList<Countdown> getItems(){
        return ((CountdownAdapter)getWrappedAdapter()).getItems();
    }

    /**
     * Uses one bulk add on Honeycomb and later; on older versions it falls back to adding each
     * item in the collection's iteration order.
     */
    public void addAll(Collection<Countdown> subItems){
        CountdownAdapter adapter = (CountdownAdapter)getWrappedAdapter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adapter.addAll(subItems);
        } else {
            for (Countdown temp : subItems) {
                adapter.add(temp);
            }
        }
    }

    public void stopCountdowns(){
        ((CountdownAdapter)getWrappedAdapter()).stopCountdowns();
    }

    @Override
    public void appendCachedData() {

    }

    @Override
    public boolean cacheInBackground() throws Exception {
        // Without a selected city no zone id exists for the request, so the load fails with an
        // exception instead of sending a request.
        City city = AiQGApplication.getInstance().getCity();
        if(city == null){
            throw new Exception("selected city missing");
        }
        CountdownRequest.Builder builder = new CountdownRequest.Builder();
        builder.setZoneId(city.id);
        // A cursor of 0 means no page has been read yet, so the first request omits it; after a
        // reply with lastId 40, the next request carries lastId 40.
        if (mLastId != 0){
            builder.setLastId(mLastId);
        }
        // A zero on either axis counts as unset, so the coordinates are only ever sent as a pair.
        if (mLatitude != 0 && mLongitude != 0) {
            builder.setLat(mLatitude);
            builder.setLng(mLongitude);
        }
        // 处理特卖 全部
        builder.setCountdownMode(isAll);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Gson parsing runs in doInBackground, and onPostExecute runs on the UI thread,
                // where the adapter may be changed.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<CountDownList>>() {
                    @Override
                    public Envelope<CountDownList> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        Envelope<CountDownList> page = gson.fromJson(response, new TypeToken<Envelope<CountDownList>>() {
                        }.getType());
                        // Every item in a page gets its ending seconds set up and the same
                        // serverTime from the envelope status.
                        if (page.data != null) {
                            for (Countdown each : page.data.getList()) {
                                each.setupEndingSecondsIfNeeded();
                                each.serverTime = page.status.serverTime;
                            }
                        }
                        return page;
                    }

                    @Override
                    public void onPostExecute(Envelope<CountDownList> countDownListEnvelope) {
                        Envelope.Pagination pagination = countDownListEnvelope.pagination;
                        // On the last page the cursor is left as it was and appending stops;
                        // otherwise the cursor moves to the page's lastId for the next call.
                        if (!pagination.hasMore) {
                            stopAppending();
                        } else {
                            mLastId = pagination.lastId;
                        }
                        // Items are appended and the base adapter is released from its pending
                        // state only when the envelope carries data.
                        if (countDownListEnvelope.data != null) {
                            addAll(countDownListEnvelope.data.getList());
                            onDataReady();
                        }
                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error appending stops, so no further loads follow, and onDataReady
                // still clears the pending row.
                stopAppending();
                onDataReady();
            }
        });

        CountdownRequest request = builder.build();
        mRequestManager.execute(request);
        // Returns as soon as the request is queued; the data arrives later through the listeners
        // above.
        return true;
    }

    @Override
    public View getPendingView(ViewGroup parent) {
        // The layout's text view is hidden and its circle shown, and pendingView ends up pointing
        // at the circle, which startProgressAnimation then spins.
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_pending_view, null);
        pendingView = view.findViewById(android.R.id.text1);
        pendingView.setVisibility(View.GONE);
        pendingView = view.findViewById(R.id.pending_view_circle);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();
        return view;
    }

    /**
     * Does nothing until getPendingView has created a pending view.
     */
    public void startProgressAnimation(){
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

    /**
     * These setters return the adapter so they can be chained; they must run before the first load
     * for that request to include their values.
     */
    public CountdownEndlessAdapter setInitialLastId(int init){
        this.mLastId = init;
        return this;
    }

    public CountdownEndlessAdapter setLatitude(double lat){
        this.mLatitude = lat;
        return this;
    }

    public CountdownEndlessAdapter setLongitude(double lon){
        this.mLongitude = lon;
        return this;
    }
}

/*
 * Shows a pull-to-refresh list of countdown items for the current city and opens an item's detail
 * screen on tap. A pull or a DiscountEvent leads to onRefresh. When the city is missing or has
 * discounts disabled, onRefresh swaps in a header-only adapter; otherwise it sends a
 * CountdownRequest built from the city id and the stored coordinates. The response is parsed off
 * the main thread, and back on it a fresh CountdownEndlessAdapter is filled and set on the list,
 * while later pages arrive as LoadMoreCountdownEvent posts on the EventBus. The fragment registers
 * with the EventBus when its view is created and unregisters when the view is destroyed, and edits
 * made in the detail screen come back through onActivityResult.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.commonsware.cwac.merge.MergeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.CountdownRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.base.LogUtils;
import com.telbero.android.event.DiscountEvent;
import com.telbero.android.event.LoadMoreCountdownEvent;
import com.telbero.android.location.AmapLocationService;
import com.telbero.android.model.City;
import com.telbero.android.model.CountDownList;
import com.telbero.android.model.Countdown;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.adapter.CountdownEndlessAdapter;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ClassNameUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.RefreshFragmentUtils;
import com.telbero.android.utils.logdata.LogDataUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountdownsFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener, HomeActivity.OnCityChangeListener {

    @BindView(R.id.list)
    PullToRefreshListView mListView;

    @BindView(R.id.location_text)
    TextView mLocationText;

    /**
     * Re-read from the application on each onRefresh and used for the disabled-city header text.
     */
    private City city;
    /**
     * Read from preferences in onViewCreated, 0.0 when nothing is stored, and sent with every
     * countdown request.
     */
    private double latitude;
    private double longitude;
    /**
     * Passed both to the request as its countdown mode and to each adapter this fragment creates.
     */
    private boolean discountOnly = false;
    /**
     * Replaced by a new instance on every successful refresh; null until then unless a
     * LoadMoreCountdownEvent creates one first.
     */
    private CountdownEndlessAdapter adapter;
    private RequestManager requestManager;
    private ArrayList<Countdown> countdowns;

    /**
     * 第一次加载的标记位
     */
    private boolean firstLoad = true;

    /**
     * 等待刷新
     */
    private boolean discountPending = false;

    /**
     * 首次加载耗时统计
     */
    private long startTime;
    /**
     * Set together with startTime only while firstLoad is true, as the key for the one-time
     * load-duration log.
     */
    private String pageKey;
    
    public static Fragment newInstance() {
        return new CountdownsFragment();
    }

    /**
     * Applies an item edited in the detail screen back to the same row. It ignores results other
     * than RESULT_OK, results that arrive while a discount refresh is pending, and request codes
     * other than the 1254 used when opening the detail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // onActivityResult runs before onResume, so a DiscountEvent received while the detail was
        // open blocks this update, and onResume clears the flag afterwards.
        if (discountPending) {
            return;
        }

        if (requestCode == 1254) {
            Item item = data.getParcelableExtra("com.telbero.android.EXTRA_ITEM");
            // -1 is the fallback when no position extra was sent; a valid value is the adapter
            // index that the click listener already corrected for the header.
            int position = data.getIntExtra("com.telbero.android.EXTRA_POSITION", -1);
            if (position < 0) {
                LogUtils.logError("Item索引非法");
            } else {
                adapter.getItem(position).updateWith(item);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Also called in onStop, so a stop time is recorded both at creation and at each stop.
        RefreshFragmentUtils.recordStopTime(this);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Until a refresh succeeds, each view creation restarts the timer; after the first success
        // firstLoad is false and this is skipped.
        if (firstLoad) {
            startTime = System.currentTimeMillis();
            pageKey = ClassNameUtils.getSimpleName(CountdownsFragment.class.getName());
        }

        View view = inflater.inflate(R.layout.fragment_countdown, container, false);
        ButterKnife.bind(this, view);
        // The guard avoids a second registration when the view is recreated while still
        // registered; onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // adapter is still null if no refresh has succeeded, hence the check; its countdowns are
        // stopped together with the view.
        if (adapter != null) {
            adapter.stopCountdowns();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because it touches views. Marks a discount refresh as pending,
     * scrolls to the top and puts the list into its refreshing state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiscountEvent event) {
        discountPending = true;
        mListView.getRefreshableView().setSelection(0);
        mListView.setRefreshing(true);
    }

    @OnClick(R.id.location_bar)
    public void onLocationBarClick(View v) {
        mLocationText.setText(getString(R.string.locating));
        AmapLocationService.getInstance().startLocation();
        UmengEventWrapper.onCdLocatingClick(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called by the list when a refresh starts. Data is requested only when the application's
     * current city exists and has discountEnabled; otherwise a header about the unavailable city
     * replaces the list content.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        city = AiQGApplication.getInstance().getCity();
        if (city != null && city.discountEnabled) {
            CountdownRequest countdownRequest = buildCountdownRequest();
            requestManager.execute(countdownRequest);
        } else {
            // A NullPointerException from showCityHeader is logged rather than propagated, so the
            // refresh does not crash the screen.
            try {
                showCityHeader();
            } catch (NullPointerException e) {
                e.printStackTrace();
                LogUtils.logError(e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the flag set by a DiscountEvent once the fragment is resumed, so later detail
        // results are applied again.
        if (discountPending) {
            discountPending = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels queued requests tagged count_down_request_tag, so responses no longer reach a
        // stopped fragment.
        if (requestManager != null) {
            requestManager.getRequestQueue().cancelAll("count_down_request_tag");
        }

        RefreshFragmentUtils.recordStopTime(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requestManager = RequestManager.getInstance();

        latitude = PreferenceUtils.getDouble("lat_pref", 0.0);
        longitude = PreferenceUtils.getDouble("lng_pref", 0.0);

        mListView.setScrollingWhileRefreshingEnabled(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountdownEndlessAdapter adapter = CountdownsFragment.this.adapter;
                // 减去列表头部所占的位置
                int tweakedTotalPosition = position - 1;
                // Example: a tap on list position 3 reads adapter item 2, and 2 is also sent as
                // EXTRA_POSITION so onActivityResult updates that same row.
                Countdown countdown = adapter.getItem(tweakedTotalPosition);
                Intent intent = new Intent(getActivity(), ItemDescriptionActivity.class);
                intent.putExtra("com.telbero.android.EXTRA_ITEM", countdown);
                intent.putExtra("com.telbero.android.EXTRA_POSITION", tweakedTotalPosition);
                intent.putExtra("com.telbero.android.EXTRA_IS_COUNTDOWN", true);
                // 1254 is the request code that onActivityResult checks for.
                startActivityForResult(intent, 1254);
                ActivityTransitions.exitTransition(getActivity());

                // The analytics event receives the raw list position, not the header-adjusted
                // index.
                UmengEventWrapper.onCdGoodSelect(getActivity(), position, countdown);
            }
        });
        mListView.setOnRefreshListener(this);
    }

    /**
     * Builds the request from the current city id, the stored coordinates and discountOnly. It
     * reads the application's city directly, so it relies on onRefresh having checked that the
     * city is not null.
     */
    private CountdownRequest buildCountdownRequest() {
        CountdownRequest.Builder builder = new CountdownRequest.Builder();
        builder.setZoneId(AiQGApplication.getInstance().getCity().id);
        builder.setLat(latitude);
        builder.setLng(longitude);
        builder.setCountdownMode(discountOnly);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // doInBackground turns the JSON into an Envelope off the main thread, and
                // onPostExecute applies the result to the views on the main thread.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<CountDownList>>() {
                    @Override
                    protected Envelope<CountDownList> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        TypeToken<Envelope<CountDownList>> token = new TypeToken<Envelope<CountDownList>>() {
                        };

                        Envelope<CountDownList> envelope = gson.fromJson(response, token.getType());
                        CountDownList countDownList = envelope.data;
                        if (countDownList != null) {
                            // Each countdown sets up its ending seconds if needed and is stamped
                            // with the server time from the envelope status; when data is null the
                            // envelope is returned as parsed.
                            for (Countdown countdown : countDownList.getList()) {
                                countdown.setupEndingSecondsIfNeeded();
                                countdown.serverTime = envelope.status.serverTime;
                                System.out.println(countdown);
                            }
                        }

                        return envelope;
                    }

                    @Override
                    protected void onPostExecute(Envelope<CountDownList> envelope) {
                        // With no activity the fragment is detached, so no views are touched.
                        if (getActivity() == null) {
                            return;
                        }
                        mListView.onRefreshComplete();
                        // Code 10000 rebuilds the list, code 10001 shows a not-available header,
                        // and any other code only ends the refresh indicator.
                        switch (envelope.status.code) {
                            case 10000:
                                // A new adapter per refresh restarts paging from this response's
                                // lastId instead of appending to the old rows.
                                adapter = new CountdownEndlessAdapter(discountOnly, CountdownsFragment.this);
                                adapter.setInitialLastId(envelope.pagination.lastId);
                                countdowns = envelope.data.getList();
                                adapter.addAll(countdowns);
                                mListView.setAdapter(adapter);

                                // logData
                                if (firstLoad) {
                                    firstLoad = false;
                                    // Time from the first onCreateView to the first successful
                                    // load, logged once under pageKey.
                                    long time = System.currentTimeMillis() - startTime;
                                    LogDataUtils.logLoadDuration(pageKey, time);
                                }

                                // When the server reports no more pages, the adapter stops asking
                                // for further items.
                                if (!envelope.pagination.hasMore) {
                                    adapter.stopAppending();
                                }
                                break;

                            case 10001:
                                View header = LayoutInflater.from(getActivity())
                                        .inflate(R.layout.layout_discount_not_available, null);
                                // The list can still be pulled down to refresh, but not pulled
                                // from the end.
                                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                MergeAdapter mergeAdapter = new MergeAdapter();
                                // false adds the header as a non-enabled row, so taps on it are
                                // not handled as item clicks.
                                mergeAdapter.addView(header, false);
                                mListView.setAdapter(mergeAdapter);
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The view may already be unbound when the error arrives, so the list is checked
                // first.
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
            }
        });
        return builder.build();
    }

    /**
     * Ends the refresh indicator after a 500 ms delay and replaces the list content with a single
     * city header row.
     */
    private void showCityHeader() {
        //延迟500ms 结束刷新状态
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
            }
        }, 500);

        //添加城市提示头部
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_city_header, null);
        TextView header = (TextView) inflate.findViewById(R.id.head);
        // The header names the city when one is known and uses the generic text otherwise.
        if (city != null) {
            header.setText(getString(R.string.text_city_disabled, city.name));
        } else {
            header.setText(getString(R.string.text_current_city_disabled));
        }
        MergeAdapter mergeAdapter = new MergeAdapter();
        mergeAdapter.addView(inflate, false);
        mListView.setAdapter(mergeAdapter);
    }

    /**
     * Replaces the adapter's items with the page carried by the event rather than appending to
     * them, and records the event's page id as the lastId for the next load. An adapter is created
     * first if no refresh has succeeded yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LoadMoreCountdownEvent event) {
        if (adapter == null) {
            adapter = new CountdownEndlessAdapter(discountOnly, this);
        }

        adapter.setInitialLastId(event.getPageId());
        adapter.getItems().clear();
        adapter.getItems().addAll(event.getItems());
        adapter.notifyDataSetChanged();
    }

}

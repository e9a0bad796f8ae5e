/*
 * Lists countdown discounts for one branch and type, both taken from the launching intent's
 * extras. The list loads only when a pull calls onRefresh, because onCreate starts no request.
 * onRefresh checks the application's current city. If discounts are enabled there, it builds a
 * BranchItemRequest with the stored location and runs it through RequestManager; otherwise it
 * shows a not-supported notice. The response is parsed on a background task into
 * Envelope<CountDownList>. On the main thread, either a fresh CountdownEndlessAdapter replaces the
 * list's adapter or an empty block is shown. Tapping a row opens ItemDescriptionActivity for a
 * result, and the returned item is merged back into the same adapter row.
 */
package com.telbero.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.commonsware.cwac.merge.MergeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.BranchItemRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.base.LogUtils;
import com.telbero.android.event.DiscountEvent;
import com.telbero.android.model.City;
import com.telbero.android.model.CountDownList;
import com.telbero.android.model.Countdown;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.ui.adapter.CountdownEndlessAdapter;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

public class RecommendDiscountActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    public static final String BRANCH_ID = "branch_id";
    public static final String TYPE_TAG = "type_tag";
    /**
     * onStop passes this tag to cancelAll, so only queued requests carrying it are dropped.
     */
    public static final String COUNTDOWNS_REQUEST_TAG = "count_down_request_tag";
    public static final String IS_RECOMMEND = "isRecommend";
    public static final int RECOMMEND_DISCOUNT_ACTIVITY_CODE = 113;
    public static final int PROGRESS_ADVANCE_IN_SECONDS = 1;
    /**
     * Passed to every new CountdownEndlessAdapter and not changed within this class.
     */
    public boolean isAll = false;
    public int branchId;
    public int type;
    public double latitude;
    public double longitude;
    /**
     * Null until the first response with code 10000, then replaced by a new adapter on each such
     * response. The click handler and onActivityResult both dereference it.
     */
    public CountdownEndlessAdapter mEndlessAdapter;
    public City mSelectedCity;

    @BindView(R.id.list_view)
    public PullToRefreshListView mListView;
    public RequestManager mRequestManager;
    public boolean isRecommend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_discount);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_holo_dark_am_rtl);
        // The intent must carry extras, because getExtras() is used directly. isRecommend defaults
        // to false, and branchId and type default to 0 when absent.
        this.isRecommend = getIntent().getExtras().getBoolean(IS_RECOMMEND,false);
        this.branchId = getIntent().getExtras().getInt(BRANCH_ID);
        this.type = getIntent().getExtras().getInt(TYPE_TAG);
        mRequestManager = RequestManager.getInstance();
        // Uses the last stored location, or 0 for either coordinate if none was ever saved.
        latitude = PreferenceUtils.getDouble("lat_pref", 0d);
        longitude = PreferenceUtils.getDouble("lng_pref", 0d);
        // Only a pull from the top refreshes, and the list cannot scroll while a refresh runs.
        mListView.setScrollingWhileRefreshingEnabled(false);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Click positions run one ahead of the adapter's items, so position 1 is item 0.
                // The same shifted index is sent as EXTRA_POSITION, which lets onActivityResult
                // pass it straight back to getItem.
                Countdown item = mEndlessAdapter.getItem(position - 1);
                Intent intent = new Intent(RecommendDiscountActivity.this, ItemDescriptionActivity.class);
                intent.putExtra("com.telbero.android.EXTRA_ITEM", item);
                intent.putExtra("com.telbero.android.EXTRA_POSITION", position - 1);
                intent.putExtra("com.telbero.android.EXTRA_IS_COUNTDOWN", true);
                intent.putExtra(IS_RECOMMEND,true);
                // Request code 1254 is what onActivityResult matches before applying the returned
                // item.
                startActivityForResult(intent, 1254);
                ActivityTransitions.exitTransition(RecommendDiscountActivity.this);
            }
        });
        mListView.setOnRefreshListener(this);
    }

    /**
     * 构造优惠列表请求
     */
    private BranchItemRequest buildBranchItemRequest() {
        BranchItemRequest.Builder branchItemRequest = new BranchItemRequest.Builder();
        branchItemRequest.setBranchId(branchId);
        branchItemRequest.setType(type);
        branchItemRequest.setLat(latitude);
        branchItemRequest.setLng(longitude);
        branchItemRequest.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Gson parsing runs off the main thread. onPostExecute then runs back on the main
                // thread, where touching the list is allowed.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<CountDownList>>() {
                    @Override
                    public Envelope<CountDownList> doInBackground(Object... objects) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Envelope<CountDownList>>() {
                        }.getType();
                        final Envelope<CountDownList> result = gson.fromJson(response, type);
                        // When data is absent, no countdown is touched and the envelope is
                        // returned as is.
                        if (result.data != null) {
                            for (Countdown countdown : result.data.getList()) {
                                // Each countdown gets its ending seconds prepared and is stamped
                                // with the envelope's server time before display.
                                countdown.setupEndingSecondsIfNeeded();
                                countdown.serverTime = result.status.serverTime;
                                System.out.println(countdown);
                            }
                        }
                        return result;
                    }

                    @Override
                    public void onPostExecute(Envelope<CountDownList> result) {
                        // The refresh indicator is ended first, whatever the status code.
                        RecommendDiscountActivity.this.mListView.onRefreshComplete();
                        // Only codes 10000 and 10001 are handled. Any other code leaves the
                        // current adapter and rows in place.
                        switch (result.status.code) {
                            case 10000:
                                // Stops the old adapter's running countdowns before it is
                                // replaced.
                                if (mEndlessAdapter != null) {
                                    mEndlessAdapter.stopCountdowns();
                                }
                                mEndlessAdapter = new CountdownEndlessAdapter(isAll, RecommendDiscountActivity.this);
                                // The whole list arrives in one response. Last id 0 plus
                                // stopAppending keeps the adapter from trying to fetch further
                                // pages.
                                mEndlessAdapter.setInitialLastId(0);
                                mEndlessAdapter.addAll(result.data.getList());
                                RecommendDiscountActivity.this.mListView.setAdapter(mEndlessAdapter);
                                mEndlessAdapter.stopAppending();
                                break;
                            case 10001:
                                // A single disabled row, added with enabled false, replaces the
                                // list. mEndlessAdapter keeps its old value.
                                View emptyView = LayoutInflater.from(RecommendDiscountActivity.this).inflate(R.layout.listview_empty_block, null);
                                RecommendDiscountActivity.this.mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                MergeAdapter adapter = new MergeAdapter();
                                adapter.addView(emptyView, false);
                                RecommendDiscountActivity.this.mListView.setAdapter(adapter);

                                break;

                        }
                    }
                });
            }
        });
        // A failed request only ends the refresh indicator, so the list keeps whatever it showed
        // before.
        branchItemRequest.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RecommendDiscountActivity.this.mListView.onRefreshComplete();
            }
        });
        return branchItemRequest.build();
    }

    /**
     * The DiscountEvent is posted only when the intent flagged this screen as recommend, and only
     * after the base back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(this.isRecommend) {
            DiscountEvent discountEvent = new DiscountEvent();
            EventBus.getDefault().post(discountEvent);
        }
        ActivityTransitions.enterTransition(this);
    }

    /**
     * A cancelled result from any request code also closes this screen and reports RESULT_OK to
     * its caller. The two checks cannot both match, because the result codes differ.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_OK);
            finish();
            ActivityTransitions.enterTransition(this);
        }
        // data is read without a null check, so a RESULT_OK reply for 1254 must carry an intent. A
        // missing position arrives as -1 and is only logged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1254) {
            Item extra = data.getParcelableExtra("com.telbero.android.EXTRA_ITEM");
            int position = data.getIntExtra("com.telbero.android.EXTRA_POSITION", -1);
            if (position < 0) {
                LogUtils.logError("Item索引非法");
            } else {
                // Updates the row's object in place, then notifyDataSetChanged redraws it.
                Countdown item = mEndlessAdapter.getItem(position);
                item.updateWith(extra);
                mEndlessAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdowns so they do not keep running after the screen is destroyed.
        super.onDestroy();
        if (mEndlessAdapter != null) {
            mEndlessAdapter.stopCountdowns();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The city is read again on every pull, so a city changed elsewhere takes effect on the
        // next refresh.
        mSelectedCity = AiQGApplication.getInstance().getCity();
        if (mSelectedCity != null && mSelectedCity.discountEnabled) {
            BranchItemRequest branchItemRequest = buildBranchItemRequest();
            mRequestManager.execute(branchItemRequest);
        } else {
            setupCountdownNotSupportedEmptyView();
        }
    }
    private void setupCountdownNotSupportedEmptyView() {
        // The refresh indicator is ended 500 ms later through a posted runnable, not inside
        // onRefresh itself.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 500);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.listview_footer_promo_not_supported, null);
        TextView content = (TextView) emptyView.findViewById(R.id.notice_msg);
        // no city may be selected yet
        String cityName = mSelectedCity == null ? "" : mSelectedCity.name;
        // The city name fills the format string, or an empty string is used when no city is set.
        content.setText(getString(R.string.promo_discount_not_supported_yet_fmt, cityName));
        MergeAdapter adapter = new MergeAdapter();
        adapter.addView(emptyView, false);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        // Requests already running under other tags are not affected.
        super.onStop();
        if (mRequestManager != null) {
            mRequestManager.getRequestQueue().cancelAll(COUNTDOWNS_REQUEST_TAG);
        }
    }

}

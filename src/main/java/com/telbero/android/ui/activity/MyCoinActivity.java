/*
 * Shows the user's coin balance, a daily check-in button and a list of banner ads. The balance
 * starts from the cached logged-in user. A pull on the scroll view sends a coin status request,
 * which sets the button's state and label and stores today's reward, plus a banner ad request when
 * a city is known. Tapping the button sends a check-in request. A signed result disables the
 * button, and updateCoin then re-fetches the profile to refresh the balance. The status, check-in
 * and profile requests are kept in fields so onDestroy can cancel them.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.BannerAdRequest;
import com.telbero.android.api.CoinCheckInRequest;
import com.telbero.android.api.CoinStatusRequest;
import com.telbero.android.api.MyProfileRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.base.GsonClient;
import com.telbero.android.base.LogUtils;
import com.telbero.android.model.BannerAd;
import com.telbero.android.model.City;
import com.telbero.android.model.CoinCheckIn;
import com.telbero.android.model.CoinStatus;
import com.telbero.android.model.Config;
import com.telbero.android.model.DiscoveryBanner;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.ui.adapter.AdAdapter;
import com.telbero.android.ui.widget.ListViewForScrollView;
import com.telbero.android.ui.widget.ProgressBarButton;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ResponseUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.ArrayList;
import java.util.List;

public class MyCoinActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    public TextView tvCoinNum;
    public ProgressBarButton btnGetCoin;
    public PullToRefreshScrollView pullRefreshScrollview;
    /**
     * Each of the three request fields holds the latest request of its kind so onDestroy can
     * cancel it; a new call overwrites the previous reference.
     */
    public MyProfileRequest myProfileRequest;
    public CoinStatusRequest coinStatusRequest;
    public CoinCheckInRequest coinCheckInRequest;
    public AdAdapter mAdAdapter;
    /**
     * Backing list shared with mAdAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    public List<DiscoveryBanner> mAdList = new ArrayList<>();
    public ListViewForScrollView mAdListView;
    public RequestManager requestManager;
    /**
     * Today's reward from the last unsigned status response, shown in the check-in success toast;
     * it stays 0 until such a response arrives.
     */
    public int todayCoin;
    public RelativeLayout rlShare;
    public LinearLayout llAdHead;
    public ImageView ivTuiA;

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_icoin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_actionbar_back);

        tvCoinNum = (TextView) findViewById(R.id.icoin_txt_amount);
        btnGetCoin = (ProgressBarButton) findViewById(R.id.btn_get);
        pullRefreshScrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mAdListView = (ListViewForScrollView) findViewById(R.id.lv_ad);
        rlShare = (RelativeLayout) findViewById(R.id.rl_share);
        llAdHead = (LinearLayout) findViewById(R.id.ll_ad_head);
        ivTuiA = (ImageView) findViewById(R.id.iv_tui_a);

        requestManager = RequestManager.getInstance();

        pullRefreshScrollview.setOnRefreshListener(this);
        // Scrolling is locked during a refresh, and only a pull from the top triggers onRefresh.
        pullRefreshScrollview.setScrollingWhileRefreshingEnabled(false);
        pullRefreshScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        initView();
    }

    @Override public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_mycoin, menu);
        // The guide item is hidden when no guide url is configured, so the menu cannot open
        // CoinRulesActivity with an empty url.
        if (TextUtils.isEmpty(Config.getCoinGuideUrl())) {
            MenuItem item = menu.findItem(R.id.action_coin_guide);
            item.setVisible(false);
        }
        return true;
    }

    private void initView() {
        // Shows the locally cached balance at once; with no logged-in user the label keeps its
        // layout text.
        if (User.getLoggedInUser() != null) {
            String coinAmount =  String.valueOf(User.getLoggedInUser().coin);
            tvCoinNum.setText(coinAmount);
        }

        btnGetCoin.getButton().setBackgroundResource(R.drawable.btn_coin_check_in_get_bg);
        btnGetCoin.getButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        btnGetCoin.setListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                // Progress starts before the request so the button shows it until one of the
                // check-in listeners calls stopProgress.
                btnGetCoin.startProgress();
                onCoinCheckIn();
                UmengEventWrapper.onCoinGet(MyCoinActivity.this);
            }
        });

        findViewById(R.id.icoin_txt_records).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                onCoinDetail();
            }
        });

        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRecommendFriendActivity();
            }
        });
        mAdAdapter = new AdAdapter(this, mAdList);
        mAdListView.setAdapter(mAdAdapter);
        // The ad list stays hidden until a banner response fills it.
        mAdListView.setVisibility(View.GONE);
        mAdListView.setFocusable(false);
    }

    private void gotoRecommendFriendActivity() {
        startActivity(new Intent(this, RecommendFriendActivity.class));
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_coin_guide:
                // Passes the configured guide url to CoinRulesActivity under the extra key url.
                startActivity(
                        new Intent(this, CoinRulesActivity.class).putExtra("url", Config.getCoinGuideUrl()));
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any status, check-in or profile request still held when the screen goes away.
        if (myProfileRequest != null) {
            myProfileRequest.cancel();
        }
        if (coinStatusRequest != null) {
            coinStatusRequest.cancel();
        }
        if (coinCheckInRequest != null) {
            coinCheckInRequest.cancel();
        }

    }

    private void onCoinDetail() {
        startActivity(new Intent(this, CoinAllRecordsActivity.class));
        ActivityTransitions.exitTransition(this);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    private void updateCoin() {
        myProfileRequest = new MyProfileRequest(new Response.Listener<String>() {
            @Override public void onResponse(final String jsonString) {
                // Responses that arrive after the activity starts finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                Gson gson = new Gson();
                Envelope<User> result =
                        gson.fromJson(jsonString, new TypeToken<Envelope<User>>() {
                        }.getType());
                // The label changes only on a successful envelope with user data; the empty error
                // listener leaves the previous balance shown on failure.
                if (result.isSuccess() && result.data != null && !TextUtils.isEmpty(String.valueOf(result.data.coin))) {
                    String coinAmount =  String.valueOf(result.data.coin);
                    tvCoinNum.setText(coinAmount);
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(final VolleyError volleyError) {
            }
        });
        requestManager.execute(myProfileRequest);
    }

    @Override public void onRefresh(final PullToRefreshBase<ScrollView> scrollVPullToRefreshBase) {
        // Both requests go out together, but only the status listeners end the pull-to-refresh
        // spinner.
        coinStatusRequest = buildCoinStatusRequest();
        requestManager.execute(coinStatusRequest);
        BannerAdRequest adRequest = buildBannerAdRequest();
        // Without a city there is no zone id, so the ad request is skipped and the list keeps its
        // previous state.
        if (adRequest != null) {
            requestManager.execute(adRequest);
        }
    }

    private BannerAdRequest buildBannerAdRequest() {
        City city = AiQGApplication.getInstance().getCity();
        if (city == null) {
            return null;
        }
        BannerAdRequest.Builder adRequestBuilder = new BannerAdRequest.Builder();
        // The city id is sent as the ad zone, with position id 3.
        adRequestBuilder.setZoneId(city.id);
        adRequestBuilder.setPositionId(3);
        adRequestBuilder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonString) {
                if (isFinishing()) {
                    return;
                }
                Gson gson = GsonClient.getGson();
                Envelope<BannerAd> result = gson.fromJson(jsonString, new TypeToken<Envelope<BannerAd>>() {
                }.getType());
                if (result.isSuccess() && result.data != null) {
                    // The list is replaced rather than appended to, so repeated refreshes do not
                    // duplicate ads.
                    mAdList.clear();
                    mAdList.addAll(result.data.getAdList());
                    mAdAdapter.notifyDataSetChanged();
                    mAdListView.setVisibility(View.VISIBLE);
                }
            }
        });
        adRequestBuilder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("get banner ad failed. " + volleyError.getMessage());
                // On failure the ad header is hidden, while the list view keeps its current
                // visibility.
                llAdHead.setVisibility(View.GONE);
            }
        });
        return adRequestBuilder.build();
    }

    private CoinStatusRequest buildCoinStatusRequest() {
        return new CoinStatusRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = GsonClient.getGson();
                Envelope<CoinStatus> result = gson.fromJson(s, new TypeToken<Envelope<CoinStatus>>(){}.getType());
                if (pullRefreshScrollview == null) {
                    return;
                }
                // Called before the result is checked so the spinner stops on both success and
                // server-side failure.
                pullRefreshScrollview.onRefreshComplete();
                if (!result.isSuccess() || result.data == null) {
                    // A server failure shows the envelope's status message and leaves the button
                    // as it was.
                    toast(result.status.message);
                    return;
                }

                CoinStatus status = result.data;
                btnGetCoin.setVisibility(View.VISIBLE);
                // If already signed today the button is disabled and shows tomorrow's amount;
                // otherwise it is enabled with today's amount, which is also saved for the
                // check-in toast.
                if (status.isSigned()) {
                    btnGetCoin.getButton().setEnabled(false);
                    btnGetCoin.getButton().setBackgroundResource(R.drawable.btn_coin_check_in_over_bg);
                    btnGetCoin.setText(getString(R.string.icoin_btn_cannot_get, status.getTomorrowCoinAmount()));
                } else {
                    todayCoin = status.getTodayCoinAmount();
                    btnGetCoin.getButton().setEnabled(true);
                    btnGetCoin.getButton().setBackgroundResource(R.drawable.btn_coin_check_in_get_bg);
                    btnGetCoin.setText(getString(R.string.icoin_btn_can_get, status.getTodayCoinAmount()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (pullRefreshScrollview == null) {
                    return;
                }
                toast(ResponseUtils.getErrorMessage(getApplicationContext(), volleyError));
                pullRefreshScrollview.onRefreshComplete();
            }
        });
    }

    private void onCoinCheckIn() {
        coinCheckInRequest = new CoinCheckInRequest(new Response.Listener<String>() {

            @Override public void onResponse(final String jsonString) {
                Gson gson = GsonClient.getGson();
                Envelope<CoinCheckIn> result = gson.fromJson(jsonString, new TypeToken<Envelope<CoinCheckIn>>(){}.getType());
                // Progress stops on every successful response before the result is checked.
                btnGetCoin.stopProgress();
                if (!result.isSuccess() || result.data == null) {
                    toast(result.status.message);
                    return;
                }

                CoinCheckIn checkIn = result.data;
                // Only a signed result updates the button and refreshes the balance; an unsigned
                // one leaves the button enabled.
                if (checkIn.isSigned()) {
                    ToastUtils.showDefaultToast(getString(R.string.coin_add, todayCoin));
                    btnGetCoin.getButton().setEnabled(false);
                    btnGetCoin.getButton().setBackgroundResource(R.drawable.btn_coin_check_in_over_bg);
                    btnGetCoin.setText(getString(R.string.icoin_btn_cannot_get, checkIn.getTomorrowCoinAmount()));
                    // Re-fetches the profile so the balance label reflects the coins just added.
                    updateCoin();
                }
            }
        }, new Response.ErrorListener() {

            @Override public void onErrorResponse(final VolleyError volleyError) {
                if (btnGetCoin == null) {
                    return;
                }
                btnGetCoin.stopProgress();
                toast(ResponseUtils.getErrorMessage(getApplicationContext(), volleyError));
            }
        });
        requestManager.execute(coinCheckInRequest);
    }

}

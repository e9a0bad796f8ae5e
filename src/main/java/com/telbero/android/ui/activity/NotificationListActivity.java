package com.telbero.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.NotificationRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.NotificationAll;
import com.telbero.android.ui.adapter.NotificationPagerSlidingTabAdapter;
import com.telbero.android.ui.widget.slidingtabs.SlidingTabLayout;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ClassNameUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.logdata.LogDataUtils;

import me.xiaopan.android.widget.PagerSlidingTabStrip;

/**
 * Shows user and system notifications in two tabs. Each request sends the last stored timestamp,
 * and a successful response replaces it with the server's timeStamp.
 */
public class NotificationListActivity extends BaseActivity implements PagerSlidingTabStrip.TabListener, ViewPager.OnPageChangeListener {

    public static final String PRE_TIME = "timeStamp";

    public static final String PRE_COUNT = "timeCount";

    public static final int REQUEST_CODE = 20715;

    public RequestManager requestManager;

    public NotificationPagerSlidingTabAdapter pagerSlidingTabAdapter;

    @BindView(R.id.image_toolbar_viewpager) public SlidingTabLayout mStrip;

    @BindView(R.id.pager_social) public ViewPager mPager;

    public ImageView mImgDotMy;

    public ImageView mImgDotSystem;

    public int mPagerPosition;

    public int mPagerOffsetPixels;

    public boolean firstStart = true;

    public long currentTime;

    public String className;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load time is measured from the first onCreate of this instance. firstStart is cleared
        // after the first successful load, so the duration is logged once.
        if (firstStart) {
            currentTime = System.currentTimeMillis();
            className = ClassNameUtils.getSimpleName(NotificationListActivity.class.getName());
        }
        setContentView(R.layout.activity_notification_list);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navibar_arrowback);
        requestManager = RequestManager.getInstance();

        doRequest();
    }

    private void doRequest() {
        showProgressDialog(getString(R.string.msg_loading));
        // An empty string is sent when no timestamp has been stored yet.
        NotificationRequest request = new NotificationRequest(PreferenceUtils.getString(PRE_TIME, ""
                ),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // The JSON is parsed in the background. The views are only built in
                        // onPostExecute.
                        CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<NotificationAll>>() {
                            @Override
                            public Envelope<NotificationAll> doInBackground(Object... params) {
                                return new Gson().fromJson(response, new TypeToken<Envelope<NotificationAll>>() {
                                }.getType());
                            }

                            @Override
                            public void onPostExecute(final Envelope<NotificationAll> envelope) {
                                delayedDismissAndPost(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (envelope.isSuccess()) {
                                            NotificationAll data = envelope.data;
                                            PreferenceUtils.putString2(PRE_TIME, data.timeStamp);
                                            setUpViews(data);
                                            if (firstStart) {
                                                firstStart = false;
                                                long cost = System.currentTimeMillis() - currentTime;
                                                LogDataUtils.logLoadDuration(className, cost);
                                            }
                                            // After a successful load the stored count is reset to
                                            // 0, and the caller receives RESULT_OK.
                                            PreferenceUtils.putInt2(PRE_COUNT, 0);
                                            setResult(Activity.RESULT_OK, new Intent());
                                        } else {
                                            // An unsuccessful envelope or a network error closes
                                            // the screen, with no retry.
                                            finish();
                                        }
                                    }
                                });

                            }
                        });

                    }
                },
                new Response.ErrorListener()

                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finish();
                    }
                }

        );
        requestManager.execute(request);
    }

    private void setUpViews(NotificationAll notificationAll) {
        pagerSlidingTabAdapter = new NotificationPagerSlidingTabAdapter(getSupportFragmentManager(), notificationAll);
        mPager.setAdapter(pagerSlidingTabAdapter);
        // With a limit of 2, both tab pages stay alive while switching.
        mPager.setOffscreenPageLimit(2);
        mStrip.setScrollingDisabled();
        // Tab 0 and tab 1 use separate layouts. The dot views below are searched for inside the
        // strip, so they must come from these layouts.
        mStrip.setCustomTabView(0, R.layout.layout_notification_tab, R.id.base_tv_tab);
        mStrip.setCustomTabView(1, R.layout.layout_notification_tab1, R.id.base_tv_tab);
        mStrip.setSelectedIndicatorColors(getResources().getColor(R.color.bg_nav_yellow));
        mStrip.setDividerColors(getResources().getColor(android.R.color.transparent));
        mStrip.setViewPager(mPager);
        // Only the initial selection is set here. After that, onPageSelected keeps it in sync.
        mStrip.getCustomTabView(0).setSelected(true);
        mStrip.setOnPageChangeListener(this);
        // The system tab opens first only when there is something new there and nothing new for
        // the user.
        if (!notificationAll.isHasNewUserNotification() && notificationAll.isHasNewSystemNotification()) {
            mPager.setCurrentItem(1);
        }
        mImgDotMy = (ImageView) mStrip.findViewById(R.id.dot_my);
        mImgDotSystem = (ImageView) mStrip.findViewById(R.id.dot_system);
        // INVISIBLE rather than GONE keeps the tab text in the same place whether or not the dot
        // shows.
        mImgDotMy.setVisibility(notificationAll.isHasNewUserNotification()?View.VISIBLE:View.INVISIBLE);
        mImgDotSystem.setVisibility(notificationAll.isHasNewSystemNotification()?View.VISIBLE:View.INVISIBLE);
    }


    @Override
    public void onTabSelected(View tab, int position) {

    }

    @Override
    public void onTabReselected(View tab, int position) {

    }

    public void onTabUnselected(View tab, int position) {

    }


    @Override
    public void onPageSelected(int position) {
        // Exactly one custom tab view is selected at a time: the one for the current page.
        for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
            mStrip.getCustomTabView(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPagerPosition = position;
        mPagerOffsetPixels = positionOffsetPixels;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar arrow takes the same path as the back key, so it gets the same
            // transition.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied after super.onBackPressed has started finishing the activity.
        ActivityTransitions.enterTransition(this);
    }
}

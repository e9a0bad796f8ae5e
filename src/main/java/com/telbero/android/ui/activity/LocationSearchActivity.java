/*
 * Lets the user search for places while a location dashboard is shown. The search field, title and
 * a city/cancel button sit in a custom action bar view. Two fragments share android.R.id.content
 * and only one is visible: focusing the search field shows LocationSearchFragment, and losing
 * focus shows the dashboard. The button switches between cancelling the search and opening
 * SelectCityActivity. Typing or pressing the search key passes the trimmed text to
 * LocationSearchFragment.searchPoi. A successful city selection rebuilds the dashboard, refreshes
 * the button label from the application's city, clears HomeActivity's location flag and sends the
 * REFRESH_ITEM local broadcast.
 */
package com.telbero.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.udesk.R;

import com.telbero.android.AiQGApplication;
import com.telbero.android.model.City;
import com.telbero.android.ui.fragment.LocationDashboardFragment;
import com.telbero.android.ui.fragment.LocationSearchFragment;
import com.telbero.android.ui.widget.SearchEditText;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

public class LocationSearchActivity extends BaseActivity implements ISimpleDialogListener{
    public static final String TAG = "LocationSearchActivity";

    /**
     * Action of the local broadcast sent after a city is chosen; receivers must register through
     * LocalBroadcastManager to get it.
     */
    public static final String REFRESH_ITEM = "refresh_item";

    /**
     * Typed as Fragment because onCreate may take it from the fragment manager's restored list;
     * refreshDashboard swaps in a new instance.
     */
    public Fragment locationDashboardFragment;
    public LocationSearchFragment locationSearchFragment;
    public LinearLayout layoutSearch;

    public TextView tvTitle;
    public Button btnCancel;
    public InputMethodManager inputMethodManager;

    public SearchEditText etSearch;

    /**
     * Button listener while the search field is unfocused. It marks HomeActivity's location flag
     * true, which onActivityResult resets to false after a successful city selection, then opens
     * the city picker.
     */
    public View.OnClickListener selectCityListener = v -> {
        HomeActivity instance = HomeActivity.getInstance();
        if (instance != null) {
            instance.setbLocationBack(true);
        }
        toSelectCity();
    };

    /**
     * Button listener while the search field is focused. Clearing focus runs the focus listener's
     * unfocused branch, which restores the title and city label, hides the keyboard and empties
     * the field.
     */
    public View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            etSearch.clearFocus();
        }
    };

    /**
     * City shown on the button, re-read from AiQGApplication on each unfocus and after city
     * selection; a null city shows an empty label.
     */
    public City mCity;

    /**
     * Each hide and show is committed with commitNow, so the swap is finished when this returns;
     * the AllowingStateLoss variant lets it run even after the activity state has been saved.
     */
    private void changeFragment(boolean isSearch) {
        if (isSearch) {
            // 隐藏首页，显示搜索fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(locationDashboardFragment);
            transaction.commitNowAllowingStateLoss();

            // Old results are cleared while the search page is hidden, so it reappears empty
            // instead of showing the previous query.
            locationSearchFragment.clearSearchResults();

            transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(locationSearchFragment);
            transaction.commitNowAllowingStateLoss();
        } else {
            // 隐藏搜索fragment，显示首页
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(locationSearchFragment);
            transaction.commitNowAllowingStateLoss();

            transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(locationDashboardFragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Passes the trimmed text even when it is empty; what an empty keyword does is up to
     * searchPoi.
     */
    private void doSearch() {
        String keyword = etSearch.getText().toString().trim();
        if (locationSearchFragment != null) {
            locationSearchFragment.searchPoi(keyword);
        }
    }

    /**
     * Drops the current dashboard and adds a fresh instance so it loads again for the newly chosen
     * city, then leaves the search page hidden and the dashboard shown. These commits are
     * asynchronous but run in the order queued, so the hide and show apply after the new fragment
     * is added.
     */
    private void refreshDashboard() {
        // 移除之前已经显示的首页
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(locationDashboardFragment);
        transaction.commitAllowingStateLoss();

        locationDashboardFragment = LocationDashboardFragment.newInstance();

        // 重新显示首页
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, locationDashboardFragment);
        transaction.commitAllowingStateLoss();

        // 隐藏搜索的页面
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(locationSearchFragment);
        transaction.commitAllowingStateLoss();
        // 显示首页页面
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(locationDashboardFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Must run after the fragments and action bar views exist, since every listener here touches
     * etSearch, btnCancel, tvTitle or the fragments.
     */
    private void setSearchLogic() {
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UmengEventWrapper.onDiscoveryFootprint(LocationSearchActivity.this);
                    btnCancel.setText(getResources().getString(2131820654));
                    btnCancel.setOnClickListener(cancelListener);
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    mCity = AiQGApplication.getInstance().getCity();
                    btnCancel.setText(mCity == null ? "" : mCity.name);
                    btnCancel.setOnClickListener(selectCityListener);
                    inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    etSearch.setText("");
                }
                // Runs on both branches so the visible fragment always follows focus: focused
                // shows search, unfocused shows the dashboard.
                changeFragment(hasFocus);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions lets the
                // field apply its default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    // 搜索
                    doSearch();

                    return true;
                }
                return false;
            }
        });
        // Searching on every text change means results follow typing without pressing the search
        // key.
        etSearch.setOnTextChanged(new SearchEditText.OnTextChanged() {
            @Override
            public void onTextChanged2(String text) {
                doSearch();
            }
        });
    }

    // 去选择城市页面
    private void toSelectCity() {
        Intent citiesActivity = new Intent(this, SelectCityActivity.class);
        citiesActivity.putExtra("is_city_selected_once", true);
        citiesActivity.putExtra("open_from", "LocationSearchActivity");
        citiesActivity.putExtra("select_origin", "from_search");
        // 2356 is the request code handled in onActivityResult; the extras tell SelectCityActivity
        // where it was opened from.
        startActivityForResult(citiesActivity, 2356);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing, while every RESULT_OK result, whatever its
        // request code, first rebuilds the dashboard.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        refreshDashboard();

        switch (requestCode) {
            // Needs nothing beyond the dashboard refresh already done.
            case 1212:
                break;
            case 2356:
                // After a city is chosen, the label and the select-city listener are restored from
                // the application's current city. HomeActivity's flag set by selectCityListener is
                // then cleared and REFRESH_ITEM is broadcast locally.
                mCity = AiQGApplication.getInstance().getCity();
                btnCancel.setText(mCity == null ? "" : mCity.name);
                btnCancel.setOnClickListener(selectCityListener);
                HomeActivity instance = HomeActivity.getInstance();
                if (instance != null) {
                    instance.setbLocationBack(false);
                }
                Intent localIntent = new Intent(REFRESH_ITEM);
                LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing focus first runs the unfocused branch of the focus listener, which hides the
        // keyboard; any exception is printed and ignored so finish still runs.
        try {
            if (etSearch != null) {
                etSearch.clearFocus();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the button label is set below; a null city gives an empty label.
        mCity = AiQGApplication.getInstance().getCity();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 使用自定义顶栏
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(22);
        getSupportActionBar().setCustomView(2131493113);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        View v = getSupportActionBar().getCustomView();
        layoutSearch = (LinearLayout) v.findViewById(com.telbero.android.R.id.layout_search);
        etSearch = (SearchEditText) v.findViewById(com.telbero.android.R.id.et_search);

        btnCancel = (Button) v.findViewById(com.telbero.android.R.id.btn_cancel);
        btnCancel.setText(null == mCity ? "" : mCity.name);
        btnCancel.setOnClickListener(selectCityListener);
        tvTitle = (TextView) v.findViewById(R.id.title);
        // Tapping the title behaves like back.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Fresh instances are made on every creation. On recreation they are replaced by the
        // fragments the manager restored, matched by type, so the scroll listener and
        // changeFragment act on the fragments actually on screen.
        locationDashboardFragment = LocationDashboardFragment.newInstance();
        locationSearchFragment = LocationSearchFragment.newInstance();
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof LocationDashboardFragment) {
                    locationDashboardFragment = f;
                } else if (f instanceof LocationSearchFragment) {
                    locationSearchFragment = (LocationSearchFragment) f;
                }
            }
        }
        // Scrolling the results hides the keyboard; this is set on every creation, restored or
        // not.
        locationSearchFragment.setOnScrollListener(new LocationSearchFragment.OnScrollListner() {
            @Override
            public void onScroll() {
                inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        });

        // Added only on a fresh launch, search page first and dashboard second, since restored
        // fragments are already in the manager.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, locationSearchFragment);
            transaction.commit();
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, locationDashboardFragment);
            transaction.commit();
        }

        // Starts on the dashboard with the search page hidden, matching the unfocused field; the
        // focus listener is installed only afterwards.
        changeFragment(false);
        setSearchLogic();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Only request code 125 is handled: it shows a progress dialog and sends a WeChat auth
        // request with state telberoApp_login, and other codes do nothing.
        if (requestCode == 125) { // 微信登录
            showProgressDialog(getString(2131820857));
            WeChatUtils.getInstance(this).sendAuthRequest("telberoApp_login");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        delayedDismissAndPost(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }
}

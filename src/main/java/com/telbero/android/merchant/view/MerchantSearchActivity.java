/*
 * Runs a merchant search screen with a header text box, a suggestion list fed by this activity's
 * MerchantViewModel tag list, and a container holding a search-history fragment and a
 * MerchantSearchFragment, of which one or neither is shown. Typing non-empty text requests
 * suggestions and hides both fragments, and clearing the text brings history back. Submitting a
 * keyword, tapping a history tag or tapping a suggestion without a merchant id all go through
 * search(), which shows the results fragment and hands it the keyword. A suggestion with a
 * merchant id opens that merchant's page instead, and Back steps out one layer at a time.
 */
package com.telbero.android.merchant.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.merchant.view.adapter.MerchantSearchTagsAdapter;
import com.telbero.android.merchant.viewmodel.MerchantViewModel;
import com.telbero.android.ui.fragment.SearchHistoryFragment;
import com.telbero.android.ui.widget.SearchHeaderLayout;
import com.telbero.android.ui.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class MerchantSearchActivity extends TrackerActivity {
    public SwipeRefreshLayout swipeRefreshLayout;

    public SearchHistoryFragment mSearchHistoryFragment;
    public MerchantSearchFragment mMerchantSearchFragment;
    public SearchHeaderLayout mSearchHeaderLayout;
    public MerchantSearchTagsAdapter mSearchAdapter;

    public MerchantViewModel mMerchantViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_search_layout);
        // Obtained before initView(), which subscribes to this view model's tag list.
        mMerchantViewModel = ViewModelProviders.of(this).get(MerchantViewModel.class);
        // initView() runs before initFragment(), so the fragment fields are still null while
        // listeners are wired; the handlers that touch them check for null first.
        initView();
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        // After a restore the fragment manager re-creates the previous fragments; they are removed
        // synchronously with commitNow so the fresh pair added below does not stack on top of them
        // in the container.
        if (savedInstanceState != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                ft.remove(fragments.get(i));
            }
            ft.commitNowAllowingStateLoss();
        }

        // Tapping a history tag searches for it directly.
        mSearchHistoryFragment = new SearchHistoryFragment();
        mSearchHistoryFragment.setOnSearchTagClickListener(tag -> search(tag));
        mMerchantSearchFragment = new MerchantSearchFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, mSearchHistoryFragment, "mSearchHistoryFragment");
        ft.add(R.id.container, mMerchantSearchFragment, "MerachantSearchFragment");
        // Starts with history visible and the results fragment added but hidden; search() and
        // showSearchHistory() switch between them.
        ft.hide(mMerchantSearchFragment);
        ft.commitAllowingStateLoss();
    }

    private void initView() {
        mSearchHeaderLayout = findViewById(R.id.header_search_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The spinner is stopped at once, and the results fragment reloads through its own view
        // model.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            if (mMerchantSearchFragment != null) {
                mMerchantSearchFragment.onRefresh();
            }
        });
        initSearchHeader();
        // 搜索关键字结果
        mMerchantViewModel.getTagList().observe(this, listResource -> {
            if (listResource == null) {
                return;
            }
            try {
                switch (listResource.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        // A successful response without data clears the suggestions and also hides
                        // both fragments.
                        if (listResource.data != null) {
                            mSearchAdapter.setList(listResource.data.getList());
                        } else {
                            mSearchAdapter.setList(new ArrayList<>(0));
                            hideAllFragment();
                        }
                        break;
                    case ERROR:
                        // Any failure while loading suggestions shows the message and clears the
                        // suggestions.
                        ToastUtils.showDefaultToast(listResource.message);
                        mSearchAdapter.setList(new ArrayList<>(0));
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    private void initSearchHeader() {
        mSearchHeaderLayout.setOnStartSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(mSearchHeaderLayout.getSearchKey());
                // The tracking event is sent on every click, even when the key is empty and
                // search() returns early.
                Tracker.trackEvent("home_searchBox");
            }
        });

        mSearchHeaderLayout.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mSearchHeaderLayout.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box empties the suggestions and shows history; any other edit asks
                // for suggestions for the full current text and hides both fragments.
                if (s.length() == 0) {
                    mSearchAdapter.setList(new ArrayList<>(0));
                    showSearchHistory();
                } else {
                    mMerchantViewModel.loadTags(s.toString());
                    hideAllFragment();
                }
            }
        });

        RecyclerView recyclerView = mSearchHeaderLayout.getResultRecycleView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new MerchantSearchTagsAdapter(this);
        mSearchAdapter.setItemClickListener((view, simple) -> {
            // A suggestion with a merchant id opens that merchant's page, with the id filled into
            // the %s of the route; one without an id is searched by name, so an empty id with the
            // name "coffee" calls search("coffee").
            if (!TextUtils.isEmpty(simple.getMerchantId())) {
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/merchant?id=%s", simple.getMerchantId()));
            } else {
                search(simple.getName());
            }
        });
        recyclerView.setAdapter(mSearchAdapter);
    }


    /**
     * Ignores empty keywords, and ignores every keyword until initFragment() and
     * initSearchHeader() have set the fields checked below.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (mMerchantSearchFragment == null
                || mSearchHistoryFragment == null
                || mSearchAdapter == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mSearchHistoryFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.show(mMerchantSearchFragment);
        ft.commitAllowingStateLoss();
        // The keyword is recorded in history and the suggestions are cleared before the results
        // fragment starts its reload.
        mSearchHistoryFragment.addKeyword(keyword);
        mSearchAdapter.setList(new ArrayList<>(0));
        mMerchantSearchFragment.search(keyword);
    }

    private void hideAllFragment() {
        if (mMerchantSearchFragment == null || mSearchHistoryFragment == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mMerchantSearchFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.hide(mSearchHistoryFragment);
        ft.commitAllowingStateLoss();
    }

    private void showSearchHistory() {
        if (mMerchantSearchFragment == null || mSearchHistoryFragment == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mMerchantSearchFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.show(mSearchHistoryFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back unwinds in layers: it first clears a non-empty suggestion list, then switches
        // visible results back to history, and finishes only when neither applies. After a search
        // with results showing, one press shows history and the next closes the screen.
        if (mSearchAdapter != null && mSearchAdapter.getItemCount() != 0) {
            mSearchAdapter.setList(new ArrayList<>(0));
        } else if (mMerchantSearchFragment != null
                && mMerchantSearchFragment.isVisible()
                && mSearchHistoryFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.hide(mMerchantSearchFragment);
            ft.show(mSearchHistoryFragment);
            ft.commit();
        } else {
            finish();
        }
    }
}

/*
 * Shows a merchant search page made of a city label, a banner strip and a row of category tabs,
 * each tab backed by a MerchantSearchFragment page in a ViewPager. onCreate gets a view model
 * scoped to the host activity and observes its merchant result, turning loaded categories into
 * tabs and loaded banners into the banner strip. onCreateView must run after onCreate because
 * initView reads viewModel, and initView builds pagerAdapter before loadCityAndTabs uses it.
 * Swipe-to-refresh is allowed only while the pager is idle and the header layout has not turned
 * swiping off. Pull-to-refresh and EventBus notifications all go through onRefresh, which reloads
 * merchants and refreshes the visible page.
 */
package com.telbero.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.welnelin.android.common.utils.DipUtil;
import com.google.android.material.tabs.TabLayout;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.main.model.TabItem;
import com.telbero.android.main.view.MainFragment;
import com.telbero.android.merchant.view.MerchantSearchActivity;
import com.telbero.android.merchant.view.MerchantSearchFragment;
import com.telbero.android.merchant.viewmodel.SearchGoodMerchanViewModel;
import com.telbero.android.merchant.widget.OnSwitchSwipeRefreshLayout;
import com.telbero.android.merchant.widget.SearchMerchantHeaderLayout;
import com.telbero.android.model.Banner;
import com.telbero.android.model.Category;
import com.telbero.android.model.City;
import com.telbero.android.model.SearchGoodMerchantMode;
import com.telbero.android.ui.activity.LocationSearchActivity;
import com.telbero.android.ui.widget.GoodShopBannerView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchGoodMerchantFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, OnSwitchSwipeRefreshLayout {

    /**
     * Created in initView and refilled whenever tab data arrives, either from the view model cache
     * or from a successful load.
     */
    public TabLayoutAdapter pagerAdapter;
    public SwipeRefreshLayout refreshLayout;
    public View searchBar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView cityView;
    public GoodShopBannerView bannerView;
    public SearchGoodMerchanViewModel viewModel;
    /**
     * Last value pushed by the header layout through setSwipeEnabled; setRefreshEnabled combines
     * it with the pager's scroll state.
     */
    public boolean swipeEnabled = true;

    /**
     * Never turns the layout on while setSwipeEnabled last turned it off.
     */
    public final void setRefreshEnabled(boolean enabled) {
        // Null until initView has run, so calls made before the view exists are ignored.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled && swipeEnabled);
        }
    }

    public static Fragment newInstance() {
        Fragment fragment = new SearchGoodMerchantFragment();
        return fragment;
    }

    /**
     * Falls back to the default label when no current city or an empty name is stored, then starts
     * a merchant load and shows any tabs the shared view model already holds, so pages appear
     * before the new load finishes.
     */
    public final void loadCityAndTabs() {
        City mArea = LocateUtils.getCurrentCity();
        String name = getString(R.string.selected_default_text);
        if(mArea != null && !TextUtils.isEmpty(mArea.getName())) {
            name = mArea.getName();
        }

        cityView.setText(name);
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationSearchActivity.class);
                // Started on the activity rather than the fragment, so the result with code 1311
                // is delivered to the activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 1311);
            }
        });

        viewModel.loadMerchants();
        ArrayList<TabItem> tabItems = viewModel.getTabs();
        if (tabItems != null && !tabItems.isEmpty()) {
            // An empty cache leaves the adapter unchanged; the tabs then come from the observer in
            // onCreate once loading succeeds.
            pagerAdapter.setTabItems(tabItems);
        }
    }

    /**
     * Wires every view, installs the adapter before connecting the tab row to the pager, and only
     * then loads data, since loadCityAndTabs writes into pagerAdapter.
     */
    public final void initView(View v) {

        cityView = (TextView)v.findViewById(R.id.city_view);
        tabLayout = (TabLayout)v.findViewById(R.id.tab_layout);
        viewPager = (ViewPager)v.findViewById(R.id.view_pager);

        refreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        SearchMerchantHeaderLayout headerLayout = v.findViewById(R.id.search_header_layout);
        headerLayout.setmOnSwitchSwipeRefreshLayout(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Zero is ViewPager.SCROLL_STATE_IDLE, so pulling to refresh is turned off while
                // the user drags or the pager settles, letting horizontal swipes go to the pager.
                setRefreshEnabled(state == 0);
            }
        });
        searchBar = v.findViewById(R.id.search_bar);
        searchBar.setOnClickListener( v1 -> startActivity(new Intent(getActivity(), MerchantSearchActivity.class)));
        bannerView = (GoodShopBannerView) v.findViewById(R.id.banner_view);
        bannerView.setOnItemClickListener((position, banner) -> JumpService.openUrlFromApp(banner.url));
        pagerAdapter = new TabLayoutAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        loadCityAndTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so any fragment of the same activity that asks for this class
        // gets the same instance and the same cached tabs.
        viewModel = ViewModelProviders.of(getActivity()).get(SearchGoodMerchanViewModel.class);
        viewModel.getMerchantResult().observe(this, (t) -> {
            if(t == null) {
                return;
            }

            // LOADING is ignored, so the refresh spinner is not shown during loads.
            switch(t.status) {
                case LOADING:
                    break;
                case ERROR:
                    ToastUtils.showDefaultToast(t.message);
                    break;
                case SUCCESS:
                    SearchGoodMerchantMode merchantMode = t.data;
                    if(merchantMode == null) {
                        return;
                    }

                    List<Category> tabItemList = merchantMode.getCategories();
                    if(tabItemList != null) {
                        ArrayList<TabItem> items = new ArrayList<>();
                        for (Category category :
                                tabItemList) {
                            TabItem tabItem = new TabItem();
                            tabItem.setId(category.id);
                            tabItem.setTitle(category.name);
                            tabItem.setWeight(category.weight);
                            items.add(tabItem);
                        }

                        // The tabs are cached in the view model first, so onTabSelected and a
                        // later loadCityAndTabs read the same list the adapter shows.
                        viewModel.setTabs(items);
                        pagerAdapter.setTabItems(viewModel.getTabs());
                    } else {
                        // With no category list the error message is shown and the method returns
                        // early, so the banners are not updated either.
                        ToastUtils.showDefaultToast(t.message);
                        return;
                    }

                    updateBanners(merchantMode.getBanners());
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pages restored by the FragmentManager would be found by their tag and reused by
        // FragmentPagerAdapter with stale arguments; removing them synchronously makes getItem
        // build fresh pages from the current tabs.
        if(savedInstanceState != null) {
            //重启时移除之前所有的队列
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                transaction.remove(fragments.get(i));
            }
            transaction.commitNowAllowingStateLoss();
        }
        View v = inflater.inflate(R.layout.fragment_merchant_search_good, container, false);
        initView(v);

        // onCreateView can run again after onDestroyView on the same instance, and EventBus
        // rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        if (event.type == NotifyEvent.TYPE_USER_STATUS_CHANGED)
            onRefresh();

        if (event.getEventType() == NotifyEvent.TYPE_CITY_CHANGED) {
            onRefresh();
        }

        if (event.getEventType() == NotifyEvent.TYPE_SELECTED_AREA_CHANGED) {
            City city = LocateUtils.getSelectedArea();

            if (!TextUtils.isEmpty(city.name)) {
                cityView.setText(city.name);
                onRefresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null)
            bannerView.stopAutoScroll();
    }

    @Override
    public void onRefresh() {
        try {
            refreshLayout.setRefreshing(false);
            viewModel.loadMerchants();
            MerchantSearchFragment currentFragment = pagerAdapter.getCurrentFragment();
            if(currentFragment != null) {
                currentFragment.onRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null)
            bannerView.startAutoScroll();

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
            // Indexed by tab position in the view model's list, which matches the adapter's order
            // because both were filled from the same list.
            TabItem item = viewModel.getTabs().get(tab.getPosition());
            if (item == null) return;
            UmengEventWrapper.onSwitchCategory(getActivity(), item);
            HashMap<String ,String> map = new HashMap<>();
            City city = AiQGApplication.getInstance().getCity();
            // An empty string is stored when the application has no city.
            map.put("city",city != null ? city.name : "");
            map.put("category", String.valueOf(item.getTitle()));
    }

    /**
     * Hides the strip for a null or empty list. Otherwise the height defaults to screen width
     * divided by 1.78, e.g. 1080 px gives (int) 606.74 = 606, and is replaced by DipUtil's scaled
     * height when the first banner reports a positive width and height.
     */
    public final void updateBanners(List<Banner> list) {
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        bannerView.setVisibility(View.VISIBLE);

        int screenWith = getActivity().getResources().getDisplayMetrics().widthPixels;
        int height = (int) (screenWith / 1.78f);
        int realWidth = list.get(0).getWidth();
        int realHeight = list.get(0).getHeight();
        if (realWidth > 0 && realHeight > 0) {
            height = DipUtil.getScaledHeight(getActivity(), realWidth, realHeight);
        }
        bannerView.getLayoutParams().height = height;
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
        bannerView.getLayoutParams().width = -1;

        bannerView.setData(list, 4000);

    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Keeps its own copy of the tab list, so changes to the caller's list do not reach the adapter
     * until setTabItems runs again.
     */
    public class TabLayoutAdapter extends FragmentPagerAdapter {

        public ArrayList<TabItem> tabItems = new ArrayList<>();
        public MerchantSearchFragment currentFragment;
        public TabLayoutAdapter(FragmentManager fm) {
            super(fm);
        }

        public MerchantSearchFragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public Fragment getItem(int position) {
            TabItem item = tabItems.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(item.getId()));
            bundle.putString("title", item.getTitle());
            bundle.putInt("category_id", item.getId());
            MerchantSearchFragment fragment = new MerchantSearchFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabItems != null ? tabItems.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return tabItems.get(position).getId();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return MainFragment.TabLayoutAdapter.positionOf(tabItems, object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            TabItem item = tabItems.get(position);
            String title = item.getTitle();
            if (title == null) {
                title = "";
            }
            return title;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if(getCurrentFragment() != object) {
                currentFragment = (MerchantSearchFragment)object;
            }
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Null or empty input leaves zero pages; the copy is made before notifyDataSetChanged so
         * the pager reads the new count.
         */
        public void setTabItems(ArrayList<TabItem> items) {
            tabItems.clear();
            if (items != null && !items.isEmpty()) {
                tabItems.addAll(items);
            }
            notifyDataSetChanged();
        }
    }
}

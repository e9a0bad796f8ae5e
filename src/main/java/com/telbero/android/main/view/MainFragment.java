/*
 * Builds the home screen: a city label, a search box, a coin entry, a scrollable strip of category
 * pages and a top notice banner. onCreate attaches to the activity-scoped MainViewModel and turns
 * each successful category load into TabItems for TabLayoutAdapter, whose pages are HomeFragments
 * keyed by tab id. onCreateView inflates the layout and binds views through initView, which also
 * starts the notice request and, in setupCity, the category request. It then registers for
 * EventBus NotifyEvents, which refresh the city label and categories. The notice banner cycles
 * through selectNotice, showNotice and dismissNotice, which share the notice fields and a JSON
 * list of shown ids kept in preferences under "notice".
 */
package com.telbero.android.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.vendor.RpcEngine;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.coin.obtain.view.GetCoinActivity;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.common.Resource;
import com.telbero.android.event.CheckoutEvent;
import com.telbero.android.event.ItemDescEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.main.model.TabItem;
import com.telbero.android.main.viewmodel.MainViewModel;
import com.telbero.android.merchant.view.MerchantSearchActivity;
import com.telbero.android.model.Category;
import com.telbero.android.model.City;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.NotificationTop;
import com.telbero.android.model.NotificationTopList;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.LocationSearchActivity;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.fragment.BaseFragment;
import com.telbero.android.ui.home.view.HomeFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MainFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    public TextView cityText;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View searchBox;
    public View coinEntry;
    /**
     * Created in initView. The category observer set up in onCreate writes into it, which works
     * because LiveData only delivers once the fragment is started, after the view exists.
     */
    public TabLayoutAdapter pagerAdapter;
    /**
     * Scoped to the host activity, so its tab items outlive this fragment's view, and setupCity
     * replays them into a new adapter.
     */
    public MainViewModel viewModel;

    //NOTICE
    public NotificationTopList notificationList;//公告列表
    /**
     * Server time from the notice response. selectNotice compares each notice's start and end
     * against it rather than against the device clock.
     */
    public long currentTime; //服务器时间
    /**
     * Read back from preferences on every selectNotice call, so an id added here only counts once
     * dismissNotice has saved the list.
     */
    public ArrayList<Integer> shownNoticeIds;//用于存储已经显示过的公告id
    public NotificationTop currentNotice;//需要显示的公告
    /**
     * Captured when a notice is displayed and recorded by dismissNotice. It starts at 0.
     */
    public int currentNoticeId;//需要显示的公告的id
    public RelativeLayout noticeLayout;//公告
    public TextView noticeTitle;
    public TextView noticeLink;

    public static Fragment newInstance() {
        MainFragment fragment  = new MainFragment();
        return fragment;
    }

    /**
     * Must run after onCreate has set viewModel, since setupCity at its end requests categories
     * through it. pagerAdapter is also assigned here before setupCity may call setTabs on it.
     */
    public final void initView(View view) {
        cityText = view.findViewById(R.id.tv_city);
        coinEntry = view.findViewById(R.id.entry_coin);
        tabLayout = view.findViewById(R.id.tab_layout_library);
        viewPager = view.findViewById(R.id.pager_main_home);
        searchBox = view.findViewById(R.id.ll_search);

        searchBox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                startActivity(new Intent(getActivity(), MerchantSearchActivity.class));
                Tracker.trackEvent("home_searchBox");
            }
        });

        // The child fragment manager ties the category pages to this fragment's lifecycle rather
        // than to the activity's.
        pagerAdapter = new TabLayoutAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Scrollable mode fits any number of category tabs. setupWithViewPager then takes tab
        // titles from getPageTitle and rebuilds the tabs on each notifyDataSetChanged.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        //公告
        bindNoticeViews(view);

        // setupCity needs cityText and coinEntry, which are bound above.
        setupCity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results arriving after the fragment has detached, are dropped.
        // Each handled request code becomes an EventBus post, so pages in the pager can react
        // without a direct reference.
        if (resultCode != Activity.RESULT_OK
                || getActivity() == null) {
            return;
        }

        switch (requestCode) {
            // Both item request codes forward the returned item and its list position, with -1
            // when no position came back. Each event is tagged with its code so subscribers can
            // tell the two apart.
            case 1254:
                Item item = data.getParcelableExtra("com.telbero.android.EXTRA_ITEM");
                int position = data.getIntExtra("com.telbero.android.EXTRA_POSITION", -1);
                ItemDescEvent event3 = new ItemDescEvent(item, position, 1254);
                EventBus.getDefault().post(event3);
                break;
            case 1255:
                Item itemLimit = data.getParcelableExtra("com.telbero.android.EXTRA_ITEM");
                int positionLimit = data.getIntExtra("com.telbero.android.EXTRA_POSITION", -1);
                ItemDescEvent eventLimit = new ItemDescEvent(itemLimit, positionLimit, 1255);
                EventBus.getDefault().post(eventLimit);
                break;
            case 23467:
                // A missing item_id posts a CheckoutEvent with 0.
                int itemId = data.getIntExtra("item_id", 0);
                CheckoutEvent event = new CheckoutEvent(itemId);
                EventBus.getDefault().post(event);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // With this fragment as owner, updates arrive only while it is started, after onCreateView
        // has created pagerAdapter, and the latest value is delivered again on restart.
        viewModel.getCategories().observe(this, new Observer<Resource<Category[]>>() {
            @Override
            public void onChanged(@Nullable Resource<Category[]> resource) {
                if (resource == null) {
                    return;
                }

                // LOADING and ERROR leave the current tabs in place; only SUCCESS with non-null
                // data replaces them.
                switch (resource.status) {
                    case LOADING:
                        break;

                    case SUCCESS:
                        Category[] data = resource.data;
                        if (data == null) {
                            return;
                        }
                        // Each Category becomes one TabItem keeping its id, name and weight in the
                        // server's order. An empty array clears all tabs, because setTabs empties
                        // the adapter first.
                        ArrayList<TabItem> tabStrings = new ArrayList<>();
                        for (Category category : data) {
                            TabItem tabItem = new TabItem();
                            tabItem.setId(category.id);
                            tabItem.setTitle(category.name);
                            tabItem.setWeight(category.weight);
                            tabStrings.add(tabItem);
                        }
                        viewModel.setTabItems(tabStrings);
                        // The adapter copies the list it is given, so later changes to the view
                        // model's list need another setTabs call.
                        pagerAdapter.setTabs(viewModel.getTabItems());
                        break;

                    case ERROR:
                        // An error only shows a toast.
                        ToastUtils.showDefaultToast(resource.message);
                        break;
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 恢复状态时移除旧的子Fragment
        if (savedInstanceState != null) {
            // When state is restored, the child FragmentManager brings back the old pages.
            // Removing all of them lets the new adapter build fresh HomeFragments instead of
            // reusing the restored ones.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                ft.remove(fragments.get(i));
            }
            ft.commit();
        }

        View view = inflater.inflate(R.layout.main_fragment_home, container, false);
        initView(view);

        // Registering after initView matters: the subscriber is sticky, so the last NotifyEvent is
        // delivered at registration and touches cityText and viewModel, which must already exist.
        // The isRegistered check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view keeps events away from views that no longer exist. The next
        // onCreateView registers again and receives the sticky event anew.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        // The three checks are independent. Each matching type triggers a fresh category request,
        // so the tabs follow login state and location.
        if (event.type == NotifyEvent.TYPE_USER_STATUS_CHANGED) {
            viewModel.requestCategories();
        }
        if (event.getEventType() == NotifyEvent.TYPE_CITY_CHANGED) {
            City city = LocateUtils.getSelectedCity();
            // The label is only replaced when the selected city has a name; otherwise the previous
            // text stays.
            if (city != null && !TextUtils.isEmpty(city.name)) {
                cityText.setText(city.name);
            }
            viewModel.requestCategories();
        }
        if (event.getEventType() == NotifyEvent.TYPE_SELECTED_AREA_CHANGED) {
            City city = LocateUtils.getSelectedArea();
            if (!TextUtils.isEmpty(city.name)) {
                cityText.setText(city.name);
            }
            viewModel.requestCategories();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions match indices in the view model's list because the adapter was filled from
        // it.
        TabItem tabItem = viewModel.getTabItems().get(tab.getPosition());
        if (tabItem == null) {
            return;
        }
        //友盟
        UmengEventWrapper.onSwitchCategory(getActivity(), tabItem);
        // The map is sent in its toString form, with an empty city when the application has none.
        HashMap<String, String> params = new HashMap<>();
        City city = AiQGApplication.getInstance().getCity();
        params.put("city", city != null ? city.name : "");
        params.put("category", String.valueOf(tabItem.getTitle()));
        Tracker.trackEventValue("fenlei", String.valueOf(params));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Pager adapter whose pages are HomeFragments built from TabItems. Together, getItemId and
     * getItemPosition let a new tab list keep, move or replace the existing pages.
     */
    public static class TabLayoutAdapter extends FragmentPagerAdapter {

        /**
         * Owned by the adapter: setTabs copies into it rather than keeping the caller's list.
         */
        public ArrayList<TabItem> tabItems;

        public TabLayoutAdapter(FragmentManager fm) {
            super(fm);
            tabItems = new ArrayList<>();
        }

        /**
         * Null or empty input leaves the adapter with no tabs.
         */
        public void setTabs(ArrayList<TabItem> dataList) {
            tabItems.clear();
            if (dataList != null && !dataList.isEmpty()) {
                tabItems.addAll(dataList);
            }
            // Pages are keyed by tab id: a page whose id is still listed keeps its place (or
            // moves with it), and a position whose id changed gets a fresh page.
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return tabItems.get(position).getId();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Called for each live page after notifyDataSetChanged. A result of POSITION_NONE
            // makes the pager destroy that page.
            return positionOf(tabItems, object);
        }

        /** Index of the tab that the page's "id" argument names, or POSITION_NONE when none is listed. */
        public static int positionOf(List<TabItem> tabItems, Object page) {
            Bundle args = ((Fragment) page).getArguments();
            String id = args != null ? args.getString("id") : null;
            // Compares as strings because getItem stored the id as a string. For example, with
            // tabs of ids 3 and 7, a page whose id is "7" gives 1, while a page with an id of 5 or
            // with no arguments gives POSITION_NONE.
            for (int i = 0; i < tabItems.size(); i++) {
                if (String.valueOf(tabItems.get(i).getId()).equals(id)) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for positions without a cached page, so these arguments stay fixed for
            // the page's lifetime; positionOf later relies on the id stored here.
            TabItem tabItem = tabItems.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(tabItem.getId()));
            bundle.putString("title", tabItem.getTitle());

            // A tab with id 0 gets only id and title, with no category arguments and no title-bar
            // flag.
            if (tabItem.getId() != 0) {
                bundle.putString("category_id", String.valueOf(tabItem.getId()));
                bundle.putInt("category_id", tabItem.getId());
                bundle.putBoolean("extra.showTitleBar", false);
            }

            HomeFragment fragment = new HomeFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabItems != null ? tabItems.size() : 0;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String title = tabItems.get(position).getTitle();
            // TabLayout shows an empty label rather than null.
            return title == null ? "" : title;
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public final void setupCity() {
        // Falls back to the city_switch string when no branch below finds a usable city name.
        String cityString = getString(R.string.city_switch);

        //分情况：未取到城市/定位城市=选中城市/定位城市!=选中城市
        if (LocateUtils.getSelectedCity() == null
                || LocateUtils.getLocatedCity() == null) {
            // Unless both a selected and a located city exist, the current city's name is shown.
            City city = LocateUtils.getCurrentCity();
            if (city != null && !TextUtils.isEmpty(city.getName())) {
                cityString = city.getName();
            }
        } else {
            if (LocateUtils.getLocatedCity().getAmapCityCode() != LocateUtils.getSelectedCity().getAmapCityCode()) { //定位城市和选中城市不同：使用选中城市显示
                City city = LocateUtils.getSelectedCity();
                if (city != null && !TextUtils.isEmpty(city.getName())) {
                    cityString = city.getName();
                }
            } else { //定位城市和选中城市一样：使用当前城市显示
                City city = LocateUtils.getCurrentCity();
                if (city != null && !TextUtils.isEmpty(city.getName())) {
                    cityString = city.getName();
                }
            }
        }

        cityText.setText(cityString);
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速搜索地址：
                Intent intent = new Intent(getActivity(), LocationSearchActivity.class);
                // Started from the activity, so the result with code 1311 reaches the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 1311);
                Tracker.trackEventValue("c_detail_adr", "");
            }
        });

        coinEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coin screen opens only for a logged-in user with a live activity; the check
                // itself may open the login screen.
                if (!checkLogin() || getActivity() == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), GetCoinActivity.class);
                getActivity().startActivity(intent);

                UmengEventWrapper.onCoinGoto(getActivity());
            }
        });

        //获取分类
        viewModel.requestCategories();

        // Tabs the view model already holds are shown right away, for example after the view is
        // recreated, while the request above refreshes them through the observer.
        ArrayList<TabItem> tabStrings = viewModel.getTabItems();
        if (tabStrings != null && !tabStrings.isEmpty()) {
            pagerAdapter.setTabs(tabStrings);
        }
    }

    /**
     * Returns true only when an attached, non-finishing activity has a logged-in user. In the
     * no-user case it also opens the one-key login screen through JumpService before returning
     * false.
     */
    public final boolean checkLogin() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        // A true result here also ends the check with false, without the login launch below.
        if (User.isBindAndNotLogin(getActivity(), true)) {
            return false;
        }
        if (User.getLoggedInUser() == null) {
            Intent intent2 = new Intent(getActivity(), OnekeyLoginActivity.class);
            JumpService.startWithLogin(intent2, true, 1000);
            return false;
        }
        return true;
    }
    //==================================NOTICE==============================================

    public final void selectNotice() {
        //1、读缓存
        String noticeString = PreferenceUtils.getString("notice", null);
        // Gson returns null for a missing preference, which sends control to the else branch.
        shownNoticeIds = new Gson().fromJson(noticeString, new TypeToken<List<Integer>>() {
        }.getType());
        //2、比对id，确定显示哪个
        if (shownNoticeIds != null) {
            // Walks the notices in server order and stops at the first one whose id is not cached
            // and whose start is before and end after currentTime, leaving noticeShown false. If a
            // non-empty list has no match, noticeShown ends true and currentNotice keeps its
            // earlier value. Example: with cache [4] and notices 4 then 9, where 9 is in its
            // window, 4 is skipped and 9 is chosen.
            for (int i = 0; i < notificationList.getNotificationTops().size(); i++) {
                noticeShown = false;
                for (int j = 0; j < shownNoticeIds.size(); j++) {
                    if (notificationList.getNotificationTops().get(i).getId() == shownNoticeIds.get(j)) {
                        noticeShown = true;
                    }
                }
                if (!noticeShown
                        && notificationList.getNotificationTops().get(i).getStartTime() < currentTime
                        && notificationList.getNotificationTops().get(i).getEndTime() > currentTime) {//验证时效
                    currentNotice = notificationList.getNotificationTops().get(i);//确定notice
                    return;
                }
                noticeShown = true;
            }
        } else {//无缓存时创建，且默认显示第一条公告
            // Without a cache, the first notice is taken with no id or time check, and noticeShown
            // keeps its previous value, which is false on first use. An empty notice list throws
            // here, and the catch in loadNotices absorbs it.
            shownNoticeIds = new ArrayList<>();
            currentNotice = notificationList.getNotificationTops().get(0);
        }

    }

    /**
     * 选出并显示公告
     */
    public final void showNotice() {
        selectNotice();
        //显示曝光
        if (!noticeShown && currentNotice != null) {
            // Remembered so dismissNotice can record which notice was closed.
            currentNoticeId = currentNotice.getId();
            noticeLayout.setVisibility(View.VISIBLE);
            noticeTitle.setText(currentNotice.getTitle());
            // The link is hidden for notices without a URL, so only the close area can dismiss
            // them.
            if (TextUtils.isEmpty(currentNotice.getUrl())) {
                noticeLink.setVisibility(View.GONE);
            } else {
                noticeLink.setVisibility(View.VISIBLE);
            }
            AnimationSet animationSet = new AnimationSet(true);
            // Scales the height from 0 to full over 500 ms. With no pivot given, it grows from the
            // top edge, and fill-after keeps the final frame.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.f, 1.0f, 0.f, 1.0f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);
            noticeLayout.startAnimation(animationSet);
            // These listeners read currentNotice at click time. After dismissNotice brings up the
            // next notice, they act on it without being set again.
            noticeClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissNotice();
                }
            });
            noticeLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpService.openUrlFromApp(currentNotice.getUrl());
                    UmengEventWrapper.onNotifyDetail(getActivity());
                    dismissNotice();
                }
            });
        }

    }

    /**
     * 关闭notice，关闭后1秒显示下一条公告
     */
    public final void dismissNotice() {
        // Saved before the delayed selectNotice, which reads the list back from preferences;
        // otherwise the same notice would be chosen again.
        shownNoticeIds.add(currentNoticeId);
        //展示完成之后，将已显示的公告id列表转化为json存入sp中
        PreferenceUtils.putString2("notice", new Gson().toJson(shownNoticeIds));
        //隐藏动画
        AnimationSet animationSet = new AnimationSet(true);
        // Collapses the height from full to 0. The listener below then sets the layout to GONE so
        // it no longer takes up space.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.f, 1.0f, 1.0f, 0.0f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                noticeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        noticeLayout.startAnimation(animationSet);
        //延迟1秒显示
        RpcEngine.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure during selection is printed, and the flag check below then works
                    // from whatever state it left.
                    selectNotice();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (!noticeShown && currentNotice != null) {
                    currentNoticeId = currentNotice.getId();
                    noticeTitle.setText(currentNotice.getTitle());
                    //显示曝光
                    noticeLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(currentNotice.getUrl())) {
                        noticeLink.setVisibility(View.GONE);
                    } else {
                        noticeLink.setVisibility(View.VISIBLE);
                    }
                    AnimationSet animationSet = new AnimationSet(true);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.f, 1.0f);
                    scaleAnimation.setDuration(500);
                    scaleAnimation.setFillAfter(true);
                    animationSet.addAnimation(scaleAnimation);
                    noticeLayout.startAnimation(animationSet);
                }

            }
        }, 1000);
        // The close is reported even when no next notice follows.
        UmengEventWrapper.onNotifyClose(getActivity());
    }


    /**
     * Identifies the request with the logged-in user, falling back to the auto-login user. With
     * neither, user_id is left out.
     */
    public void loadNotices() {
        HashMap<String, String> params = new HashMap<>();
        User user = User.getLoggedInUser();
        if (user == null) {
            user = User.getAutoLoginUser();
        }
        if (user != null) {
            params.put("user_id", String.valueOf(user.id));
        }
        ApiManager.get2("api/notification/top", params, new ApiResultListener<NotificationTopList>() {
                    @Override
                    public void onResult(Envelope<NotificationTopList> envelope) {
                        try {
                            // Failed or empty responses leave the banner hidden. Anything thrown
                            // while selecting or showing a notice is swallowed by the empty catch.
                            if (envelope.isSuccess() && envelope.data != null) {
                                // Server time is stored before showNotice so that the time-window
                                // check in selectNotice uses it.
                                currentTime = envelope.serverTime;
                                notificationList = envelope.data;
                                showNotice();
                            }
                        } catch (Throwable t) {
                        }
                    }
                },
                NotificationTopList.class);
    }

    /**
     * Close area of the banner; showNotice attaches the dismiss listener to it.
     */
    public RelativeLayout noticeClickLayout;

    /**
     * True when the last selectNotice found nothing new to show. Both showNotice and the delayed
     * run in dismissNotice skip display while it is set.
     */
    public boolean noticeShown;

    /**
     * Starts the notice request once the banner views are bound, so the response can fill them in.
     */
    public final void bindNoticeViews(View view) {
        noticeLayout = view.findViewById(R.id.fl_notice);
        noticeTitle = view.findViewById(R.id.tv_notice_title);
        noticeLink = view.findViewById(R.id.tv_notice_link);
        noticeClickLayout = view.findViewById(R.id.fl_anim_notice);
        loadNotices();
    }
}

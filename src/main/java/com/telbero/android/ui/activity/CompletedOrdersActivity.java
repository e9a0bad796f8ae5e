/*
 * Shows the user's orders as a tab strip over a swipeable pager, with a category panel that drops
 * down from the toolbar title. onCreate binds the views, observes the view model's order-tab
 * resource and then requests it. The first successful result builds the category grid and the
 * pager with its tab titles. Picking a category stores its key in the pager adapter and view
 * model, sets isstatus, reloads the tabs and posts a refresh event, so the next result only
 * rewrites tab titles with new badge counts. The activity stays registered on the default EventBus
 * from onCreate until onDestroy.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import com.telbero.android.AiQGLifecycleHandler;
import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.ui.adapter.CompletedOrdersPagerAdapter;
import com.telbero.android.ui.adapter.OrderTypeAdapter;
import com.telbero.android.ui.model.OrderTabsModel;
import com.telbero.android.ui.model.OrderTabsModel.Category;
import com.telbero.android.ui.model.OrderTabsModel.TabItem;
import com.telbero.android.ui.viewmodel.OrderViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.widget.SimpleToolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompletedOrdersActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Page indexes a caller can pass in the START_PAGE extra to open the pager on a given tab.
     */
    public static final int PAGE_TO_COMMENT = 2;
    public static final int PAGE_REDEEM = 1;
    public static final String START_PAGE = "start_page";
    @BindView(R.id.toolbar)
    public SimpleToolbar mToolbar;

    @BindView(R.id.tb_strip)
    public TabLayout tbStrip;
    @BindView(R.id.pager)
    public ViewPager mPager;
    @BindView(R.id.order_type_layout)
    public View mOrderTypeLayout;

    @BindView(R.id.order_view_list)
    public GridView ordertypeView;

    public CompletedOrdersPagerAdapter mPagerAdapter;
    public OrderViewModel mOrderViewModel;
    /**
     * Last successful tab result, replaced on every SUCCESS.
     */
    public OrderTabsModel orderTabsList;
    /**
     * False until a category is picked; while true, a reload only refreshes tab badges and leaves
     * the pager and grid as they are.
     */
    public boolean isstatus = false;
    /**
     * Fallback tab titles, filled in onCreate and used when the loaded result carries no tab
     * items.
     */
    public ArrayList<String> tabTextList = new ArrayList<>();
    public OrderTypeAdapter ordertypeAdapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyEvent(NotifyEvent event) {
        event.getEventType();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // In the foreground the activity just closes; otherwise HomeActivity is started with
        // FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities above an existing HomeActivity in
        // the task, so back lands on the home screen.
        if (AiQGLifecycleHandler.isApplicationInForeground()) {
            this.finish();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // Views must be bound here, before the observer, toolbar and tab code below touch them.
        ButterKnife.bind(this);

        mOrderViewModel = ViewModelProviders.of(this).get(OrderViewModel.class);

        // LiveData delivers only while the activity is at least started, so the fallback titles
        // and toolbar set up below are ready before the first result reaches this observer.
        mOrderViewModel.getOrderTabs().observe(this, new Observer<Resource<OrderTabsModel>>() {
            @Override
            public void onChanged(@Nullable Resource<OrderTabsModel> resource) {
                if (resource == null) {
                    return;
                }

                // Null resources and statuses other than SUCCESS and ERROR change nothing.
                switch (resource.status) {
                    case SUCCESS:
                        orderTabsList = resource.data;
                        mOrderViewModel.onTabsLoaded(orderTabsList);
                        // The first result builds the grid and pager; after a category pick the
                        // tabs already exist, so only their titles are rewritten.
                        if (isstatus) {
                            setOrderStatusTabBadge(orderTabsList.getTabList());
                        } else {
                            setOrderTypeData(orderTabsList.getCategoryList());
                            setOrderStatusTabList(orderTabsList.getTabList());
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.getMessage());
                        break;
                    default:
                        break;
                }
            }
        });

        tabTextList.add("全部");
        tabTextList.add("待使用");
        tabTextList.add("待评价");
        tabTextList.add("退款单");
        // 注册EventBus
        EventBus.getDefault().register(this);
        mToolbar.setInnerText(R.string.title_order_list);
        setOrderCategoryFilter("");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // load order data
        mOrderViewModel.loadOrderTabs();
    }


    /**
     * Rewrites tab titles in place, item i going to tab i; items beyond the strip's tabs are
     * skipped because getTabAt returns null for them.
     */
    private void setOrderStatusTabBadge(ArrayList<OrderTabsModel.TabItem> tabItems) {
        if (tabItems == null || tabItems.isEmpty()) {
            return;
        }
        final int tabCount = tabItems.size();
        for (int i = 0; i < tabCount; i++) {
            // init item
            TabItem tabItem = tabItems.get(i);
            Tab tab = tbStrip.getTabAt(i);
            if (tabItem == null || tab == null) {
                continue;
            }
            // Tabs 0 and 3, and any item whose badge is 0, show bare text; others append the
            // count, so tab 1 with text T and badge 3 reads T(3).
            if (i == 0 || tabItem.getBadge() == 0||i==3) {
                tab.setText(String.format("%s", tabItem.getText()));
            } else {
                tab.setText(String.format("%s(%s)", tabItem.getText(), tabItem.getBadge()));
            }
        }

    }

    /**
     * Builds the pager for the loaded tabs and opens it on the START_PAGE extra, or on page 0 when
     * the extra is absent.
     */
    private void setOrderStatusTabList(ArrayList<TabItem> tabItems) {
        // setup viewpager

        Intent intent = getIntent();
        int startPageIndex = intent.getIntExtra(START_PAGE, 0);
        mPagerAdapter = new CompletedOrdersPagerAdapter(this, getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching between tabs
        // does not recreate their pages.
        mPager.setOffscreenPageLimit(4);
        mPager.setCurrentItem(startPageIndex);

        // setupWithViewPager creates the tabs from the adapter, so titles can only be set after
        // this call.
        tbStrip.setupWithViewPager(mPager);
        mPagerAdapter.setTabItems(tabItems);
        // no tab items: use the default titles
        if (null == tabItems || tabItems.isEmpty()) {
            final int tabCount = tabTextList.size();
            for (int i = 0; i < tabCount; i++) {
                tbStrip.getTabAt(i).setText(tabTextList.get(i));
            }
        } else {
            // init items
            final int tabCount = tabItems.size();
            for (int i = 0; i < tabCount; i++) {
                // init item
                TabItem tabItem = tabItems.get(i);
                Tab tab = tbStrip.getTabAt(i);
                if (tabItem == null || tab == null) {
                    continue;
                }
                if (i == 0||tabItem.getBadge() == 0||i==3) {
                    tab.setText(String.format("%s", tabItem.getText()));
                } else {
                    tab.setText(String.format("%s(%s)", tabItem.getText(), tabItem.getBadge()));
                }
            }
        }
        // change position
        tbStrip.getTabAt(startPageIndex).select();
    }


    @Override
    public void onTabSelected(Tab tab) {

    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    @Override
    public void onTabReselected(Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts with the category panel hidden and a down arrow on the toolbar title; tapping the
     * title toggles the panel, and tapping the panel itself hides it.
     */
    public void setOrderCategoryFilter(String categoryKey) {
        mOrderTypeLayout.setVisibility(View.GONE);
        mToolbar.getInnerTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_bg, 0);
        mToolbar.getInnerTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderTypeLayout.getVisibility() == View.VISIBLE) {
                    mOrderTypeLayout.setVisibility(View.GONE);
                } else {
                    mOrderTypeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mOrderTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderTypeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setOrderTypeData(final ArrayList<Category> categories) {
        int count = categories.size();
        // At most four columns: six categories give four columns over two rows, two categories
        // give two columns.
        count = Math.min(4, count);
        ordertypeView.setNumColumns(count);
        ordertypeAdapter = new OrderTypeAdapter(this, categories);
        ordertypeView.setAdapter(ordertypeAdapter);
        ordertypeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Any Throwable in these steps is printed and swallowed, so the steps already done
                // stay applied.
                try {
                    // arg2 is the clicked position, which indexes both the adapter and categories.
                    ordertypeAdapter.setSecleText(arg2);
                    ordertypeAdapter.notifyDataSetChanged();
                    mOrderTypeLayout.setVisibility(View.GONE);
                    mPagerAdapter.setOrderType(categories.get(arg2).getKey());
                    mOrderViewModel.setOrderType(categories.get(arg2).getKey());
                    // Set before the reload so its result only updates badges instead of
                    // rebuilding the pager.
                    isstatus = true;
                    mOrderViewModel.loadOrderTabs();
                    HashMap<String, Object> paran = new HashMap<>();
                    paran.put("orderType", categories.get(arg2).getKey());
                    // Subscribers receive the chosen key under orderType together with the refresh
                    // action.
                    NotifyEvent event = new NotifyEvent(NotifyEvent.ACTION_ORDER_REFRESH_LIST, paran);
                    EventBus.getDefault().post(event);

                } catch (Throwable e) {

                    e.printStackTrace();

                }

            }
        });
    }
}

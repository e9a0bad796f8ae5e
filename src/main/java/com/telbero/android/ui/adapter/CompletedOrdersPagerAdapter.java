/*
 * Supplies one OrdersCompletedFragment per tab item, passing the tab's key as the "status"
 * argument and the current orderType as the "orderType" argument, both as strings. Tab titles show
 * the item's text, with its badge count in parentheses except at positions 0 and 3.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telbero.android.ui.fragment.OrdersCompletedFragment;
import com.telbero.android.ui.model.OrderTabsModel;

import java.util.ArrayList;

public class CompletedOrdersPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<OrderTabsModel.TabItem> tabItems = new ArrayList<>();
    public int orderType = 0;

    public CompletedOrdersPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public void setTabItems(ArrayList<OrderTabsModel.TabItem> tabItems) {
        // Replaces the list rather than appending to it; a null or empty argument leaves zero
        // pages before notifyDataSetChanged runs.
        this.tabItems.clear();

        if (null != tabItems && !tabItems.isEmpty()) {
            this.tabItems.addAll(tabItems);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // orderType is read when each fragment is built here, so a later setOrderType call is not
        // seen by fragments that already exist.
        Fragment fragment = new OrdersCompletedFragment();
        Bundle args = new Bundle();
        args.putString("status", String.valueOf(tabItems.get(position).getKey()));
        args.putString("orderType", String.valueOf(orderType));
        fragment.setArguments(args);
        return fragment;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    public int getCount() {
        return tabItems == null ? 0 : tabItems.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String tabItemTxt = tabItems.get(position).getText();
        int tabItemBatch = tabItems.get(position).getBadge();
        String title = "";
        if (position == 0 || position == 3) {
            // For example, text "All" at position 0 gives "All", while at position 1 with badge 5
            // it gives "All(5)"; a null text gives an empty title.
            title = tabItemTxt != null ? String.format("%s", tabItemTxt) : "";
        } else {
            title = tabItemTxt != null ? String.format("%s(%s)", tabItemTxt, tabItemBatch) : "";
        }
        return title;
    }
}

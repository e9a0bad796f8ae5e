/*
 * Supplies the route-mode tabs of a ViewPager. Each tab passed to the constructor becomes a page,
 * in the given order. The page's fragment is built by reflection from the tab's class, and its
 * title is read from the tab's string resource.
 */
package com.welnelin.map.adapter;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welnelin.map.R;
import com.welnelin.map.view.BusRouteDetailFragment;
import com.welnelin.map.view.DriveRouteDetailFragment;
import com.welnelin.map.view.WalkRouteDetailFragment;

/**
 * 路线tab
 */

public class MapPagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final TabItem tabs[];

    public MapPagerAdapter(FragmentManager fm, Context context, TabItem... tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    /**
     * The class needs a public no-arg constructor; reflection failures are rethrown unchecked with
     * the class name.
     */
    public final Fragment createFragment(Class<? extends Fragment> fragmentClass) {
        try {
            return fragmentClass.newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new RuntimeException("fragment must have public no-arg constructor: " + fragmentClass.getName(), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("fragment must have public no-arg constructor: " + fragmentClass.getName(), e);
        }
    }

    @Override
    public Fragment getItem(int i) {
        // Each call creates a new fragment instance.
        return createFragment(tabs[i].fragmentClass);
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tabs[position].titleResId);
    }

    /**
     * Pairs each route mode's fragment class with its title string; the page order comes from the
     * constructor arguments, not from enum order.
     */
    public enum TabItem {
        WALK(WalkRouteDetailFragment.class,R.string.map_tab_walk),
        BUS(BusRouteDetailFragment.class,R.string.map_tab_bus),
        DRIVE(DriveRouteDetailFragment.class,R.string.map_tab_drive);

        public final Class<? extends Fragment> fragmentClass;
        public final int titleResId;

        TabItem(Class<? extends Fragment> fragmentClass,@StringRes int titleResId) {

            this.fragmentClass = fragmentClass;
            this.titleResId = titleResId;
        }
    }
}

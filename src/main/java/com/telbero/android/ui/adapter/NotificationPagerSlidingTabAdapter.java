/*
 * Builds two notification list fragments, one from the system notices with type 1 and one from the
 * user notices with type 2, and serves them as pager pages.
 */
package com.telbero.android.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telbero.android.model.NotificationAll;
import com.telbero.android.ui.fragment.NotificationListFragment;

import java.util.ArrayList;
import java.util.List;

public class NotificationPagerSlidingTabAdapter extends FragmentPagerAdapter {

    public NotificationListFragment systemFragment;
    public NotificationListFragment userFragment;
    public List<Fragment> fragments;

    public NotificationPagerSlidingTabAdapter(FragmentManager fragmentManager, NotificationAll notificationAll){
        super(fragmentManager);

        systemFragment = NotificationListFragment.newInstance(1, notificationAll.systemNoticeList);
        userFragment = NotificationListFragment.newInstance(2, notificationAll.userNoticeList);

        // Page order is user first and system second, so page 0 shows user notices even though the
        // system fragment is created first.
        this.fragments = new ArrayList<Fragment>(2);
        fragments.add(userFragment);
        fragments.add(systemFragment);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

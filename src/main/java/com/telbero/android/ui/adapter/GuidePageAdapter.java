/*
 * Serves a caller-supplied list of fragments to a FragmentPagerAdapter by index. The page count is
 * the list size, and the list is read live on each call.
 */
package com.telbero.android.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GuidePageAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public GuidePageAdapter(FragmentManager fm, List<Fragment> fragList) {
        super(fm);
        this.fragments = fragList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}

/*
 * Provides a two-page pager of comment list fragments for one branch and item, which differ only
 * in the boolean passed to newInstance. getItem and instantiateItem index the two fragments by
 * position modulo 2. instantiateItem replaces the stored references with whichever fragment the
 * FragmentManager actually attaches. updateFragments then pushes a sort order to the fragments
 * currently held.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telbero.android.ui.fragment.CommentListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价页标签的adapter，使用FragmentPagerAdapter加载评价列表fragment
 */
public class CommentListPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list and the two named references point at the same two fragments; instantiateItem keeps
     * them in step.
     */
    public List<CommentListFragment> fragments;
    public CommentListFragment firstFragment;
    public CommentListFragment secondFragment;

    public CommentListPagerAdapter(Context context, FragmentManager fm, int branchID, int itemID) {
        super(fm);
        firstFragment = CommentListFragment.newInstance(branchID, itemID, true);
        secondFragment = CommentListFragment.newInstance(branchID, itemID, false);
        fragments = new ArrayList<>(2);
        fragments.add(firstFragment);
        fragments.add(secondFragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position % 2);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored by the FragmentManager instead of one
        // built in the constructor, so the references switch to it and sort updates reach the
        // pages on screen.
        CommentListFragment fragment = (CommentListFragment) super.instantiateItem(container, position);
        fragments.set(position % 2, fragment);
        if (position % 2 == 0)
            firstFragment = fragment;
        else
            secondFragment = fragment;
        return fragment;
    }

    /**
     * Applies the given order to both pages, skipping any null reference.
     */
    public void updateFragments(int order) {
        if (firstFragment != null)
            firstFragment.setSortOrder(order);
        if (secondFragment != null)
            secondFragment.setSortOrder(order);
    }
}

/*
 * Pager adapter that builds one HomeFragment per Category up front and supplies category names and
 * icon URLs as tab titles and icons. fragments and categories stay aligned by index, because a
 * category whose fragment setup throws is removed from the list passed in. Counts, titles and
 * fragments therefore always refer to the same entries.
 */
package com.telbero.android.ui.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telbero.android.base.LogUtils;
import com.telbero.android.model.Category;
import com.telbero.android.ui.home.view.HomeFragment;
import com.telbero.android.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class HomeTitleAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    public List<Fragment> fragments;
    public List<Category> categories;


    public HomeTitleAdapter(FragmentManager fm, List<Category> categories) {
        super(fm);
        this.categories = categories;
        fragments = new ArrayList<>();
        if (categories != null) {
            int length = categories.size();
            for (int posi = 0; posi < length; posi++) {
                LogUtils.logDebug("posi = " + posi);
                Category category = categories.get(posi);
                Bundle bundle;
                try {
                    // Non-zero ids get arguments that hide the fragment's title bar and carry the
                    // category id; id 0 gets a fragment without arguments.
                    if (category.id != 0) {
                        HomeFragment homeFragment = new HomeFragment();
                        bundle = new Bundle();
                        bundle.putBoolean("extra.showTitleBar", false);
                        bundle.putInt("category_id", category.id);
                        homeFragment.setArguments(bundle);
                        fragments.add(homeFragment);
                    } else {
                        HomeFragment homeFragment = new HomeFragment();
                        fragments.add(homeFragment);
                    }
                } catch (Exception e) {
                    // 防止崩溃
                    LogUtils.logError(e.getMessage());
                    // The failing category is removed from the caller's own list before its
                    // fragment is added, since the add is the last step. Decrementing posi retries
                    // the same index, which now holds the next category. Example: with 3
                    // categories and a failure at index 1, the old third category is processed as
                    // index 1.
                    categories.remove(posi);
                    length = categories.size();
                    // 移除后同一位置换成下一个分类
                    posi--;
                }
            }
        }
    }

    @Override
    public String getPageIconUrl(int position) {
        String iconUrl = categories.get(position).iconUrl;
        // Empty or null URLs become null.
        return (TextUtils.isEmpty(iconUrl)) ? null : iconUrl;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // Any Throwable from the superclass is printed and swallowed, so the pager keeps
            // running.
            super.finishUpdate(container);
        } catch (Throwable e) {
            e.printStackTrace();
            System.out.println("Catch the " +
                    "NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getCount() {
        // Null categories give zero pages; getItem reads fragments, which has the same length once
        // construction ends.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }
}

/*
 * Supplies a pager with three fragments built once in the constructor, returned by index in the
 * order main, merchant search, profile.
 */
package com.telbero.android.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telbero.android.main.view.MainFragment;
import com.telbero.android.ui.fragment.SearchGoodMerchantFragment;
import com.telbero.android.user.view.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Filled in the constructor so that positions 0, 1 and 2 map to the three fragments; getCount
     * always reports 3 to match.
     */
    public List<Fragment> fragments = new ArrayList<>(3);

    public interface OnCheckChanged {
        void onCheckedChanged(boolean isChecked);
    }

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(MainFragment.newInstance());
        fragments.add(SearchGoodMerchantFragment.newInstance());
        fragments.add(ProfileFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}

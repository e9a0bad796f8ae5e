/*
 * Gives a pager two coupon fragments, discount and redeem: the current lists when type is
 * "coupon", and the history lists for any other value. Both fragments are created once in the
 * constructor and returned by index.
 */
package com.telbero.android.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telbero.android.ui.fragment.CouponFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponPagerAdapter extends FragmentPagerAdapter {


    public List<Fragment> fragments=new ArrayList<Fragment>(2);

    public CouponPagerAdapter(FragmentManager fm, String type) {
        super(fm);
        if(type.equals("coupon")) {
            fragments.add(CouponFragment.newInstance("coupon_discount"));
            fragments.add(CouponFragment.newInstance("coupon_redeem"));
        }else {
            fragments.add(CouponFragment.newInstance("history_discount"));
            fragments.add(CouponFragment.newInstance("history_redeem"));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The index wraps at 2, so position 3 returns the redeem fragment.
        return fragments.get(position % 2);
    }

    @Override
    public int getCount() {
        return 2;
    }
}

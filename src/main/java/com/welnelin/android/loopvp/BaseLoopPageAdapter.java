/*
 * Supplies a ViewPager with pages counted from items, where each page's View serves as its own key
 * object, so destroyItem removes that same View from the container.
 */
package com.welnelin.android.loopvp;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BaseLoopPageAdapter<T>extends PagerAdapter{
    public ArrayList<T> items;
    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null?0:items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

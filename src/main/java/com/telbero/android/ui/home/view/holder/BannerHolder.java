/*
 * Shows a list of items as a swipeable, auto-scrolling carousel with a current/total counter. The
 * holder owns a FixedAutoScrollViewPager and its nested TestAdapter. setData2 gives the list to
 * the adapter in loop mode, which makes the pager count effectively unbounded and maps each page
 * back to an item by modulo. Page changes go through wrapPosition to update the counter and the
 * extra indicator view. The holder's data and the adapter's items are the same list object, so
 * replaceItem edits an item in place and then asks the adapter to rebuild its pages.
 */
package com.telbero.android.ui.home.view.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbero.android.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.model.Item;
import com.telbero.android.ui.home.widget.FixedAutoScrollViewPager;
import com.telbero.android.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 首页顶部自定义banner
 */
@Deprecated
public class BannerHolder extends MultiTypeHolder<ArrayList<Item>> {

    public FixedAutoScrollViewPager viewPager;
    public TextView indexText;
    public View indicatorView;
    public TestAdapter adapter;
    /**
     * These values are shared by all instances and are computed only on the first construction,
     * while they are still zero.
     */
    public static int largePadding;
    public static int smallPadding;
    /**
     * The activity is held weakly here, but the adapter receives the referenced activity itself at
     * construction time.
     */
    public WeakReference<Activity> activityRef;
    public Fragment fragment;

    public BannerHolder(Activity activity, Fragment fragment, View itemView) {
        super(itemView);
        activityRef = new WeakReference<>(activity);
        this.fragment = fragment;
        if (smallPadding <= 0) {
            smallPadding = DensityUtil.dip2px(itemView.getContext(), 12);
        }
        if (largePadding <= 0) {
            largePadding = DensityUtil.dip2px(itemView.getContext(), 15);
        }

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dip2px(itemView.getContext(), 10);

        indexText = (TextView) itemView.findViewById(R.id.text_index);
        indicatorView = itemView.findViewById(R.id.icon_index);

        viewPager = (FixedAutoScrollViewPager) itemView.findViewById(R.id.vp_banner_slide);
        adapter = new TestAdapter(viewPager, activityRef.get(),fragment);
        viewPager.setAdapter(adapter);
        viewPager.setClipToPadding(false);
        // The right padding leaves room beside each page so that the next page shows at the edge;
        // for example, a 1080px screen at density 3 gives 1080 - 945 = 135px.
        viewPager.setPadding(0, 0, itemView.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(itemView.getContext(), 315), 0);
        viewPager.setPageMargin(10);
        // Keeps up to three pages on each side alive, so pages near the current one are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // In loop mode pager positions can be very large, so they are first wrapped to an
                // item index; for example, position 10003 with 4 items gives index 3.
                updateIndicator(adapter.wrapPosition(position));
                // The extra indicator is shown only while the last item is selected.
                if (adapter.wrapPosition(position) == getItems().size() - 1) {
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final ArrayList<Item> getItems() {
        return data;
    }

    public final void updateIndicator(int position) {
        // Shows a one-based counter; for example, index 0 of 5 items reads 1/5.
        String indicator = String.format(Locale.getDefault(), "%d/%d", position + 1, getItems().size());
        indexText.setText(indicator);
    }

    @Override
    public void setData2(ArrayList<Item> list) {
        super.setData2(list);
        // A null list returns before the adapter is touched, so the pager keeps its previous
        // items.
        if (list == null) {
            return;
        }

        // Auto-scroll is stopped before the adapter is reset. setItems then jumps to the centered
        // start position, which shows the first item, and restarts auto-scroll with a 3000
        // interval, so the counter is reset to the first item.
        viewPager.stopAutoScroll();
        adapter.setItems(data, true, 3000);
        updateIndicator(0);

        if (list.size() == 1) {
            // With one item the page is centered: this value is the screen width minus 300dp,
            // split between both sides with 15dp less on the left. For example, 1080px at density
            // 3 leaves 180px, giving 45px of padding on the left and 90px on the right.
            int screenWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(itemView.getContext(), 300);
            viewPager.setPadding(screenWidth / 2 - DensityUtil.dip2px(itemView.getContext(), 15), 0, screenWidth / 2, 0);
            indexText.setVisibility(View.GONE);
            indicatorView.setVisibility(View.GONE);
        } else {
            // With several items the edge padding set in the constructor comes back and both
            // indicators are shown.
            viewPager.setPadding(0, 0, itemView.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(itemView.getContext(), 315), 0);
            indexText.setVisibility(View.VISIBLE);
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    public void replaceItem(int position, Item item) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= data.size()) {
            return;
        }
        // The existing item is updated in place, and the adapter shares this list, so it sees the
        // change.
        data.get(position).updateWith(item);
        try {
            // Because getItemPosition returns POSITION_NONE, this call makes the pager recreate
            // every visible page with the updated data.
            adapter.notifyDataSetChanged();
        } catch (Throwable e) {
        }
    }

    /**
     * Pager adapter that either loops over the items without end or shows each item once. In loop
     * mode each page is created fresh and torn down on destroy; otherwise one ProductHolder per
     * item is cached in holders and reused.
     */
    public static class TestAdapter extends PagerAdapter {

        public List<Item> items;
        public WeakReference<FixedAutoScrollViewPager> pagerRef;
        public boolean loop = false;
        public ProductHolder[] holders;
        public LayoutInflater inflater;
        public Activity activity;
        public Fragment fragment;


        public TestAdapter(FixedAutoScrollViewPager pager, Activity activity, Fragment fragment) {
            inflater = LayoutInflater.from(pager.getContext());
            this.pagerRef = new WeakReference<>(pager);
            this.activity = activity;
            this.fragment = fragment;
        }

        /**
         * Replaces the list and drops every cached holder by allocating a new array sized to the
         * list. It then refreshes the pager and, in loop mode, jumps to the start position. The
         * list must not be null, since its size is read directly.
         */
        public void setItems(@NonNull List<Item> items, boolean loop, int autoScrollTime) {
            this.items = items;
            this.loop = loop;

            // 初始化holder
            holders = new ProductHolder[this.items.size()];

            try {
                notifyDataSetChanged();
            } catch (Throwable e) {

            }

            centerAndScroll(autoScrollTime);
        }

        public int wrapPosition(int position) {
            // In loop mode the position is reduced modulo the item count, using 1 as the divisor
            // when the list is null or empty so it never divides by zero; otherwise the position
            // is returned unchanged.
            return loop ? position % (items != null && !items.isEmpty() ? items.size() : 1) : position;

        }

        public final void centerAndScroll(int autoScrollTime) {
            if (pagerRef == null) {
                return;
            }
            if (!loop) {
                return;
            }
            if (items == null || items.isEmpty()) {
                return;
            }
            FixedAutoScrollViewPager pager = pagerRef.get();
            if (pager == null) {
                return;
            }
            // Starts at a multiple of the item count near 10000 so the user can swipe both
            // backward and forward from the first item; for example, 3 items gives 10000 - 1 =
            // 9999, which maps to index 0.
            pager.setCurrentItem(10000 - 10000 % items.size());
            // An interval of 500 or less leaves auto-scroll off.
            if (autoScrollTime > 500) {
                pager.startAutoScroll(autoScrollTime);
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {

            // Looped pages are never reused, so their holder tag and child views are cleared
            // before the page is removed.
            if (loop) {

                try {
                    if (view instanceof ViewGroup) {
                        if (((ViewGroup) view).getTag() != null) {
                            ((ViewGroup) view).setTag(null);
                        }
                        ((ViewGroup) view).removeAllViews();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                container.removeView((View) view);


            } else {
                container.removeView((View) view);
            }
        }

        @Override
        public int getCount() {
            // Loop mode with items reports Integer.MAX_VALUE pages; otherwise the count is the
            // real size, or 0 for a null list.
            return loop && items != null && !items.isEmpty() ? Integer.MAX_VALUE : (items == null ? 0 : items.size());
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }


        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // loop 不适合回收复用
            if (loop) {
                // Each looped page gets a new LinearLayout that wraps the inflated item layout,
                // with its holder stored as the tag so destroyItem can clear it.
                LinearLayout view = new LinearLayout(container.getContext());
                View view1 = inflater.inflate(R.layout.item_product, container, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.addView(view1, lp);
                ProductHolder holder = new ProductHolder(activity, fragment, view, 1);
                view.setTag(holder);
                // The holder gets the wrapped item index, not the raw pager position.
                holder.setPosition(position % items.size());
                holder.setData2(items.get(position % items.size()));


                container.addView(holder.itemView);

                return holder.itemView;

            } else {
                // Without looping, a holder is built once per position and reused whenever the
                // pager creates that page again.
                if ((holders[position] == null) || (holders[position].itemView == null)) {
                    LinearLayout view = new LinearLayout(container.getContext());
                    View view1 = View.inflate(pagerRef.get().getContext(), R.layout.item_product, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    view.addView(view1, lp);
                    holders[position] = new ProductHolder(activity, fragment, view, 1);
                    holders[position].setPosition(position);
                }

                // Outside loop mode the position is below the item count, so the modulo returns
                // the position itself.
                holders[position].setData2(items.get(position % items.size()));
                container.addView(holders[position].itemView);

                return holders[position].itemView;
            }


        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged rebuilds all pages instead of
            // keeping old views.
            return POSITION_NONE;
        }
    }

}

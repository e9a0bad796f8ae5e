/*
 * Lays out a horizontal row of tab views and switches fragments in a container when a tab is
 * chosen. with() must run first, because it creates the NavigationLayoutHelper that addFragment
 * registers each fragment with. addFragment appends an ItemBean whose position is its list index,
 * and build turns the list into child views in that same order. A click maps the view id back to
 * an item; onSelected then lets the listener veto, updates the selected flags, has the helper show
 * the fragment, and marks each tab's logo and label views.
 */
package com.welnelin.android.nav;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;

import java.util.ArrayList;

/**
 * 不依赖于page适配器, 做底部导航栏布局显示
 * 可以管理初始化Fragment
 */
public class BottomNavigationLayout extends LinearLayout {

    public AppCompatActivity mActivityRef;
    public NavigationLayoutHelper mLayoutHelper;
    /**
     * An item's position equals its index in this list, and build adds child views in the same
     * order, so list index, position and child index agree.
     */
    public ArrayList<ItemBean> list = new ArrayList<>();
    public int containerViewId;
    public OnItemSelectedListener listener;

    public BottomNavigationLayout(Context context) {
        super(context);
        init(context);
    }

    public BottomNavigationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomNavigationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each tab starts at 50 dp square with weight 1, so the tabs share the spare width evenly
     * across the row. The click handler finds the item by the view's id, which build copies into
     * the item.
     */
    private View getItemView(ItemBean item) {
        View view = NavigationManager.getInstance().createItemView(getContext(),
                ItemBean.getPosition(item), ItemBean.getNavigationItem(item));
        LayoutParams layoutParams = new LayoutParams(DipUtil.dip2px(getContext(), 50.0f),
                DipUtil.dip2px(getContext(), 50.0f));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelectedStateByViewId(v.getId());
            }
        });
        return view;
    }

    /**
     * Position of the last tab whose selection went through; it is 0 before any, and addFragment
     * also uses it to preset the first item's flag.
     */
    public int selectedPosition = 0;
    public int textSize = 10;

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private void onSelected(int selectedPosition) {
        int tabCount = getChildCount();
        // Ignores positions outside both the child views and the item list, so calls made before
        // build do nothing.
        if (tabCount <= 0 || selectedPosition >= tabCount || selectedPosition < 0) {
            return;
        }
        if (selectedPosition >= list.size()) {
            return;
        }
        boolean canceled = false;
        // The listener can veto: returning false leaves the flags, the shown fragment and the
        // views as they were.
        if (listener != null) {
            ItemBean item = list.get(selectedPosition);
            canceled = !listener.onItemSelected(selectedPosition, ItemBean.getViewId(item), item);
        }
        if (canceled) return;
        for (ItemBean item : list) {
            // An item without a fragment is never marked selected. Choosing it clears every other
            // item but leaves selectedPosition and the shown fragment unchanged.
            if (ItemBean.getFragment(item) == null && ItemBean.getPosition(item) == selectedPosition) {
                ItemBean.setSelected(item, false);
            } else {
                ItemBean.setSelected(item, selectedPosition == ItemBean.getPosition(item));
                if (ItemBean.isSelected(item)) {
                    // Only the item whose position matches switches the fragment, looked up by its
                    // key (fragmentName) with null arguments.
                    this.selectedPosition = ItemBean.getPosition(item);
                    mLayoutHelper.switchFragment(ItemBean.getFragmentName(item), null);
                }
            }
        }
        // Indexes the list by child index, relying on build having added one child per item in
        // list order. The ids are those of the item_tab views that createItemView builds.
        for (int i = 0; i < tabCount; i++) {
            ItemBean itemBean = list.get(i);
            View contentView = getChildAt(i);
            ImageView imageView = contentView.findViewById(R.id.btnLogo);
            imageView.setSelected(ItemBean.isSelected(itemBean));
            TextView textView = contentView.findViewById(R.id.btnLabel);
            textView.setSelected(ItemBean.isSelected(itemBean));
        }
    }

    private void updateSelectedStateByViewId(int selectedViewId) {
        int tabCount = getChildCount();
        if (tabCount <= 0) {
            return;
        }
        // Falls back to the current selection when no item carries the id, so onSelected runs
        // again for the current tab. If several items share the id, the last one in the list wins.
        int selectedPosition = this.selectedPosition;
        for (ItemBean itemBean: list) {
            if (selectedViewId == ItemBean.getViewId(itemBean)) {
                selectedPosition = ItemBean.getPosition(itemBean);
            }
        }
        onSelected(selectedPosition);
    }

    public BottomNavigationLayout addFragment(String key, String tag, String title, Fragment fragment, Bundle arguments, NavigationManager.NavigationItem item) {
        ItemBean itemBean = new ItemBean();
        // The position is the list size before the add, so items are numbered 0, 1, 2 in call
        // order.
        ItemBean.setPosition(itemBean, list.size());
        ItemBean.setFragmentName(itemBean, key);
        itemBean.tag = tag;
        ItemBean.setFragment(itemBean, fragment);
        ItemBean.setArguments(itemBean, arguments);
        ItemBean.setNavigationItem(itemBean, item);
        // Only presets the flag; the child views get their selected state in onSelected.
        ItemBean.setSelected(itemBean, selectedPosition == ItemBean.getPosition(itemBean));
        list.add(itemBean);
        // Needs with() to have run, since mLayoutHelper is created there. Returns this so calls
        // can be chained.
        mLayoutHelper.registerFragment(key, fragment, arguments);
        return this;
    }

    public void build() {
        // -1 builds the row without selecting any tab, so no fragment is shown and no tab view is
        // marked yet.
        build(-1);
    }

    public String getCurrentKey() {
        if (mLayoutHelper != null) {
            return mLayoutHelper.getCurrentKey();
        }
        return null;
    }

    public ItemBean getItemBean(int position) {
        // Returns null past the end; a negative position reaches list.get and throws
        // IndexOutOfBoundsException.
        if (list.size() <= position) {
            return null;
        }
        return list.get(position);
    }

    /**
     * 根据名称获取对应位置
     */
    public int getPositionByName(String tag) {
        // Matches on tag, not on the fragment key. A null tag or no match gives 0, the same as the
        // first tab.
        if (tag == null) {
            return 0;
        }

        for (ItemBean item : list) {
            if (item != null && tag.equals(item.tag)) {
                return ItemBean.getPosition(item);
            }
        }
        return 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void switchFragment(int position) {
        // Bounded by the helper's map size, not the list size: with three items where two share a
        // key, the map holds 2, so position 2 is ignored.
        if (position < 0 || position >= mLayoutHelper.getFragmentCount()) {
            return;
        }
        onSelected(position);
    }

    public void with(AppCompatActivity activity, int containerViewId) {
        this.mActivityRef = activity;
        this.containerViewId = containerViewId;
        // Calling with() again replaces the helper, and the fragments registered with the old
        // helper go with it.
        mLayoutHelper = new NavigationLayoutHelper(activity.getSupportFragmentManager(), containerViewId);
    }

    public void build(int selectedPosition) {
        // Removes earlier views so build can run again after more addFragment calls, refreshing
        // each item's viewId.
        removeAllViews();
        for (ItemBean item : list) {
            View itemView = getItemView(item);
            ItemBean.setViewId(item, itemView.getId());
            addView(itemView);
        }
        if (selectedPosition >= 0) {
            onSelected(selectedPosition);
        }
    }

    public void switchFragment(String frgTag) {
        if (frgTag == null) {
            return;
        }
        // Matches the fragment key; an unknown key selects position 0.
        int selectedPosition = 0;
        for (ItemBean item : list) {
            if (frgTag.equals(ItemBean.getFragmentName(item))) {
                selectedPosition = ItemBean.getPosition(item);
                break;
            }
        }
        onSelected(selectedPosition);
    }

    public interface OnItemSelectedListener {
        /**
         * Returning false cancels the selection.
         */
        boolean onItemSelected(int position, int viewId, ItemBean item);
    }

    /**
     * Per-tab record. Its fields are read and written through the static helpers, and each setter
     * returns the value it stored.
     */
    public static class ItemBean {
        public int viewId;
        public int position;

        public static int getPosition(ItemBean item) {
            return item.position;
        }

        public String fragmentName;
        public String tag;
        public Fragment fragment;
        public Bundle arguments;
        public NavigationManager.NavigationItem navigationItem;
        public boolean selected;

        public static String getFragmentName(ItemBean item) {
            return item.fragmentName;
        }

        public static Fragment getFragment(ItemBean item) {
            return item.fragment;
        }

        public static NavigationManager.NavigationItem getNavigationItem(ItemBean item) {
            return item.navigationItem;
        }

        public static boolean isSelected(ItemBean item) {
            return item.selected;
        }

        public static int getViewId(ItemBean item) {
            return item.viewId;
        }

        public static int setPosition(ItemBean item, int position) {
            item.position = position;
            return position;
        }

        public static int setViewId(ItemBean item, int viewId) {
            item.viewId = viewId;
            return viewId;
        }

        public static String setFragmentName(ItemBean item, String fragmentName) {
            item.fragmentName = fragmentName;
            return fragmentName;
        }

        public static Fragment setFragment(ItemBean item, Fragment fragment) {
            item.fragment = fragment;
            return fragment;
        }

        public static Bundle setArguments(ItemBean item, Bundle arguments) {
            item.arguments = arguments;
            return arguments;
        }

        public static NavigationManager.NavigationItem setNavigationItem(ItemBean item, NavigationManager.NavigationItem navigationItem) {
            item.navigationItem = navigationItem;
            return navigationItem;
        }

        public static boolean setSelected(ItemBean item, boolean selected) {
            item.selected = selected;
            return selected;
        }
    }
}

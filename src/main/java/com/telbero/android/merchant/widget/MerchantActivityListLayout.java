/*
 * Shows a merchant's offers as up to three tabs, each backed by its own list: activity items,
 * coupons and fxz items. Each setter stores a non-empty list, makes the view visible and writes
 * that tab's label into a fixed slot of tabTypes. setTabData then turns every filled slot into a
 * tab header, so the setters must run first. selectTab highlights one header and redraws
 * listContainer from the matching list, showing at most five rows until the more button sets
 * expanded. The click handlers and renderers share the three lists, the one activity reference,
 * currentTab and expanded.
 */
package com.telbero.android.merchant.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.fxz.model.FxzActivityItem;
import com.telbero.android.fxz.view.holder.FxzActivityItemHolder;
import com.telbero.android.merchant.model.ActivityItem;
import com.telbero.android.merchant.model.OneDoallerCouponItem;
import com.telbero.android.merchant.view.holder.TicketItemHolder;
import com.telbero.android.ui.home.view.holder.ActivityItemHolder;

import java.util.ArrayList;

public class MerchantActivityListLayout extends ConstraintLayout implements View.OnClickListener {
    public LinearLayout tabContainer;
    public LinearLayout listContainer;
    public View moreButton;


    public Activity activity;
    public ArrayList<ItemTabTitleView> tabViews;
    public ArrayList<ActivityItem> activityItems;
    public ArrayList<FxzActivityItem> fxzItems;
    public ArrayList<OneDoallerCouponItem.OneDoallerCoupon> couponItems;
    public String[] tabTypes;
    public String currentTab;
    public boolean expanded = false;

    public MerchantActivityListLayout(Context context) {
        super(context);
        initView(context);
    }

    public MerchantActivityListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MerchantActivityListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Slot 0 is filled by setActivityItems, slot 1 by setFxzItems and slot 2 by
        // setCouponItems, which fixes the left-to-right tab order.
        tabTypes = new String[3];
        // Tab codes are "1" for activity items, "2" for coupons and "3" for fxz items; "1" is also
        // the fallback the more button renders.
        currentTab = "1";
        inflate(context, R.layout.widget_merchant_activity_list, this);
        tabContainer = findViewById(R.id.tab_container);
        listContainer = findViewById(R.id.list_container);
        moreButton = findViewById(R.id.more);
        // Expanding re-renders the current tab without the five-row limit; nothing in this class
        // sets expanded back to false, so later tab switches also render full lists.
        moreButton.setOnClickListener(v -> {
            expanded = true;
            switch (currentTab) {
                case "2":
                    renderCouponItems();
                    break;
                case "3":
                    renderFxzItems();
                    break;
                case "1":
                default:
                    renderActivityItems();
                    break;
            }
        });
    }

    /**
     * Adds one header per filled tabTypes slot to tabContainer without selecting any header or
     * rendering any list, so no rows appear until selectTab or the more button runs.
     */
    public void setTabData(ArrayList<String> tabData) {
        tabViews = new ArrayList<>();
        for (int i = 0; i < tabTypes.length; ++i) {
            String type = tabTypes[i];
            if (type == null) {
                continue;
            }
            // A label not in the switch leaves the code empty, and selectTab renders nothing for
            // an empty code.
            String tabType = "";
            switch (type) {
                case "往下拍":
                    tabType = "1";
                    break;
                case "一元券":
                    tabType = "2";
                    break;
                case "超值购":
                    tabType = "3";
                    break;
            }
            // currentTab ends as the code of the last filled slot: with activity and coupon lists
            // set, slots 0 and 2 give "1" then "2", so currentTab is "2".
            currentTab = tabType;
            ItemTabTitleView titleView = new ItemTabTitleView(tabType, getContext());
            titleView.setText(type);
            // Effectively final copy so the click lambda captures this iteration's code.
            String localTabType = tabType;
            titleView.setOnClickListener(v -> {
                Tracker.trackEvent("store_detail_tabChange");
                selectTab(localTabType);
            });
            tabViews.add(titleView);
            // Weight 1 gives every header an equal share of the container's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            tabContainer.addView(titleView, params);
        }
    }

    /**
     * Returns early on a null code or before setTabData has built headers. Otherwise it marks only
     * the header whose code matches, renders the matching list and records the code, even an
     * unknown one that matched nothing.
     */
    public void selectTab(String targetTab) {
        if (targetTab == null || tabViews == null || tabViews.isEmpty()) {
            return;
        }
        for (ItemTabTitleView view : tabViews) {
            if (view != null) {
                view.setSelected(targetTab.equals(view.tabType));
            }
        }
        switch (targetTab) {
            case "1":
                renderActivityItems();
                break;
            case "2":
                renderCouponItems();
                break;
            case "3":
                renderFxzItems();
                break;
        }
        currentTab = targetTab;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null or empty list returns before anything changes, so its tab slot stays null and no
     * header is built for it. The activity argument replaces whatever an earlier setter stored,
     * since all three setters share one field.
     */
    public void setActivityItems(Activity activity, ArrayList<ActivityItem> activityItems) {
        if (activityItems == null || activityItems.isEmpty()) {
            return;
        }
        setVisibility(VISIBLE);
        this.activity = activity;
        this.activityItems = activityItems;
        tabTypes[0] = "往下拍";
    }

    public void setFxzItems(Activity activity, ArrayList<FxzActivityItem> fxzActivityItems) {
        if (fxzActivityItems == null || fxzActivityItems.isEmpty()) {
            return;
        }
        setVisibility(VISIBLE);
        this.activity = activity;
        this.fxzItems = fxzActivityItems;
        tabTypes[1] = "超值购";
    }

    public void setCouponItems(Activity activity, ArrayList<OneDoallerCouponItem.OneDoallerCoupon> couponItems) {
        if (couponItems == null || couponItems.isEmpty()) {
            return;
        }
        setVisibility(VISIBLE);
        this.activity = activity;
        this.couponItems = couponItems;
        tabTypes[2] = "一元券";
    }

    /**
     * Does nothing while the host activity is missing or finishing. With expanded false and, say,
     * 8 items, the more button becomes visible and rows 0 to 4 are added. At i = 5 the method
     * returns, so requestLayout at the end runs only when every item was added.
     */
    public final void renderActivityItems() {
        if (activityItems == null || activityItems.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        moreButton.setVisibility(expanded || activityItems.size() <= 5 ? View.GONE : View.VISIBLE);
        // Clearing first lets switching tabs or expanding replace the rows instead of appending to
        // them.
        listContainer.removeAllViews();
        final int size = activityItems.size();
        for (int i = 0; i < size; ++i) {
            if (!expanded && i >= 5) {
                return;
            }
            ActivityItem item = activityItems.get(i);
            LinearLayout wrapper = new LinearLayout(getContext());
            // Each row is inflated unattached and wrapped in a fresh LinearLayout that carries the
            // 5dp top margin.
            View view = View.inflate(getContext(), R.layout.merchant_item_activity, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = DipUtil.dip2px(getContext(), 5);
            wrapper.addView(view, params);
            new ActivityItemHolder(activity, null, wrapper, 0).setData2(item);
            listContainer.addView(wrapper);
        }
        listContainer.requestLayout();
    }

    public final void renderCouponItems() {
        if (couponItems == null || couponItems.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        // Same flow as renderActivityItems, binding each coupon row through TicketItemHolder on
        // the wrapper.
        moreButton.setVisibility(expanded || couponItems.size() <= 5 ? View.GONE : View.VISIBLE);
        listContainer.removeAllViews();
        final int size = couponItems.size();
        for (int i = 0; i < size; ++i) {
            if (!expanded && i >= 5) {
                return;
            }
            OneDoallerCouponItem.OneDoallerCoupon item = couponItems.get(i);
            LinearLayout wrapper = new LinearLayout(getContext());
            View view = View.inflate(getContext(), R.layout.merchant_item_activity_coupon, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = DipUtil.dip2px(getContext(), 5);
            wrapper.addView(view, params);
            new TicketItemHolder(wrapper).setData(item);
            listContainer.addView(wrapper);
        }
        listContainer.requestLayout();
    }

    public final void renderFxzItems() {
        if (fxzItems == null || fxzItems.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        // Unlike the other two lists, each fxz row also gets 15dp of top and bottom padding on the
        // inflated view.
        final int paddingOffset = DipUtil.dip2px(getContext(), 15);
        moreButton.setVisibility(expanded || fxzItems.size() <= 5 ? View.GONE : View.VISIBLE);
        listContainer.removeAllViews();
        final int size = fxzItems.size();
        for (int i = 0; i < size; ++i) {
            if (!expanded && i >= 5) {
                return;
            }
            FxzActivityItem item = fxzItems.get(i);
            LinearLayout wrapper = new LinearLayout(getContext());
            View view = View.inflate(getContext(), R.layout.merchant_item_activity_fxz, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = DipUtil.dip2px(getContext(), 5);
            view.setPadding(0, paddingOffset, 0, paddingOffset);
            wrapper.addView(view, params);
            // This holder is given the inflated row itself rather than its wrapper.
            new FxzActivityItemHolder(view, 1).setData(item);
            listContainer.addView(wrapper);
        }
        listContainer.requestLayout();
    }

    /**
     * Tab header with a title and a selection indicator. Only the constructor taking a tab code
     * inflates the layout. Views built through the other constructors keep titleText and indicator
     * null, so setSelected and setText do nothing on them.
     */
    public static class ItemTabTitleView extends ConstraintLayout {


        public String tabType;
        public TextView titleText;
        public View indicator;

        public ItemTabTitleView(String tabType, Context context) {
            // tabType is assigned before initView inflates the title and indicator, and both are
            // ready once this constructor returns.
            this(context);
            this.tabType = tabType;
            initView(context);
        }

        public ItemTabTitleView(Context context) {
            super(context);
        }

        public ItemTabTitleView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ItemTabTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void setSelected(boolean selected) {
            if (titleText == null || indicator == null) {
                return;
            }
            // Selected headers get the middle background, primary text color and a visible
            // indicator; the rest revert to the normal background and hide it.
            if (selected) {
                setBackgroundResource(R.drawable.shape_store_item_tab_background_middle);
                titleText.setTextColor(getResources().getColor(R.color.primary));
                indicator.setVisibility(View.VISIBLE);
                return;
            }
            setBackgroundResource(R.drawable.shape_store_item_tab_background_normal);
            titleText.setTextColor(getResources().getColor(R.color.textColorPrimary));
            indicator.setVisibility(View.GONE);
        }

        public void setText(String text) {
            if (titleText == null || text == null) {
                return;
            }
            titleText.setText(text);
        }

        public final void initView(Context context) {
            inflate(context, R.layout.widget_merchant_activity_list_item, this);
            titleText = findViewById(R.id.title);
            indicator = findViewById(R.id.indicator);
        }

    }
}

/*
 * Shows an order card with four entry buttons, two count badges and a pager of order items that
 * turns by itself. Each button opens the completed-orders screen at a chosen tab. The nested
 * Adapter builds the pager's pages from the list given to setOrderData, while mHandler drives the
 * rotation by posting message 1 to itself every DELAY milliseconds. setOrderData,
 * onAttachedToWindow and onDetachedFromWindow each empty the handler's queue before deciding
 * whether to start it again. setPaused only skips page changes and leaves the loop running.
 */
package com.telbero.android.user.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.arch.tracker.Tracker;
import com.telbero.android.R;
import com.telbero.android.common.ImageLoader;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.user.model.OrderItem;

import java.util.ArrayList;

public class OrderCardLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Delay in milliseconds both before the first page change and between later ones.
     */
    public static final int DELAY = 5000;

    public Adapter adapter;
    public View mWaitUseOrderLayout;
    public ViewPager mViewPager;
    public View mWaitUseBtn;
    public View mWaitCommentBtn;
    public View mRefundView;
    public View mAllBtn;
    public TextView mWaitUseCountView;
    public TextView mWaitCommentCountView;
    /**
     * Read by the handler on every tick; while true the loop keeps rescheduling but the page stays
     * put.
     */
    public boolean paused = false;

    public OrderCardLayout(@NonNull Context context) {
        super(context);

        init(context);
    }

    public OrderCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public OrderCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Inflates into this layout itself, so the findViewById calls below can only find their
        // views after this line.
        View.inflate(context, R.layout.layout_my_orders, this);
        mWaitUseBtn = findViewById(R.id.wait_use_layout);
        mWaitCommentBtn = findViewById(R.id.wait_comment_layout);
        mRefundView = findViewById(R.id.refund_layout);
        mAllBtn = findViewById(R.id.all_order_layout);
        mWaitUseOrderLayout = findViewById(R.id.wait_use_order_layout);
        mViewPager = findViewById(R.id.view_pager);
        mWaitUseCountView = findViewById(R.id.wait_use_count_view);
        mWaitCommentCountView = findViewById(R.id.wait_comment_count_view);

        mWaitUseBtn.setOnClickListener(this);
        mWaitCommentBtn.setOnClickListener(this);
        mRefundView.setOnClickListener(this);
        mAllBtn.setOnClickListener(this);

        // The adapter is created once here and kept; later updates only swap its data through
        // setData.
        mViewPager.setAdapter(adapter = new Adapter(getContext()));
    }

    /**
     * Sent as the "start_page" extra; what each value selects is up to the receiving activity.
     */
    public static final int PAGE_ALL = 0;
    public static final int PAGE_REDEEM = 1;
    public static final int PAGE_COMMENT = 2;
    public static final int PAGE_REFUND = 3;

    @Override
    public void onClick(View view) {
        // When no user is logged in the tap is dropped and no screen opens.
        if(!User.isLogined()) {
            return;
        }
        // Also stops when this check, run against the application's top activity, returns true.
        if(User.isBindAndNotLogin(BaseApplication.getInstance().getTopActivity(), true)) {
            return;
        }

        Intent intent = new Intent(getContext(), CompletedOrdersActivity.class);
        // Each known button sets its tab and records the same tracker event with an empty value;
        // an unknown id still starts the activity, but without a start_page extra.
        switch (view.getId()) {
            case R.id.wait_use_layout:
                intent.putExtra("start_page", PAGE_REDEEM);
                Tracker.trackEventValue("mine_myOrder", "");
                break;
            case R.id.wait_comment_layout:
                intent.putExtra("start_page", PAGE_COMMENT);
                Tracker.trackEventValue("mine_myOrder", "");
                break;
            case R.id.refund_layout:
                intent.putExtra("start_page", PAGE_REFUND);
                Tracker.trackEventValue("mine_myOrder", "");
                break;
            case R.id.all_order_layout:
                intent.putExtra("start_page", PAGE_ALL);
                Tracker.trackEventValue("mine_myOrder", "");
                break;
        }

        getContext().startActivity(intent);
    }

    public void setOrderCountData(int waitUseCount, int waitCommentCount) {
        // Zero or negative hides the badge; for example 5 shows the text "5".
        if (waitUseCount <= 0) {
            mWaitUseCountView.setVisibility(View.GONE);
        } else {
            mWaitUseCountView.setVisibility(View.VISIBLE);
            mWaitUseCountView.setText(String.valueOf(waitUseCount));
        }
        if (waitCommentCount <= 0) {
            mWaitCommentCountView.setVisibility(View.GONE);
        } else {
            mWaitCommentCountView.setVisibility(View.VISIBLE);
            mWaitCommentCountView.setText(String.valueOf(waitCommentCount));
        }

    }

    public void setOrderData(ArrayList<OrderItem> items) {
        // Pending rotation messages are cleared first, so calling this repeatedly never stacks a
        // second loop.
        mHandler.removeCallbacksAndMessages(null);
        if(items == null || items.isEmpty()) {
            mWaitUseOrderLayout.setVisibility(GONE);
            adapter.setData(null);
        } else {
            mWaitUseOrderLayout.setVisibility(VISIBLE);
            adapter.setData(items);
            // Rotation restarts only when there is something to show, with the first page change
            // after DELAY.
            mHandler.sendEmptyMessageDelayed(1, DELAY);
        }
    }

    public static class Adapter extends PagerAdapter {

        /**
         * One cached page per item, sized on each non-null setData so that the positions line up
         * with the current list.
         */
        public ViewHolder[] holders;

        public Context context;

        public ArrayList<OrderItem> items;

        public Adapter(Context context) {
            this.context = context;
        }

        public void setData(ArrayList<OrderItem> items) {
            if(items == null) {
                notifyDataSetChanged();
                return;
            }
            this.items = items;
            holders = new ViewHolder[items.size()];
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * POSITION_NONE makes the ViewPager drop and re-create every page on notifyDataSetChanged,
         * which rebinds the pages to the new data.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * The key returned by instantiateItem is the page view itself, so identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The view for this position is inflated once and then reused; getCount keeps position
            // inside the array because items and holders are set together.
            ViewHolder holder = holders[position];
            if(holder == null) {
                holder = new ViewHolder();
                holder.itemView = View.inflate(context, R.layout.layout_my_order, null);
                holder.imageView = holder.itemView.findViewById(R.id.good_image_view);
                holder.nameView = holder.itemView.findViewById(R.id.good_name_view);
                holder.addressView = holder.itemView.findViewById(R.id.good_address_view);
                holder.expireView = holder.itemView.findViewById(R.id.good_expire_view);
                holders[position] = holder;
            }

            final OrderItem item = items.get(position);
            holder.nameView.setText(String.valueOf(item.getItemName()));
            holder.addressView.setText(String.valueOf(item.getBranchAddress()));
            holder.expireView.setText(String.valueOf(item.getExpireDate()));
            // Only the first image URL is used, and no load starts when the array is empty or that
            // URL is empty.
            if(item.getImage() != null && item.getImage().length > 0) {
                String url = item.getImage()[0];
                if(!TextUtils.isEmpty(url)) {
                    ImageLoader.displayImage(url, holder.imageView);
                }
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order type picks the detail route; a type other than 1, 2 or 3 opens
                    // nothing but is still tracked below.
                    switch (item.getOrderType()) {
                        case 1:
                            JumpService.openUrlFromApp(RouteMapped.buildUrl("/orderdetail?id=%s", item.getOrderId()));
                            break;
                        case 2:
                            JumpService.openUrlFromApp(RouteMapped.buildUrl("/yyqorderdetail?id=%s&branchId=%s", item.getOrderId(), item.getBranchId()));
                            break;
                        case 3:
                            JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-order-detail?id=%s", item.getOrderId()));
                            break;
                    }
                    Tracker.trackEventValue("mine_good_select", String.valueOf(item.getId()));
                }
            });
            // PagerAdapter expects the page to be added to the container here, before the key is
            // returned.
            container.addView(holder.itemView);
            return holder.itemView;
        }

        public static class ViewHolder {
            public View itemView;
            public ImageView imageView;
            public TextView nameView;
            public TextView addressView;
            public TextView expireView;
        }
    }

    // Advances the order pager every DELAY ms, wrapping to the first page, unless paused.
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    // The next tick is queued before anything else, so the loop survives both
                    // pausing and an exception in the page change.
                    mHandler.sendEmptyMessageDelayed(1, DELAY);
                    if (paused) {
                        return true;
                    }
                    // Wraps at the end of the list: with 3 items and current page 2, the index
                    // becomes 3, which is at least the count of 3, so it resets to 0.
                    int index = mViewPager.getCurrentItem() + 1;
                    if (index >= adapter.getCount()) {
                        index = 0;
                    }
                    mViewPager.setCurrentItem(index, true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }
    });

    /**
     * Does not cancel queued messages; the handler simply skips moves while this is set.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any leftover tick, then restarts only if the pager row is visible and has items.
        mHandler.removeCallbacksAndMessages(null);
        if (mWaitUseOrderLayout.getVisibility() == VISIBLE && adapter.getCount() > 0) {
            mHandler.sendEmptyMessageDelayed(1, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop before detaching so no page change runs against a view that is off
        // screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}

/*
 * Lists order products with a footer row and runs a once-per-second payment countdown on the order
 * rows. onCreateViewHolder records each order holder as a weak reference in itemHolders, and the
 * handler walks that list on every tick. startRefresh posts the first tick and each tick schedules
 * the next. stopRefresh removes all pending messages, which is what ends the loop.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.ui.home.view.holder.UnknownModelHolder;
import com.telbero.android.ui.model.OrderListModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OrderListAdapter extends BaseFooterListAdapter<OrderListModel.OrderProduct> implements FooterHolder.OnFooterClickListener {

    // Ticks once per second, refreshing the countdown of every live item holder
    public Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 1 is acted on; any other message is still consumed, because the
            // callback returns true.
            if (msg.what == 1) {
                // Catching here keeps the chain alive: an exception from one holder ends this pass
                // early, but the next tick is still scheduled below.
                try {
                    // Entries whose holder has been garbage-collected yield null and are skipped,
                    // but they stay in the list.
                    for (WeakReference<OrderListItemHolder> it : itemHolders) {
                        OrderListItemHolder holder = it.get();
                        if (holder != null) {
                            holder.updatePayCountdown();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                refreshHandler.sendEmptyMessageDelayed(1, 1000);
            }
            return true;
        }
    });

    /**
     * The refresh Handler is built without a Looper argument, so it runs on the Looper of the
     * thread that constructs this adapter, and that thread must have one.
     */
    public OrderListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.footerText = "没有更多了";
    }

    public void stopRefresh() {
        refreshHandler.removeCallbacksAndMessages(null);
    }

    public void startRefresh() {
        refreshHandler.sendEmptyMessage(1);
    }

    public ArrayList<WeakReference<OrderListItemHolder>> itemHolders = new ArrayList<>();

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderListItemHolder) {
            OrderListItemHolder orderListItemHolder = (OrderListItemHolder) holder;
            orderListItemHolder.bind(items.get(position));
        } else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            footerHolder.bind(footerState, footerText);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types -110 and -101 are matched here; only -101 order holders are added to
        // itemHolders, so only they receive countdown ticks.
        switch (viewType) {
            case -110:
                FooterHolder footerHolder = new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
                footerHolder.setListener(this);
                return footerHolder;
            case -101:
                OrderListItemHolder orderListItemHolder = new OrderListItemHolder(inflater.inflate(R.layout.item_order_list_item, parent, false), this);
                itemHolders.add(new WeakReference<>(orderListItemHolder));
                return orderListItemHolder;
            default:
                return new UnknownModelHolder(parent.getContext());
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onFooterClick(String footerText) {
    }
}

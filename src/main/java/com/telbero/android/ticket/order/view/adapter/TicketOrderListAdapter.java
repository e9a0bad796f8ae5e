/*
 * Adapter for the ticket order list, built on BaseFooterListAdapter, which supplies items, the
 * footer row and its state. getItemViewType maps each order's coupon type to view type 1, 2 or 3,
 * and onCreateViewHolder inflates a separate layout for each. All three use TicketOrderItemHolder,
 * which picks its binding from the coupon type again.
 */
package com.telbero.android.ticket.order.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.ticket.order.model.TicketOrderItem;
import com.telbero.android.ticket.order.view.holder.TicketOrderItemHolder;

public class TicketOrderListAdapter extends BaseFooterListAdapter<TicketOrderItem> {

    /**
     * Also sets footerText, which onBindViewHolder passes to the footer together with footerState.
     */
    public TicketOrderListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        // 设置 footer 文案
        footerText = "没有更多了";
    }

    @Override
    public int getItemViewType(int position) {
        // Base type -110 marks the footer row. Any other position is read straight from items, so
        // the footer must sit after the last item.
        int type = super.getItemViewType(position);
        if (type == -110) {
            return type;
        }
        TicketOrderItem data = items.get(position);
        // Null items and unknown coupon types both fall back to type 1.
        if (data == null) {
            return 1;
        }
        switch (data.getCouponType()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder)holder).bind(footerState, footerText);
        } else if (holder instanceof TicketOrderItemHolder) {
            TicketOrderItem item = items.get(position);
            // Null items are skipped, so the recycled holder keeps what it last showed.
            if (item != null) {
                ((TicketOrderItemHolder) holder).bind(item);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // -110 matches the footer type from getItemViewType. The default case reuses type 3's
        // layout.
        if (viewType == -110) {
            holder = new FooterHolder(inflater.inflate(2131493185, parent, false));
        } else {
            switch (viewType) {
                case 1:
                    holder = new TicketOrderItemHolder(inflater.inflate(2131493137, parent, false));
                    break;
                case 2:
                    holder = new TicketOrderItemHolder(inflater.inflate(2131493138, parent, false));
                    break;
                case 3:
                    holder = new TicketOrderItemHolder(inflater.inflate(2131493139, parent, false));
                    break;
                default:
                    holder = new TicketOrderItemHolder(inflater.inflate(2131493139, parent, false));
                    break;
            }
        }
        return holder;
    }
}

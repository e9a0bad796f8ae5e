/*
 * Feeds the ticket list RecyclerView with a title banner at position 0, one row per ticket after
 * it, and the footer row managed by BaseFooterListAdapter. getItemViewType picks the row kind,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it. Item positions are
 * shifted by one so the banner is skipped.
 */
package com.telbero.android.ticket.list.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.ticket.list.view.holder.TicketItemHolder;
import com.telbero.android.ticket.list.view.holder.TitleBarHolder;
import com.telbero.android.ticket.model.Ticket;

public class TicketListAdapter extends BaseFooterListAdapter<Ticket> {

    public TicketListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);

        // Set after super() so it replaces any footer text the base constructor left; FooterHolder
        // shows it together with footerState.
        footerText = "没有更多了";
    }

    @Override
    public int getItemCount() {
        // Adds one row for the banner on top of the base count; the position - 1 in
        // onBindViewHolder depends on this offset.
        return super.getItemCount() + 1;
    }

    /**
     * -110 底部加载项，-102 顶部标题栏，-101 券列表项
     */
    @Override
    public int getItemViewType(int position) {
        // The base class decides which position is the footer, and that answer is checked first so
        // the footer is never treated as the banner or a ticket.
        int superViewType = super.getItemViewType(position);
        if(superViewType == -110) {
            return -110;
        } else {
            if(position == 0) {
                return -102;
            } else {
                return -101;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleBarHolder) {
            ((TitleBarHolder) holder).bind(null);
        }
        else if (holder instanceof TicketItemHolder) {
            // Position 0 is the banner, so list position 1 reads items index 0, position 2 reads
            // index 1, and so on.
            Ticket ticket = items.get(position - 1);
            ((TicketItemHolder) holder).bind(ticket);
        }
        else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(footerState, footerText);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case -102:
                viewHolder = new TitleBarHolder(new LinearLayout(parent.getContext()));
                break;
            case -101:
                View view = inflater.inflate(R.layout.ticket_list_item, parent, false);
                viewHolder = new TicketItemHolder(view);
                break;
            case -110:
                viewHolder = new FooterHolder(inflater.inflate(R.layout.list_footer_item, parent, false));
                break;
        }

        return viewHolder;
    }
}

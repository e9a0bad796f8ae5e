/*
 * Shows a list of stores with a footer row, built on `BaseFooterListAdapter`, which supplies the
 * items, inflater and footer state. View type -110 creates a footer holder that reports clicks
 * back to this adapter, and -101 creates a store row. Any other type gets an `UnknownModelHolder`.
 */
package com.telbero.android.merchant.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.merchant.model.StoreListModel;
import com.telbero.android.merchant.view.holder.StoreListItemHolder;
import com.telbero.android.ui.home.view.holder.UnknownModelHolder;

public class StoreListAdapter extends BaseFooterListAdapter<StoreListModel.StoreItem> implements FooterHolder.OnFooterClickListener {


    public StoreListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public int getItemCount() {
        // The count comes entirely from the base class, footer row included.
        return super.getItemCount();
    }

    @Override
    public void onFooterClick(String footerState) {
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position indexes `items` directly, which assumes the list has no header row ahead of
        // the items.
        if (holder instanceof StoreListItemHolder) {
            ((StoreListItemHolder) holder).bind(this.items.get(position));
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(this.footerState, this.footerText);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        switch (i) {
            case -110:
                FooterHolder footerHolder = new FooterHolder(this.inflater.inflate(R.layout.holder_item_list_footer, viewGroup, false));
                // Registers this adapter as the footer's click listener, so footer taps arrive at
                // `onFooterClick`.
                footerHolder.setListener(this);
                viewHolder = footerHolder;
                break;
            case -101:
                viewHolder = new StoreListItemHolder(this.inflater.inflate(R.layout.holder_store_list_item, viewGroup, false));
                break;
            default:
                // An unrecognised view type gets an `UnknownModelHolder` instead of throwing, and
                // `onBindViewHolder` leaves it unbound.
                viewHolder = new UnknownModelHolder(viewGroup.getContext());
                break;
        }
        return viewHolder;
    }
}

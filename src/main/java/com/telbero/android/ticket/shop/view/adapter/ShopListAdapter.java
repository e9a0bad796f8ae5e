/*
 * Adapts a list of Shop items for a RecyclerView that ends in a footer row, building on
 * BaseFooterListAdapter, which supplies items, footerState, footerText and inflater.
 * getItemViewType reduces each position to one of two codes, onCreateViewHolder builds the holder
 * for that code, and onBindViewHolder fills it by checking the holder's class.
 */
package com.telbero.android.ticket.shop.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.ticket.model.Shop;
import com.telbero.android.ticket.shop.view.holder.ShopItemHolder;

public class ShopListAdapter extends BaseFooterListAdapter<Shop> {

    public ShopListAdapter(Context context, RecyclerView view) {
        super(context, view);
        // onBindViewHolder passes this text to the FooterHolder each time the footer row is bound.
        footerText = "没有更多了";
    }

    /**
     * Any type the base class reports other than -110 becomes -101, so onCreateViewHolder only
     * receives codes from this method as one of these two values.
     */
    @Override
    public int getItemViewType(int position) {
        // -110 is the footer type, -101 a shop item
        return super.getItemViewType(position) == -110
                ? -110 : -101;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class, not view type, and the shop is read from items at the
        // same adapter position.
        if (holder instanceof ShopItemHolder) {
            ((ShopItemHolder) holder).setData2(items.get(position));
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(footerState, footerText);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cases match the codes from getItemViewType; each layout is inflated with
        // attachToRoot false so that the RecyclerView attaches the row itself.
        switch (viewType) {
            case -101:
                return new ShopItemHolder(inflater.inflate(R.layout.holder_shop_item, parent, false));
            case -110:
                return new FooterHolder(inflater.inflate(R.layout.holder_list_footer, parent, false));
            default:
        }
        return null;
    }
}

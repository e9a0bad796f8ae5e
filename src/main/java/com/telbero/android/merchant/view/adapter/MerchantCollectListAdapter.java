/*
 * Shows the user's bookmarked merchants in a list built on `BaseFooterListAdapter`, which supplies
 * the item list, inflater and footer handling. View type -101 creates a bookmark row, and
 * `onBindViewHolder` binds only those rows. `setAllCheckbox` writes one checkbox value to every
 * item and then redraws the whole list.
 */
package com.telbero.android.merchant.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.merchant.model.MerchantCollectItem;
import com.telbero.android.merchant.view.holder.MerchantCollectItemHolder;

public class MerchantCollectListAdapter extends BaseFooterListAdapter<MerchantCollectItem> {

    public MerchantCollectListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    /**
     * Sets the same value on every item, e.g. `setAllCheckbox(1)` on 8 items writes 1 eight times.
     * The full `notifyDataSetChanged` is needed because every bound row may have changed.
     */
    public void setAllCheckbox(int i) {
        for (int j = 0; j < this.items.size(); j++) {
            this.items.get(j).setCheckbox(i);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Footer holders are skipped here, so this method never binds them.
        if (viewHolder instanceof MerchantCollectItemHolder) {
            ((MerchantCollectItemHolder) viewHolder).bind(this.items.get(i));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any view type other than -101 gets the footer layout, so every non-item type is rendered
        // as a footer.
        return i == -101 ? new MerchantCollectItemHolder(this.inflater.inflate(R.layout.holder_merchant_book_mark_list_item, viewGroup, false)) : new FooterHolder(this.inflater.inflate(R.layout.holder_item_list_footer, viewGroup, false));
    }
}

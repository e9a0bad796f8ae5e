/*
 * Lists search tags, each showing a title, a description and a formatted distance, and passes a
 * tapped tag to a caller-set listener. `setList` replaces the adapter's own copy of the tags and
 * redraws the list. Until it is called, the adapter holds an empty list and shows nothing.
 */
package com.telbero.android.merchant.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.merchant.model.BranchTagSimple;
import com.telbero.android.ui.listener.OnItemClickListener;
import com.telbero.android.utils.FormatUtils;
import com.telbero.android.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantSearchTagsAdapter extends RecyclerView.Adapter {
    public OnItemClickListener<BranchTagSimple> itemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public LayoutInflater inflater;
    /**
     * The adapter owns this list, and `setList` copies into it instead of keeping the caller's
     * list.
     */
    public ArrayList<BranchTagSimple> tags = new ArrayList<>(0);

    public MerchantSearchTagsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i2) {
        // `onCreateViewHolder` creates only this `ViewHolder`, so the check passes for every row
        // it made.
        if (viewHolder instanceof ViewHolder) {
            final TextView title = viewHolder.itemView.findViewById(R.id.title);
            final TextView desc = viewHolder.itemView.findViewById(R.id.desc);
            final TextView distance = viewHolder.itemView.findViewById(R.id.distance);
            final BranchTagSimple tag = this.tags.get(i2);
            title.setText(tag.getTitle());
            desc.setText(tag.getDesc());
            // A distance that is missing or not a number is formatted as 0.
            distance.setText(FormatUtils.formatDistance((NumberUtils.parseLongOrDefault(tag.getDistance(), 0L))));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the tap happens, so `setItemClickListener`
                    // must be called before any row is tapped or this line throws
                    // `NullPointerException`.
                    itemClickListener.onItemClick(v, tag);
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i2) {
        return new ViewHolder(this.inflater.inflate(R.layout.holder_merchant_search_tag, viewGroup, false));
    }

    /**
     * Clears and then copies, so later changes to `list` do not affect the adapter. `list` must be
     * non-null because `ArrayList.addAll(null)` throws.
     */
    public void setList(List<BranchTagSimple> list) {
        this.tags.clear();
        this.tags.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener<BranchTagSimple> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}

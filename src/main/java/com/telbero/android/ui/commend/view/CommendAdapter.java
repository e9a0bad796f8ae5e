/*
 * Adapts a list of Recommend items to a RecyclerView with a footer row, using the data list and
 * footer fields kept by its base class. onCreateViewHolder picks the holder from the view type,
 * and onBindViewHolder binds by holder class, so the two must agree.
 */
package com.telbero.android.ui.commend.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telbero.android.R;
import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.model.Recommend;
import com.telbero.android.ui.commend.view.holder.CommendHolder;
import com.telbero.android.ui.home.view.holder.UnknownModelHolder;

public class CommendAdapter extends BaseFooterListAdapter<Recommend> implements FooterHolder.OnFooterClickListener {
    /**
     * Built once from the constructor's context and reused for every inflated row.
     */
    public LayoutInflater inflater;

    public CommendAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item holders index dataList directly by position, so item rows come before the footer;
        // the footer shows the base class's current footerState and footerText.
        if (holder instanceof CommendHolder) {
            Recommend model = dataList.get(position);
            ((CommendHolder) holder).bind(model);
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(footerState, footerText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type -110 builds a footer holder wired to this adapter's click callback, and -101
        // builds an item holder. Any other type gets an UnknownModelHolder instead of failing.
        switch (viewType) {
            case -110: {
                FooterHolder vh = new FooterHolder(inflater.inflate(R.layout.item_list_footer, parent, false));
                vh.setOnFooterClickListener(this);
                return vh;
            }
            case -101: {
                CommendHolder holder = new CommendHolder(inflater.inflate(R.layout.item_commend, parent, false));
                return holder;
            }
            default:
                return new UnknownModelHolder(parent.getContext());
        }

    }

    @Override
    public void onFooterClick(String action) {
    }

}

/*
 * Adapter for a footer list of ranking entries. View type -101 builds ranking rows, -110 a footer
 * wired back to this adapter, and any other type a placeholder holder. Binding gives each row its
 * adapter position before its data. Footer taps are received but not acted on.
 */
package com.telbero.android.fxz.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.fxz.model.RankItem;
import com.telbero.android.fxz.view.holder.RankingItemHolder;
import com.telbero.android.ui.home.view.holder.UnknownModelHolder;

public class RankListAdapter extends BaseFooterListAdapter<RankItem> implements FooterHolder.OnFooterClickListener
{
    public LayoutInflater inflater;

    public RankListAdapter(Context context, RecyclerView recyclerView)
    {
        super(context, recyclerView);
        this.inflater = LayoutInflater.from(context);
        // Replaces the base footer text for every footer this adapter binds.
        footerText="没有更多了";
    }

    @Override
    public int getItemCount()
    {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
       if(holder instanceof RankingItemHolder)
       {
           RankingItemHolder itemHolder=(RankingItemHolder)holder;

           // The position is set before bindInfo so the holder already has it when it fills the
           // row. It is the raw adapter index, so the first row gets 0, not 1.
           itemHolder.setPosition(position);

           itemHolder.bindInfo(items.get(position));
       }
       else if(holder instanceof FooterHolder)
       {
           FooterHolder footerHolder=(FooterHolder)holder;
           // Footer rows show the base adapter's footerState with the text set in the constructor.
           footerHolder.bind(footerState, footerText);
       }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder resultHolder;
        switch (viewType)
        {
            case -101:
                View view = inflater.inflate(R.layout.fxz_item_list_item_ranking, parent, false);
                resultHolder = new RankingItemHolder(view);
                break;

            case -110:
                View footerView = inflater.inflate(R.layout.common_item_list_footer, parent, false);
                resultHolder = new FooterHolder(footerView);
                ((FooterHolder) resultHolder).setListener(this);
                break;

            default:
                resultHolder = new UnknownModelHolder(parent.getContext());
                break;
        }
        return resultHolder;
    }

    @Override
    public void onFooterClick(String url)
    {

    }
}

/*
 * Adapter for a footer-terminated list of fans. The base adapter supplies items, footerState and
 * footerText, and this class creates a holder per view type and binds each row with the current
 * keyword before its data. Footer taps are received but not acted on.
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
import com.telbero.android.fxz.model.FansItem;
import com.telbero.android.fxz.view.holder.FansItemHolder;
import com.telbero.android.ui.home.view.holder.UnknownModelHolder;

/**
 * Footer list of FansItem rows. Each row holder also receives the list type ("0" direct, "1"
 * potential fans), which the fan detail sheet reads.
 */
public class FansListAdapter extends BaseFooterListAdapter<FansItem> implements FooterHolder.OnFooterClickListener
{
    public LayoutInflater inflater;
    public String keyword;

    public FansListAdapter(Context context, RecyclerView recyclerView)
    {
        super(context, recyclerView);
        this.inflater = LayoutInflater.from(context);
        // Replaces the base footer text for every footer this adapter binds.
        footerText="没有更多了";
    }

    /**
     * Only stores the value. Rows already on screen keep the old one until they are bound again,
     * so callers wanting an immediate change must notify the adapter.
     */
    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount()
    {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
       if(holder instanceof FansItemHolder)
       {
           FansItemHolder itemHolder=(FansItemHolder)holder;
           // The keyword is handed to the holder as its source before bindInfo, so bindInfo can
           // already use it.
           itemHolder.setSource(keyword);
           itemHolder.bindInfo(items.get(position));
       }
       else if(holder instanceof FooterHolder)
       {
           FooterHolder footerHolder=(FooterHolder)holder;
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
            // -101 builds a fans row and -110 a footer wired back to this adapter. Any other view
            // type gets a placeholder holder, so creation still returns a holder.
            case -101:
                View view = inflater.inflate(R.layout.fxz_item_list_item_fans, parent, false);
                resultHolder = new FansItemHolder(view);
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

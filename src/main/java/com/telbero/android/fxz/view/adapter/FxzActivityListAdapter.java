/*
 * Adapter for a footer list of activity items whose rows are refreshed once a second. Each item
 * holder it creates is tracked by a weak reference, and a self-rescheduling Handler message walks
 * that list and calls refresh on every holder still alive. The loop starts in the constructor and
 * keeps running until stopRefresh removes the pending message. The owner must call stopRefresh
 * when the list goes away and startRefresh to resume it.
 */
package com.telbero.android.fxz.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.fxz.model.FxzActivityItem;
import com.telbero.android.fxz.view.holder.FxzActivityItemHolder;
import com.telbero.android.ui.home.view.holder.UnknownModelHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FxzActivityListAdapter extends BaseFooterListAdapter<FxzActivityItem> implements FooterHolder.OnFooterClickListener
{
    public LayoutInflater inflater;
    /**
     * Weak references let discarded holders be garbage-collected. Entries are never removed from
     * the list; cleared ones are just skipped on each tick.
     */
    public ArrayList<WeakReference<FxzActivityItemHolder>> holders=new ArrayList<>();
    // ticks every created item holder once a second
    public Handler refreshHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Handler(Callback) binds to the Looper of the thread that created the adapter, so
            // refresh runs on that thread. Only message 1 drives the tick.
            if(msg.what==1)
            {
                // An exception from one holder ends the current pass, but it is caught here, so
                // the next tick is still scheduled below.
                try {
                    if(holders!=null&&!holders.isEmpty())
                    {
                        for (WeakReference<FxzActivityItemHolder> holderWeakReference : holders) {
                            if(holderWeakReference!=null)
                            {
                                FxzActivityItemHolder holder= holderWeakReference.get();
                                if(holder!=null)
                                {
                                    holder.refresh();
                                }
                            }
                        }
                    }
                }
                catch (Throwable throwable)
                {
                    throwable.printStackTrace();
                }
                // Rescheduling from inside the handler keeps the loop going; a message with any
                // other what value is consumed without a new tick.
                refreshHandler.sendEmptyMessageDelayed(1,1000);
            }

            return true;
        }
    });

    public void stopRefresh()
    {
        if(refreshHandler!=null)
        {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    public void startRefresh()
    {
        if(refreshHandler!=null)
        {
            // Clearing first keeps a single tick chain: calling startRefresh twice still gives one
            // refresh per second, not two.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.sendEmptyMessageDelayed(1,1000);
        }
    }

    public FxzActivityListAdapter(Context context, RecyclerView recyclerView)
    {
        super(context, recyclerView);
        this.inflater = LayoutInflater.from(context);
        footerText="没有更多了";
        // The handler field is initialized before this body runs, so the loop can start here, with
        // the first tick one second after construction.
        startRefresh();
    }

    @Override
    public int getItemCount()
    {
        return super.getItemCount();
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so ids stay with positions, not with items, when the list
        // changes.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof FxzActivityItemHolder)
        {
            FxzActivityItemHolder itemHolder=(FxzActivityItemHolder)holder;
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
            case -101:
                FxzActivityItemHolder holder=new FxzActivityItemHolder(inflater.inflate(R.layout.fxz_item_list_item_activity, parent, false));
                // Only row holders are tracked, so footer and placeholder holders never receive
                // refresh calls.
                holders.add(new WeakReference<>(holder));
                resultHolder=holder;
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

/*
 * Shows a RecyclerView list of FxzActivityItem rows with a footer holder, and calls onRecycle on
 * the row holders once a second. Each row holder created is kept in weakHolders through a
 * WeakReference. A Handler message with what == 1 calls onRecycle on every holder still reachable,
 * then schedules itself again a second later. startPolling starts this loop in the constructor and
 * again whenever the RecyclerView is attached to a window; detaching clears all pending messages,
 * which stops it. The adapter is also the footer's click listener, whose callback does nothing.
 */
package com.telbero.android.ui.detail.view;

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
import com.telbero.android.ui.detail.holder.FxzItemHolder;
import com.telbero.android.ui.home.view.holder.UnknownModelHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FxzListAdapter extends BaseFooterListAdapter<FxzActivityItem> implements
        FooterHolder.OnFooterClickListener {

    /**
     * Weak references let holders be garbage-collected without this list keeping them alive; this
     * class never removes entries, so cleared references stay and are skipped by the null check in
     * the tick.
     */
    public ArrayList<WeakReference<FxzItemHolder>> weakHolders = new ArrayList<>();
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 1 is handled; any other what value is consumed with no work and no
            // rescheduling.
            if (msg.what == 1) {
                try {
                    if (weakHolders != null && !weakHolders.isEmpty()) {
                        for (WeakReference weakReference : weakHolders) {
                            if (weakReference != null) {
                                FxzItemHolder holder = (FxzItemHolder) weakReference.get();
                                if (holder != null) {
                                    holder.onRecycle();
                                }
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The message is scheduled again after the try, so an exception from onRecycle
                // does not end the loop.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            return true;
        }
    });

    public LayoutInflater inflater5;

    public FxzListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.inflater5 = LayoutInflater.from(context);
        this.footerText = "没有更多了";
        startPolling();
        if (recyclerView != null) {
            // The tick runs only while the list is in a window.
            recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    startPolling();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            });
        }
    }

    public void startPolling() {
        if (handler != null) {
            // Clearing first leaves at most one pending tick, so the constructor call followed by
            // an attach does not start two loops.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // -101 and -110 are the view types matched for rows and the footer; any other type
            // gets an UnknownModelHolder.
            case -101: {
                FxzItemHolder fxzItemHolder = new FxzItemHolder(inflater5.inflate(R.layout
                        .layout_holder_fxz_item, parent, false));
                holder = fxzItemHolder;
                // Registers the new holder for the once-a-second onRecycle tick.
                weakHolders.add(new WeakReference<>(fxzItemHolder));
                break;
            }
            case -110: {
                FooterHolder footerHolder = new FooterHolder(
                        inflater5.inflate(R.layout.layout_footer,
                                parent, false));
                footerHolder.setListener(this);
                holder = footerHolder;
                break;
            }
            default: {
                holder = new UnknownModelHolder(parent.getContext());
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows bind the item at the adapter position, the footer binds footerState and footerText,
        // and an UnknownModelHolder is left unbound.
        if (holder instanceof FxzItemHolder) {
            ((FxzItemHolder) holder).bind(items.get(position));
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(footerState, footerText);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids shift with the rows when items are inserted
        // or removed.
        return position;
    }

    @Override
    public void onFooterClick(String footerHint) {

    }
}

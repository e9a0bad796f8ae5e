/*
 * Backs a RecyclerView of message rows. It keeps its own list of MessageItem objects, inflates one
 * row layout per view and hands each item to a MessageItemHolder to display. Callers load data
 * through setItems, which either replaces the list or appends to it. Read state changes go through
 * setItemRead, which redraws every row. Before some change notifications it checks whether the
 * RecyclerView is scrolling or computing a layout.
 */
package com.telbero.android.ui.msg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.ui.msg.MessageItem;
import com.telbero.android.ui.msg.view.holder.MessageItemHolder;

import java.util.ArrayList;

/**
 * 消息盒子适配器
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater inflater;
    /**
     * The adapter's own list. Incoming lists are copied into it with addAll, but the item objects
     * are shared, so changes a holder makes to an item show up here too.
     */
    public ArrayList<MessageItem> items = new ArrayList<>();
    /**
     * Held only so its scroll and layout state can be checked before notifying.
     */
    public RecyclerView recyclerView;

    public MessageListAdapter(Context context, RecyclerView recyclerView) {
        inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    /**
     * cleanOld true replaces the whole list, and false appends after the current last item.
     */
    public void setItems(ArrayList<MessageItem> items, boolean cleanOld) {
        if (cleanOld) {
            replaceItems(items);
        } else {
            appendItems(items);
        }
    }

    /**
     * A null or empty argument leaves the list empty. The removal is signalled after clearing and
     * before adding, so the removed range is the old size: 10 old items give positions 0 to 9.
     * The added items are then signalled as inserted from position 0, also while the list scrolls.
     */
    public void replaceItems(ArrayList<MessageItem> items) {
        int oldSize = this.items.size();

        this.items.clear();
        notifyItemRangeRemoved(0, oldSize);

        if (null != items && !items.isEmpty()) {
            this.items.addAll(items);
            notifyItemRangeInserted(0, items.size());
        }

        // 列表滚动或正在计算布局时不整体刷新（增删的行已在上面通知）
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
            !recyclerView.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageItemHolder) {
            ((MessageItemHolder) holder).bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is unused. The row is inflated without
        // attaching because RecyclerView adds it itself.
        return new MessageItemHolder(inflater.inflate(R.layout.item_messagebox_listview, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Null or empty input changes nothing. With 20 items held and 10 added, positions 20 to 29 are
     * signalled as inserted. While the list scrolls or computes a layout, the items are still
     * added but no notification is sent.
     */
    public void appendItems(ArrayList<MessageItem> items) {
        if (null != items && !items.isEmpty()) {
            int oldSize = this.items.size();

            this.items.addAll(items);

            // 列表滚动或正在计算布局时不刷新
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                    !recyclerView.isComputingLayout()) {
                notifyItemRangeInserted(oldSize, items.size());
            }
        }
    }

    /**
     * An index of -1 sets readFlag on every item, and 0 to size minus 1 sets one item; any other
     * index returns with no change. Otherwise the whole list is redrawn, since rows show the read
     * state.
     */
    public void setItemRead(int index, int readFlag) {
        if (index < -1 || index >= items.size()) {
            return;
        }

        if (index == -1) {
            for (MessageItem item: items) {
                item.setRead(readFlag);
            }
        } else {
            MessageItem item = items.get(index);
            if (null != item) {
                item.setRead(readFlag);
            }
        }

        notifyDataSetChanged();
    }
}

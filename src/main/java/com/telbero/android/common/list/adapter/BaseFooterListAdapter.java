package com.telbero.android.common.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * List adapter whose last row is an optional footer. The footer counts only after setFooterState
 * has been called, and this class never hides it again.
 */
public abstract class BaseFooterListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;

    public boolean footerShown = false;

    public int footerState = 0;
    public String footerText = null;

    public ArrayList<T> items = new ArrayList<>();

    public RecyclerView recyclerView;

    public BaseFooterListAdapter(Context context, RecyclerView recyclerView) {
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    public void setFooterState(int state) {
        boolean wasShown = this.footerShown;
        this.footerShown = true;
        this.footerState = state;
        // The footer row is refreshed only while the list is idle and not in a layout pass; any
        // failure from the notify is ignored.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && !recyclerView.isComputingLayout()) {
            try {
                // The footer is always the last position, e.g. 10 items plus the footer puts it at
                // position 10. A footer that was hidden adds a row, so the whole list is refreshed.
                if (wasShown) {
                    notifyItemChanged(getItemCount() - 1);
                } else {
                    notifyDataSetChanged();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public int getFooterState() {
        return footerState;
    }

    public boolean isItemsEmpty() {
        return items.isEmpty();
    }

    public boolean isFooterShown() {
        return this.footerShown;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with the footer shown gives 11, without it 10.
        return (items == null ? 0 : items.size()) + (isFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets the footer type, and only while the footer is shown.
        if (isFooterShown() && position == getItemCount() - 1) {
            // footer view type
            return -110;
        }
        // regular item view type
        return -101;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void setItems(ArrayList<T> items) {
        int oldItemCount = this.items.size();
        this.items.clear();
        // The removal is announced even while the list is busy; the full refresh below happens
        // only when idle.
        notifyItemRangeRemoved(0, oldItemCount);
        // Null or empty input leaves the list empty.
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }

    public void updateItems(ArrayList<T> items, boolean updateAll) {
        if (updateAll) {
            setItems(items);
        } else {
            appendItems(items);
        }
    }

    /**
     * Null or empty input changes nothing. New rows are the ones just above the footer, e.g. 5
     * existing plus 3 new covers positions 5 to 7, or 6 to 8 below a subclass's title row.
     */
    public void appendItems(ArrayList<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && !recyclerView.isComputingLayout()) {
                notifyItemRangeInserted(getItemCount() - (isFooterShown() ? 1 : 0) - items.size(),
                        items.size());
            }
        }
    }

    // The names the merchant lists use, joined to the item and footer methods above.
    public void setData(ArrayList<T> items, boolean firstPage) {
        updateItems(items, firstPage);
    }

    public boolean hasFooter() {
        return isFooterShown();
    }

    public int getFooterType() {
        return getFooterState();
    }

    public void showFooter(int state) {
        setFooterState(state);
    }

    public boolean isEmpty() {
        return isItemsEmpty();
    }
}

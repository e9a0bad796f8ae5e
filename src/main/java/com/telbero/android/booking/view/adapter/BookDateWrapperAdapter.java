/*
 * Pages a flat list of booking dates into groups of six, each shown by one outer item that holds
 * its own three-column grid backed by a BookDateListAdapter. The constructor fills both the pages
 * and a date-keyed map with the same DateItem objects. That one map is shared with every inner
 * adapter and cell, so a click on any page updates the selection seen on all of them.
 * refreshSelection passes down through each live outer holder to its inner adapter's cells.
 */
package com.telbero.android.booking.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.booking.model.BookingAvailableDate.DateItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BookDateWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ArrayList<DateItem>> rows = new ArrayList<>();
    public HashMap<String, DateItem> dateItemMap = new HashMap<>();
    public ArrayList<WeakReference<ViewHolder>> holders = new ArrayList<>();

    public BookDateWrapperAdapter(Context context, RecyclerView recyclerView, ArrayList<DateItem> dateItems) {
        dateItemMap.clear();
        rows.clear();
        if (dateItems != null) {
            // split the dates into pages of six
            for (int i = 0; i < dateItems.size(); i++) {
                DateItem item = dateItems.get(i);
                dateItemMap.put(item.getDate(), item);
                // A new page starts at indexes 0, 6, 12 and so on, so 14 dates give pages of 6, 6
                // and 2. Items with the same date overwrite each other in the map but each stays
                // in its page.
                if (i % 6 == 0) {
                    rows.add(new ArrayList<DateItem>());
                }
                rows.get(rows.size() - 1).add(item);
            }
        }
    }

    public void refreshSelection() {
        for (WeakReference<ViewHolder> holderRef : holders) {
            ViewHolder holder = holderRef.get();
            if (holder != null) {
                holder.refreshSelection();
            }
        }
    }

    @Override public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(rows.get(position));
        }
    }

    @NonNull
    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The outer item is a bare FrameLayout, which the holder fills with its own RecyclerView.
        ViewHolder holder = new ViewHolder(new FrameLayout(parent.getContext()), dateItemMap);
        holders.add(new WeakReference<>(holder));
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public HashMap<String, DateItem> dateItemMap;
        public RecyclerView recyclerView;
        public BookDateListAdapter dateListAdapter;

        public ViewHolder(@NonNull View itemView, HashMap<String, DateItem> dateItemMap) {
            super(itemView);
            // The constructor casts itemView to FrameLayout to add the grid, so any other view is
            // rejected before that cast.
            if (!(itemView instanceof FrameLayout)) {
                throw new IllegalStateException("Supported FrameLayout only.");
            }
            this.dateItemMap = dateItemMap;
            recyclerView = new RecyclerView(itemView.getContext());
            // Three columns, so a full page of six shows two rows of three.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            dateListAdapter = new BookDateListAdapter(itemView.getContext(), this.dateItemMap);
            recyclerView.setAdapter(dateListAdapter);
            ((FrameLayout) itemView).addView(recyclerView);
        }

        public void bind(ArrayList<DateItem> dateItems) {
            // Swaps the page's dates into the same inner adapter when this holder is rebound to
            // another page.
            dateListAdapter.setDateItems(dateItems);
        }

        public void refreshSelection() {
            dateListAdapter.refreshSelection();
        }
    }
}

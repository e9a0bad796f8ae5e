/*
 * Shows one page of booking dates as a grid of cells, each bound to a DateItem. Selection lives in
 * a date-keyed map that the creator passes in and that every cell shares. Clicking a cell with
 * status 1 marks only its date as selected in the map and posts a DateSelectStatusEvent; the
 * cell's background is repainted on the next bind or refreshSelection. refreshSelection walks the
 * weakly held holders this adapter has created and makes each one re-read its date's selected flag
 * from the map.
 */
package com.telbero.android.booking.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.booking.model.BookingAvailableDate.DateItem;
import com.telbero.android.booking.view.event.DateSelectStatusEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BookDateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<DateItem> dateItems = new ArrayList<>();
    public HashMap<String, DateItem> dateItemMap;
    public LayoutInflater inflater;
    /**
     * Weak references let detached holders be collected, while refreshSelection can still reach
     * any that are alive.
     */
    public ArrayList<WeakReference<ViewHolder>> holders = new ArrayList<>();

    public BookDateListAdapter(Context context, HashMap<String, DateItem> dateItemMap) {
        inflater = LayoutInflater.from(context);
        this.dateItemMap = dateItemMap;
    }

    public void setDateItems(ArrayList<DateItem> dateItems) {
        // The items are copied into this adapter's own list, and a null list leaves the page
        // empty.
        this.dateItems.clear();
        if (dateItems != null) {
            this.dateItems.addAll(dateItems);
        }
        notifyDataSetChanged();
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
        return dateItems == null ? 0 : dateItems.size();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(dateItems.get(position));
        }
    }

    @NonNull
    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets the same shared map, so a click in one cell changes the selection every
        // other cell reads.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_book_date_month_list, parent, false), dateItemMap);
        holders.add(new WeakReference<>(holder));
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public HashMap<String, DateItem> dateItemMap;
        public DateItem dateItem;
        public TextView dateText;
        public TextView weekText;
        public TextView statusText;
        public View bgView;

        public ViewHolder(@NonNull View itemView, HashMap<String, DateItem> dateItemMap) {
            super(itemView);
            this.dateItemMap = dateItemMap;
            bgView = itemView.findViewById(R.id.view_select_bg);
            dateText = (TextView) itemView.findViewById(R.id.tv_date_text);
            weekText = (TextView) itemView.findViewById(R.id.tv_week_text);
            statusText = (TextView) itemView.findViewById(R.id.tv_status_text);
        }

        public void bind(DateItem dItem) {
            this.dateItem = dItem;
            dateText.setText(dItem.getDateText());
            weekText.setText(dItem.getWeekText());
            statusText.setText(dItem.getStatusText());

            // only status 1 can be selected
            if (dItem.getStatus() == 1) {
                statusText.setBackgroundResource(R.drawable.shape_enabled_booking_solid_bg);
                itemView.setOnClickListener(this);
            } else if (dItem.getStatus() == 2) {
                statusText.setBackgroundResource(R.drawable.shape_full_booking_solid_bg);
                itemView.setOnClickListener(null);
            } else if (dItem.getStatus() == 3) {
                statusText.setBackgroundResource(R.drawable.shape_expired_booking_solid_bg);
                itemView.setOnClickListener(null);
            }
            // Paints from the item's own flag; refreshSelection later repaints from the map.
            bgView.setBackgroundResource(dItem.isSelected() ? R.drawable.shape_date_selected_bg : R.drawable.shape_date_normal_bg);
        }

        @Override public void onClick(View v) {
            if (dateItemMap != null) {
                // Sets every entry: the one whose key equals this cell's date becomes selected and
                // all others are cleared, leaving at most one selected date. Null keys and values
                // are skipped.
                for (String key : dateItemMap.keySet()) {
                    if (key == null) {
                        continue;
                    }
                    DateItem di = dateItemMap.get(key);
                    if (di == null) {
                        continue;
                    }
                    di.setSelected(key.equals(dateItem.getDate()));
                }
            }
            // The event is posted after the map is updated, and this cell's background is not
            // repainted here.
            EventBus.getDefault().post(new DateSelectStatusEvent(dateItem));
        }

        public void refreshSelection() {
            if(dateItemMap != null) {
                // Looks up by this holder's date; a date missing from the map leaves the cell
                // untouched.
                DateItem item = dateItemMap.get(dateItem.getDate());
                if(item != null && bgView != null) {
                    // Copies the map's flag onto the bound item so that a later bind paints the
                    // same state.
                    dateItem.setSelected(item.isSelected());
                    bgView.setBackgroundResource(item.isSelected() ? R.drawable.shape_date_selected_bg
                            : R.drawable.shape_date_normal_bg);
                }
            }
        }
    }
}

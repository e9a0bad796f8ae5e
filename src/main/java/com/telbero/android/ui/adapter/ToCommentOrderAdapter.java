/*
 * Shows the orders held in the ArrayList passed at construction, one row per element, with a
 * thumbnail, item name, outlet, current price and struck-through list price. getView inflates
 * pending_review_order_list_item only when no view is recycled. It caches the looked-up views and
 * the placeholder's initial text in a ViewHolder tag. Every call then resets the thumbnail state
 * before starting a new Picasso load and filling the text.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.model.Order;
import com.telbero.android.utils.FormatterUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ToCommentOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, not copied, so getCount and getView see whatever the caller's list
     * currently holds.
     */
    private ArrayList<Order> orderList;

    public ToCommentOrderAdapter(Context context, ArrayList<Order> orderList) {
        super();
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow its order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.pending_review_order_list_item, null);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_thumbnail);
            holder.itemName = (TextView) convertView.findViewById(R.id.item_name);
            holder.outlet = (TextView) convertView.findViewById(R.id.outlet_name);
            holder.currentPrice = (TextView) convertView.findViewById(R.id.current_price);
            holder.listPrice = (TextView) convertView.findViewById(R.id.list_price);
            holder.thumbnailPlaceholderText = (TextView) convertView.findViewById(R.id.thumnail_placeholder_text);
            // Captured once per inflated row so every bind can restore the layout's original
            // placeholder text after a failure message.
            holder.thumbnailPlaceholderDefaultText = holder.thumbnailPlaceholderText.getText();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Order order = orderList.get(position);
        // Cancels any load still pending for this recycled ImageView, so a late result for the
        // previous order cannot land in this row.
        Picasso.with(context).cancelRequest(holder.thumbnail);
        holder.thumbnailPlaceholderText.setText(holder.thumbnailPlaceholderDefaultText);
        holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
        // With no images, the row keeps the default placeholder over an empty image instead of the
        // previous order's picture.
        holder.thumbnail.setImageDrawable(null);
        if (order.images != null && order.images.length > 0) {
            // The anonymous callback needs an effectively final reference, and holder itself is
            // assigned in two branches.
            final ViewHolder finalHolder = holder;
            Picasso.with(context)
                    .load(order.images[0])
                    .fit()
                    .transform(AiQGApplication.getInstance().roundedTransformation())
                    .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            finalHolder.thumbnailPlaceholderText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            finalHolder.thumbnailPlaceholderText.setText(R.string.image_load_failed);
                        }
                    });
        }
        holder.itemName.setText(order.itemName);
        holder.outlet.setText(order.outlets[0].name);
        holder.currentPrice.setText(FormatterUtils.formatPrice(order.checkoutTotal));
        // Strike-through is added to the paint's existing flags.
        holder.listPrice.getPaint().setFlags(holder.listPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.listPrice.setText(FormatterUtils.formatPrice(order.listPrice));

        return convertView;
    }

    /**
     * A plain holder filled by hand in getView. thumbnailPlaceholderDefaultText is the captured
     * layout text, not a view.
     */
    class ViewHolder {
        public ImageView thumbnail;
        public TextView itemName;
        public TextView outlet;
        public TextView currentPrice;
        public TextView listPrice;
        public TextView thumbnailPlaceholderText;
        public CharSequence thumbnailPlaceholderDefaultText;
    }
}

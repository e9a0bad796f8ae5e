/*
 * Supplies list rows for completed orders, filling each recycled row from an Order: name, price or
 * free text, first outlet, a status note, a review button or reviewed icon, and a thumbnail loaded
 * by Picasso. Rows are reused through a ViewHolder kept in the view's tag. The adapter holds the
 * caller's list directly, and only the List-taking addAll calls notifyDataSetChanged. Tapping the
 * review button opens CommentActivity for a result through the host activity's first pager
 * fragment.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.model.Order;
import com.telbero.android.ui.activity.CommentActivity;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.utils.FormatterUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.List;

public class CompletedOrderAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list, held without copying; every read and add goes through it.
     */
    private List<Order> mOrders;

    public CompletedOrderAdapter(Context context, List<Order> orders) {
        mContext = context;
        mOrders = orders;
    }

    /**
     * A List argument resolves to this overload, which notifies the view and returns the adapter
     * for chaining; other Collection types resolve to the overload below, which does not notify.
     */
    public CompletedOrderAdapter addAll(List<Order> result) {
        mOrders.addAll(result);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        return mOrders.size();
    }

    @Override
    public Order getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The order id serves as the row id.
        return mOrders.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters on the layout root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.completed_orders_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Order order = mOrders.get(position);
        final ViewHolder thumbnailHolder = holder;
        // The placeholder is shown on every bind and hidden only when a load succeeds. Its text
        // depends on whether this order's thumbnail failed before, a flag stored on the Order
        // itself.
        if (order.thumbnailLoadFailed) {
            holder.thumbnailPlaceholderText.setText(R.string.image_load_failed);
            holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
        } else {
            holder.thumbnailPlaceholderText.setText(R.string.loading);
            holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
        }
        holder.name.setText(order.itemName);
        //是否免费订单
        if (order.type == 4) {
            holder.total.setText(R.string.order_type_free_text);
        } else if (order.type == 6) {
            holder.total.setText(R.string.order_type_free_shake_text);
        } else {
            holder.total.setText(FormatterUtils.formatPrice(order.checkoutTotal));
        }

        // Requires at least one outlet, because an empty outlets array throws here.
        holder.outlet.setText(order.outlets[0].name);
        final Order.Status status = order.status();

        String voucherStart;
        switch (status) {
            case REFUNDED:
                holder.note.setText(mContext.getString(R.string.order_refund_suc));
                holder.note.setTextColor(mContext.getResources().getColor(R.color.orange_theme));
                holder.skimButton.setVisibility(View.GONE);
                holder.imgReviewed.setVisibility(View.GONE);
                break;

            case PENDING_REFUND_FAILED:
                holder.note.setText(R.string.order_refund_failed);
                holder.note.setTextColor(mContext.getResources().getColor(R.color.orange_theme));
                holder.skimButton.setVisibility(View.GONE);
                holder.imgReviewed.setVisibility(View.GONE);
                break;
            // A pending refund whose status equals FAILED is shown like PENDING_REFUND_FAILED and
            // breaks inside the if; any other pending refund falls through into default.
            case PENDING_REFUND:
                if (order.refundStatus == Order.Refund_Status.FAILED.getValue()) {
                    holder.note.setText(R.string.order_refund_failed);
                    holder.note.setTextColor(mContext.getResources().getColor(R.color.orange_theme));
                    holder.skimButton.setVisibility(View.GONE);
                    holder.imgReviewed.setVisibility(View.GONE);
                    break;
                }
            default:
                holder.note.setTextColor(mContext.getResources().getColor(R.color.silver));
                //已评论订单显示已评论图标
                if (!order.isCommented) {
                    holder.skimButton.setVisibility(View.VISIBLE);
                    holder.imgReviewed.setVisibility(View.GONE);
                } else {
                    holder.skimButton.setVisibility(View.GONE);
                    holder.imgReviewed.setVisibility(View.VISIBLE);
                }

                // redeemTime must parse as a long or parseLong throws. With no redeem time, the
                // expiry time is shown in the same used-at format.
                if (!TextUtils.isEmpty(order.redeemTime)){
                    long redeemTimeLong = Long.parseLong(order.redeemTime);
                    voucherStart = mContext.getString(R.string.order_used_at_format, FormatterUtils.formatDateTime(redeemTimeLong));
                } else {
                   voucherStart = mContext.getString(R.string.order_used_at_format, FormatterUtils.formatDateTime(order.expiresAt));
                }
                holder.note.setText(voucherStart);
        }

        // Loads only the first image, sized to fit the view and passed through the application's
        // rounded transformation.
        if ((order.images != null) && (order.images.length > 0)) {
            Picasso.with(mContext)
                    .load(order.images[0])
                    .fit()
                    .transform(AiQGApplication.getInstance().roundedTransformation())
                    .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            thumbnailHolder.thumbnailPlaceholderText.setVisibility(View.GONE);
                            // The outcome is stored on the Order so the next bind picks the right
                            // placeholder text.
                            order.thumbnailLoadFailed = false;
                        }

                        @Override
                        public void onError() {
                            // On failure the placeholder stays visible and only its text changes.
                            thumbnailHolder.thumbnailPlaceholderText.setText(R.string.image_load_failed);
                            order.thumbnailLoadFailed = true;
                        }
                    });
        } else {
            // Cancels any pending load for the reused ImageView and clears it, so an earlier row's
            // picture does not appear.
            Picasso.with(mContext).cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }

        // A new listener is set on each bind so the button acts on this row's order.
        holder.skimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!order.isCommented) {
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtra("orderTag", order);
                    // Requires mContext to be a CompletedOrdersActivity. The request is started
                    // from its first pager fragment with code 111, so that fragment receives the
                    // result.
                    CompletedOrdersActivity atv = (CompletedOrdersActivity) mContext;
                    atv.mPagerAdapter.getItem(0).startActivityForResult(intent, 111);
                }
            }
        });
        return convertView;
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged before the list shows the new
     * items.
     */
    public void addAll(Collection<Order> orders) {
        mOrders.addAll(orders);
    }

    /**
     * Also leaves notification to the caller.
     */
    public void add(Order order) {
        mOrders.add(order);
    }

    /**
     * Fields are filled by ButterKnife.bind from the row's children with the matching ids.
     */
    static class ViewHolder {
        @Bind(R.id.thumbnail)
        ImageView thumbnail;
        @Bind(R.id.thumnail_placeholder_text)
        TextView thumbnailPlaceholderText;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.total)
        TextView total;
        @Bind(R.id.note)
        TextView note;
        @Bind(R.id.outlet)
        TextView outlet;
        @Bind(R.id.skim_btn)
        TextView skimButton;
        @Bind(R.id.img_reviewed)
        ImageView imgReviewed;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

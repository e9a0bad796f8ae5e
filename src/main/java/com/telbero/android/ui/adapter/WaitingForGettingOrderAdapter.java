/*
 * Binds order rows from a Cursor into waiting_for_getting_orders_list_item views showing a
 * thumbnail, item name, price or free label, outlet, status note and refund and recovery buttons.
 * bindView builds an Order with OrderProviderHelper.fromCursor, reuses the ButterKnife-bound
 * ViewHolder kept in the view's tag and fills each widget. Picasso callbacks later update the
 * placeholder and the Order's thumbnailLoadFailed flag. Recovery clicks and enabled refund clicks
 * start activities through the given Fragment with request code 1242 and the Order under
 * "ordertag". The adapter starts with no cursor and autoRequery off.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import androidx.fragment.app.Fragment;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.dao.OrderProviderHelper;
import com.telbero.android.model.Order;
import com.telbero.android.ui.activity.ErrorRecoveryActivity;
import com.telbero.android.ui.activity.OrderRefundActivity;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.view.OnClickListenerWithCheck;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class WaitingForGettingOrderAdapter extends CursorAdapter {
    /**
     * Pixel sizes from dimen_3dp and dimen_8dp, read through the constructor's context and applied
     * as refund button padding.
     */
    private int paddingTop;
    private int paddingLeft;
    /**
     * Starts the recovery and refund activities so their results reach this fragment.
     */
    private Fragment mFragment;

    public WaitingForGettingOrderAdapter(Context context, Fragment fragment) {
        super(context, null, false);
        paddingTop = context.getResources().getDimensionPixelSize(R.dimen.dimen_3dp);
        paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        mFragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflated without a parent, so the XML root's layout_ attributes are ignored; bindView
        // fills the row.
        return LayoutInflater.from(context).inflate(R.layout.waiting_for_getting_orders_list_item, null);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        final ViewHolder holder = getViewHolder(view);

        final Order order = OrderProviderHelper.fromCursor(cursor);

        // The placeholder is shown on every bind. It shows the failure text when
        // thumbnailLoadFailed is set on this Order and the loading text otherwise. A successful
        // load hides it again.
        if (order.thumbnailLoadFailed) {
            holder.thumbnailPlaceholderText.setText(R.string.image_load_failed);
            holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
        } else {
            holder.thumbnailPlaceholderText.setText(R.string.loading);
            holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
        }


        // When images exist, into() replaces any earlier Picasso request for this ImageView.
        // Otherwise the pending load is cancelled and the image cleared, so the row does not show
        // the previous order's picture.
        if (order.images != null && order.images.length > 0) {
            Picasso.with(context)
                    .load(order.images[0])
                    .fit()
                    .transform(AiQGApplication.getInstance().roundedTransformation())
                    .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.thumbnailPlaceholderText.setVisibility(View.GONE);
                            // Callbacks write the flag on the Order built for this bind, the same
                            // instance the listeners below send.
                            order.thumbnailLoadFailed = false;
                        }

                        @Override
                        public void onError() {
                            holder.thumbnailPlaceholderText.setText(R.string.image_load_failed);
                            order.thumbnailLoadFailed = true;
                        }
                    });
        } else {
            Picasso.with(context).cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }
        holder.itemName.setText(order.itemName);
        // Types 4 and 6 show a fixed free label instead of a price; every other type shows the
        // formatted checkoutTotal.
        if (order.type == 4) { //付款为0的免费抢
            holder.total.setText(R.string.order_type_free_text);
        }
        else if (order.type == 6) { //付款为0的摇一摇
            holder.total.setText(R.string.order_type_free_shake_text);
        }
        else {
            holder.total.setText(FormatterUtils.formatPrice(order.checkoutTotal));
        }
        Order.Status status = order.status();

        // Set on every bind, even when the button ends up hidden, so a recycled row never opens
        // recovery for an earlier order.
        holder.tvRecovery.setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                mFragment.startActivityForResult(new Intent(mContext, ErrorRecoveryActivity.class).putExtra("ordertag", order), 1242);
            }
        });
        //是否可以取券错误恢复
        holder.tvRecovery.setVisibility(order.canCorrect ? View.VISIBLE : View.GONE);
        if (order.isRefundAllwwed()) {
            holder.tvRefund.setVisibility(View.VISIBLE);

            // Pending or failed refunds leave the button visible but disabled and grey. Its label
            // is the reject, failed or in-progress string, chosen by refundStatus. Other statuses
            // enable it to open OrderRefundActivity.
            if (status == Order.Status.PENDING_REFUND
                    || status == Order.Status.PENDING_REFUND_FAILED) {
                holder.tvRefund.setEnabled(false);

                if (order.refundStatus == Order.Refund_Status.REJECT.getValue()) {
                    holder.tvRefund.setText(R.string.order_refund_reject);
                } else if (order.refundStatus == Order.Refund_Status.FAILED.getValue()) {
                    holder.tvRefund.setText(R.string.order_refund_failed);
                } else {
                    holder.tvRefund.setText(R.string.order_refund_going);
                }
                holder.tvRefund.setTextColor(mContext.getResources().getColor(R.color.silver));
                // An empty listener replaces any launcher left over from a recycled row.
                holder.tvRefund.setOnClickListener(new OnClickListenerWithCheck() {
                    @Override
                    public void onCheckedClick(View v) {
                    }
                });
            } else {
                holder.tvRefund.setEnabled(true);

                holder.tvRefund.setText(R.string.order_refund_request);
                holder.tvRefund.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_black_white));

                holder.tvRefund.setOnClickListener(new OnClickListenerWithCheck() {
                    @Override
                    public void onCheckedClick(View v) {
                        mFragment.startActivityForResult(new Intent(mContext, OrderRefundActivity.class).putExtra("ordertag", order), 1242);
                    }
                });
            }
            // paddingLeft pads both sides and paddingTop pads top and bottom, reapplied on each
            // visible bind.
            holder.tvRefund.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        } else {
            holder.tvRefund.setVisibility(View.GONE);
            // Hidden buttons still get an empty listener to drop a recycled row's launcher.
            holder.tvRefund.setOnClickListener(new OnClickListenerWithCheck() {

                @Override
                public void onCheckedClick(View v) {
                }
            });
        }

        holder.outlet.setText(order.outlets[0].name);
        holder.outlet.setTextColor(context.getResources().getColor(R.color.silver));
        // Statuses not listed here clear the note text.
        switch (status) {
            case WAITING_SERVER_CONFIRMATION:
                holder.note.setText(context.getString(R.string.order_status_waiting_for_server_confirmation));
                break;
            case PAID:
                // Paid orders of any type show the start time while the server clock is before
                // startsAt. For example, serverTime 1000 and startsAt 2000 give the starts-at
                // text. From startsAt on, they show the expiry date.
                if (order.serverTime < order.startsAt) {
                    holder.note.setText(context.getString(R.string.order_starts_at_format, FormatterUtils.formatDateTime(order.startsAt)));
                } else {
                    holder.note.setText(context.getString(R.string.order_expires_at_format, FormatterUtils.formatDate(order.expiresAt)));
                }
                break;
            case UNKNOWN:
                holder.note.setText(context.getString(R.string.pending_order_unknown_status));
                break;
            case PENDING_REFUND:
                // A rejected refund shows the start time only for type 4 orders that have not
                // started yet, otherwise the expiry date. FAILED shows the failure text, and any
                // other refund status shows the in-progress text.
                if (order.refundStatus == Order.Refund_Status.REJECT.getValue()) {
                    if (order.serverTime < order.startsAt && order.type == 4) {
                        holder.note.setText(context.getString(R.string.order_starts_at_format, FormatterUtils.formatDateTime(order.startsAt)));
                    } else {
                        holder.note.setText(context.getString(R.string.order_expires_at_format, FormatterUtils.formatDate(order.expiresAt)));
                    }
                } else if (order.refundStatus == Order.Refund_Status.FAILED.getValue()) {
                    holder.note.setText(R.string.order_refund_failed);
                } else {
                    holder.note.setText(context.getString(R.string.order_refund_going));
                }
                break;
            default:
                holder.note.setText("");
                break;
        }
        // The container follows canRefundOrRecovery() alone, independent of each button's own
        // visibility.
        holder.btnBody.setVisibility(order.canRefundOrRecovery() ? View.VISIBLE : View.GONE);
    }

    private ViewHolder getViewHolder(View view) {
        // The tag is set only here, on views from newView, so it holds either nothing or this
        // ViewHolder.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    static class ViewHolder {
        @Bind(R.id.thumbnail)
        ImageView thumbnail;
        @Bind(R.id.thumnail_placeholder_text)
        TextView thumbnailPlaceholderText;
        @Bind(R.id.item_name)
        TextView itemName;
        @Bind(R.id.total)
        TextView total;
        @Bind(R.id.note)
        TextView note;
        @Bind(R.id.btn_refund)
        TextView tvRefund;
        @Bind(R.id.btn_recovery)
        TextView tvRecovery;
        @Bind(R.id.outlet)
        TextView outlet;
        @Bind(R.id.btn_body)
        RelativeLayout btnBody;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows a flat list of completed orders as rows in a ListView-style BaseAdapter. getView reuses a
 * tagged ViewHolder per row view and fills it from the Order at that position. It shows an
 * optional type label, the first outlet's name, a status text chosen by the orderType string, a
 * rounded thumbnail loaded asynchronously, and the formatted total. When orderType is "to_comment"
 * and isFromCoin is false, a comment button opens NewCommentActivity through the owning fragment,
 * so the result returns to that fragment.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.model.Order;
import com.telbero.android.ui.activity.NewCommentActivity;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import java.util.Collection;
import java.util.List;

public class OrderCompletedAdapter extends BaseAdapter {
    private List<Order> mOrders;
    private Context mContext;

    private String orderType;
    private boolean isFromCoin;
    private Fragment fragment;

    /**
     * The context is taken from the fragment's activity at construction, so the fragment must
     * already be attached when the adapter is built, because every row inflation uses this
     * context.
     */
    public OrderCompletedAdapter(Fragment fragment, List<Order> mOrders, String orderType, boolean isFromCoin) {
        this.mContext = fragment.getActivity();
        this.mOrders = mOrders;
        this.orderType = orderType;
        this.fragment = fragment;
        this.isFromCoin = isFromCoin;
    }

    /**
     * Only this overload refreshes the list and returns the adapter for chaining. Passing a List
     * selects it over addAll(Collection), because it is the more specific overload.
     */
    public OrderCompletedAdapter addAll(List<Order> orders) {
        mOrders.addAll(orders);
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
        // The row id is the order's own id, not its position, so ids stay with orders when the
        // list changes.
        return mOrders.get(position).id;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row view is inflated only when none is offered for reuse; a reused view carries
        // its holder in the tag, which avoids repeating the view lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.order_list_item_completed, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        final Order order = mOrders.get(position);

        if (order.thumbnailLoadFailed) holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
        else holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);

        holder.name.setText(order.itemName);

        // Only types 4 and 6 show the label row, each with its own string resource. Every other
        // type hides the row, so a recycled row never keeps the previous order's label.
        if (order.type == 4) {
            holder.layoutType.setVisibility(View.VISIBLE);
            holder.tvType.setText(R.string.order_type_free_text);
        } else if (order.type == 6) {
            holder.layoutType.setVisibility(View.VISIBLE);
            holder.tvType.setText(R.string.order_type_free_shake_text);
        } else {
            holder.layoutType.setVisibility(View.GONE);
        }

        // Reads outlets[0] without a check, so each order shown here needs at least one outlet.
        holder.outlet.setText(order.outlets[0].name);
        holder.note.setText(order.getListShowStatusByType(orderType));

        if (order.images != null && order.images.length > 0) {
            final ViewHolder thumbnailHolder = holder;
            // The callback keeps a final reference to the holder and the order. On failure it sets
            // thumbnailLoadFailed on the order itself, so the flag lasts across later binds of
            // that order. On success it hides the placeholder text and clears the flag.
            ImageUtils.getInstance().displayImageWithCallback(holder.thumbnail, order.images[0], ImageUtils.DisplayType.ROUND, new ImageUtils.CallBack() {
                @Override
                public void onSuccess() {
                    thumbnailHolder.thumbnailPlaceholderText.setVisibility(View.GONE);
                    order.thumbnailLoadFailed = false;
                }

                @Override
                public void onFailure() {
                    thumbnailHolder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
                    order.thumbnailLoadFailed = true;
                }
            });
        }

        // The listener is replaced on every bind, so a recycled row always opens the comment
        // screen for its current order.
        if ("to_comment".equals(orderType) && !isFromCoin) {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setOnClickListener(new OnClickListenerWithCheck() {
                @Override
                public void onCheckedClick(View v) {
                    Intent intent = new Intent(fragment.getActivity(), NewCommentActivity.class);
                    intent.putExtra("orderTag", order);
                    // The request is started from the fragment, not the activity, so the
                    // fragment's onActivityResult receives the result under this request code.
                    fragment.startActivityForResult(intent, 0x00000006F);
                    ActivityTransitions.applyOpenTransition(fragment.getActivity());
                }
            });
        } else holder.tvComment.setVisibility(View.GONE);

        holder.total.setText(FormatterUtils.formatPrice(order.checkoutTotal));
        return view;
    }

    /**
     * Unlike addAll(List), this and add do not call notifyDataSetChanged, so the caller must
     * refresh the list afterwards.
     */
    public void addAll(Collection<Order> orders) {
        mOrders.addAll(orders);
    }

    public void add(Order order) {
        mOrders.add(order);
    }

    static class ViewHolder {
        @BindView(R.id.thumbnail)
        ImageView thumbnail;

        @BindView(R.id.thumnail_placeholder_text)
        TextView thumbnailPlaceholderText;

        @BindView(R.id.item_name)
        TextView name;

        @BindView(R.id.total)
        TextView total;

        @BindView(R.id.note)
        TextView note;

        @BindView(R.id.outlet)
        TextView outlet;

        @BindView(R.id.order_type)
        LinearLayout layoutType;

        @BindView(R.id.tv_order_type)
        TextView tvType;

        @BindView(R.id.tv_comment)
        TextView tvComment;

        /**
         * ButterKnife.bind creates the matching ViewHolder_ViewBinding, which fills the fields
         * below. The returned Unbinder is not kept, so these fields stay set for as long as the
         * holder lives.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

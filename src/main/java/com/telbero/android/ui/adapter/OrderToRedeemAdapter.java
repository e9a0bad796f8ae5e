/*
 * Shows orders waiting to be redeemed as a sectioned list, with up to three sections fed by the
 * countdown, nearby and discount lists. At construction, processType records which lists are
 * non-empty as one Type value. getSectionCount, getCountForSection, getItem and
 * getSectionHeaderView all switch on that value, so each section number maps to the same list in
 * every method. Each row shows the order's thumbnail, name, type label, outlet, redeem code,
 * status and total. Its recovery and refund buttons start activities through the fragment, so the
 * results return to it.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.extras.SectionedBaseAdapter;
import com.telbero.android.R;
import com.telbero.android.model.Order;
import com.telbero.android.ui.activity.ErrorRecoveryActivity;
import com.telbero.android.ui.activity.OrderRefundActivity;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import java.util.ArrayList;

public class OrderToRedeemAdapter extends SectionedBaseAdapter {
    /**
     * Each constant names the set of non-empty lists. BOTH is the case where all three are
     * non-empty.
     */
    private enum Type {NONE, COUNTDOWN_ONLY, NEARBY_ONLY, DISCOUNT_ONLY, COUNTDOWN_NEARBY_BOTH,
        COUNTDOWN_DISCOUNT_BOTH, NEARBY_DISCOUNT_BOTH, BOTH}

    private ArrayList<Order> countdownOrders;
    private ArrayList<Order> nearbyOrders;
    private ArrayList<Order> discountOrders;
    private Fragment targetFragment;
    /**
     * Set only by processType from the constructor. Lists later filled or emptied through the
     * getters do not change the sections until a new adapter is built.
     */
    private Type type;

    public OrderToRedeemAdapter(Fragment targetFragment, ArrayList<Order> countdownOrders,
                                ArrayList<Order> nearbyOrders, ArrayList<Order> discountOrders) {
        this.targetFragment = targetFragment;
        this.countdownOrders = countdownOrders;
        this.nearbyOrders = nearbyOrders;
        this.discountOrders = discountOrders;
        // Must run before the adapter is used, since every section method switches on type and
        // would fail on a null value.
        processType();
    }

    /**
     * Checks the seven other combinations of empty and non-empty lists in turn, so the final else
     * is reached only when all three lists have items. Example: countdown empty, nearby with 3
     * orders, discount with 2 orders gives NEARBY_DISCOUNT_BOTH.
     */
    private void processType() {
        if (isListNull(countdownOrders) && isListNull(nearbyOrders) && isListNull(discountOrders)) {
            type = Type.NONE;
        } else if (!isListNull(countdownOrders) && isListNull(nearbyOrders) && isListNull(discountOrders)) {
            type = Type.COUNTDOWN_ONLY;
        } else if (isListNull(countdownOrders) && !isListNull(nearbyOrders) && isListNull(discountOrders)) {
            type = Type.NEARBY_ONLY;
        } else if (isListNull(countdownOrders) && isListNull(nearbyOrders) && !isListNull(discountOrders)) {
            type = Type.DISCOUNT_ONLY;
        } else if (!isListNull(countdownOrders) && !isListNull(nearbyOrders) && isListNull(discountOrders)) {
            type = Type.COUNTDOWN_NEARBY_BOTH;
        } else if (!isListNull(countdownOrders) && isListNull(nearbyOrders) && !isListNull(discountOrders)) {
            type = Type.COUNTDOWN_DISCOUNT_BOTH;
        } else if (isListNull(countdownOrders) && !isListNull(nearbyOrders) && !isListNull(discountOrders)) {
            type = Type.NEARBY_DISCOUNT_BOTH;
        } else {
            type = Type.BOTH;
        }
    }

    /**
     * Treats an empty list the same as null, so an empty list never produces a section or a
     * header.
     */
    private boolean isListNull(ArrayList list) {
        return list == null || list.size() == 0 ? true : false;
    }

    @Override
    public Order getItem(int section, int position) {
        // The mapping from section to list must match getCountForSection and getSectionHeaderView.
        // In the NEARBY_DISCOUNT_BOTH example, section 0 gives discountOrders and section 1 gives
        // nearbyOrders.
        switch (type) {
            case NONE:
                return null;
            case COUNTDOWN_ONLY:
                return countdownOrders.get(position);
            case NEARBY_ONLY:
                return nearbyOrders.get(position);
            case DISCOUNT_ONLY:
                return discountOrders.get(position);
            case COUNTDOWN_NEARBY_BOTH:
                if (section == 0) {
                    return countdownOrders.get(position);
                } else if (section == 1) {
                    return nearbyOrders.get(position);
                }
            case COUNTDOWN_DISCOUNT_BOTH:
                if (section == 0) {
                    return countdownOrders.get(position);
                } else if (section == 1) {
                    return discountOrders.get(position);
                }
            // Discount comes before nearby here, as it does in BOTH.
            case NEARBY_DISCOUNT_BOTH:
                if (section == 0) {
                    return discountOrders.get(position);
                } else if (section == 1) {
                    return nearbyOrders.get(position);
                }
            // Sections run in the order countdown, discount, nearby.
            case BOTH:
                if (section == 0) {
                    return countdownOrders.get(position);
                } else if (section == 1) {
                    return discountOrders.get(position);
                } else if (section == 2) {
                    return nearbyOrders.get(position);
                }
        }
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        // Every row reports the same id, 0.
        return 0L;
    }

    @Override
    public int getSectionCount() {
        // The count of sections equals the number of non-empty lists: 1 for the three single-list
        // types, 2 for the pairs and 3 for BOTH.
        switch (type) {
            case NONE:
                return 0;
            case COUNTDOWN_ONLY:
            case NEARBY_ONLY:
            case DISCOUNT_ONLY:
                return 1;
            case COUNTDOWN_DISCOUNT_BOTH:
            case COUNTDOWN_NEARBY_BOTH:
            case NEARBY_DISCOUNT_BOTH:
                return 2;
            case BOTH:
                return 3;
        }
        return 0;
    }

    @Override
    public int getCountForSection(int section) {
        // Each count is the size of the list that getItem reads for that section. For
        // NEARBY_DISCOUNT_BOTH with 2 discount and 3 nearby orders, section 0 has 2 rows and
        // section 1 has 3.
        switch (type) {
            case NONE:
                return 0;
            case COUNTDOWN_ONLY:
                return countdownOrders.size();
            case NEARBY_ONLY:
                return nearbyOrders.size();
            case DISCOUNT_ONLY:
                return discountOrders.size();
            case COUNTDOWN_NEARBY_BOTH:
                if (section == 0) {
                    return countdownOrders.size();
                } else if (section == 1) {
                    return nearbyOrders.size();
                }
            case COUNTDOWN_DISCOUNT_BOTH:
                if (section == 0) {
                    return countdownOrders.size();
                } else if (section == 1) {
                    return discountOrders.size();
                }
            case NEARBY_DISCOUNT_BOTH:
                if (section == 0) {
                    return discountOrders.size();
                } else if (section == 1) {
                    return nearbyOrders.size();
                }
            case BOTH:
                if (section == 0) {
                    return countdownOrders.size();
                } else if (section == 1) {
                    return discountOrders.size();
                } else if (section == 2) {
                    return nearbyOrders.size();
                }
        }
        return 0;
    }

    @Override
    public View getItemView(int sectionNumber, int positionInSection, View convertView, ViewGroup parent) {
        final Order order = getItem(sectionNumber, positionInSection);
        Context context = targetFragment.getActivity();
        // getItem returns null only for a NONE adapter, which reports no sections or rows. This
        // path returns no view instead of binding a missing order.
        if (order == null) {
            return null;
        }
        ViewHolder holder;
        // Rows are inflated with the fragment's activity, so the fragment must be attached while
        // the list binds rows. A reused row brings its holder back through the tag.
        if (convertView == null) {
            convertView = targetFragment.getActivity().getLayoutInflater().inflate(R.layout.order_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (order.thumbnailLoadFailed) {
            holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
        } else {
            holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
        }

        // The load runs asynchronously. Its callback writes the outcome to the order's
        // thumbnailLoadFailed flag and toggles the placeholder text on the holder that was current
        // when the load started.
        if (order.images != null && order.images.length > 0) {
            final ViewHolder thumbnailHolder = holder;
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

        holder.itemName.setText(order.itemName);

        // Types 4, 6 and 7 each show the label row with their own string resource. Every other
        // type hides the row, so a recycled row never keeps an old label.
        if (order.type == 4) {
            holder.layoutType.setVisibility(View.VISIBLE);
            holder.tvType.setText(R.string.order_type_free_text);
        } else if (order.type == 6) {
            holder.layoutType.setVisibility(View.VISIBLE);
            holder.tvType.setText(R.string.order_type_free_shake_text);
        } else if (order.type == 7) {
            holder.layoutType.setVisibility(View.VISIBLE);
            holder.tvType.setText(R.string.order_type_redeem);
        } else {
            holder.layoutType.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so a recycled row opens recovery for its current
        // order. Visibility alone decides whether the user can reach it.
        holder.tvRecovery.setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                targetFragment.startActivityForResult(new Intent(targetFragment.getActivity(), ErrorRecoveryActivity.class).putExtra("ordertag", order), 0x000004DA);
            }
        });
        // Recovery and refund both pass the order under the "ordertag" extra with the same request
        // code, so the fragment cannot tell the two results apart by code.
        holder.tvRecovery.setVisibility(order.canCorrect ? View.VISIBLE : View.GONE);
        if (order.isRefundAllwwed()) {
            holder.tvRefund.setVisibility(View.VISIBLE);
            holder.tvRefund.setOnClickListener(new OnClickListenerWithCheck() {
                @Override
                public void onCheckedClick(View v) {
                    targetFragment.startActivityForResult(new Intent(targetFragment.getActivity(), OrderRefundActivity.class).putExtra("ordertag", order), 0x000004DA);
                }
            });
        } else {
            // A no-op listener replaces any refund listener left by the previous order bound to
            // this recycled row.
            holder.tvRefund.setVisibility(View.GONE);
            holder.tvRefund.setOnClickListener(new OnClickListenerWithCheck() {
                @Override
                public void onCheckedClick(View v) {
                }
            });
        }
        // Reads outlets[0] without a check, so each order listed here needs at least one outlet.
        holder.outlet.setText(order.outlets[0].name);
        holder.outlet.setTextColor(context.getResources().getColor(R.color.silver));
        // Only countdown and discount orders show the redeem code block. Any other order hides it,
        // so a reused row never shows an earlier code.
        if (order.isCountDown()) {
            holder.layoutRedeemBody.setVisibility(View.VISIBLE);
            holder.redeemText.setText(order.getRedeemCode());
        } else if (order.isDiscount()) {
            holder.layoutRedeemBody.setVisibility(View.VISIBLE);
            holder.redeemText.setText(order.getRedeemCode());
        } else {
            holder.layoutRedeemBody.setVisibility(View.GONE);
        }

        // The status text always uses the "redeem" key, unlike OrderCompletedAdapter, which passes
        // its configurable orderType.
        holder.note.setText(order.getListShowStatusByType("redeem"));

        // The whole button area is hidden when canRefundOrRecovery is false, whatever visibility
        // the two buttons above were given.
        holder.btnBody.setVisibility(order.canRefundOrRecovery() ? View.VISIBLE : View.GONE);

        holder.total.setText(FormatterUtils.formatPrice(order.checkoutTotal));
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Returns the header for the list that getItem uses in the same section, so titles and
        // rows stay aligned. For example, BOTH gives countdown, discount, nearby for sections 0, 1
        // and 2.
        switch (type) {
            case NONE:
                return null;
            case COUNTDOWN_ONLY:
                return buildSectionHeaderForCountdownOrders();
            case NEARBY_ONLY:
                return buildSectionHeaderForNearbyOrders();
            case DISCOUNT_ONLY:
                return buildSectionHeaderForDiscountOrders();
            case COUNTDOWN_NEARBY_BOTH:
                if (section == 0) {
                    return buildSectionHeaderForCountdownOrders();
                } else if (section == 1) {
                    return buildSectionHeaderForNearbyOrders();
                }
            case COUNTDOWN_DISCOUNT_BOTH:
                if (section == 0) {
                    return buildSectionHeaderForCountdownOrders();
                } else if (section == 1) {
                    return buildSectionHeaderForDiscountOrders();
                }
            case NEARBY_DISCOUNT_BOTH:
                if (section == 0) {
                    return buildSectionHeaderForDiscountOrders();
                } else if (section == 1) {
                    return buildSectionHeaderForNearbyOrders();
                }
            case BOTH:
                if (section == 0) {
                    return buildSectionHeaderForCountdownOrders();
                } else if (section == 1) {
                    return buildSectionHeaderForDiscountOrders();
                } else if (section == 2) {
                    return buildSectionHeaderForNearbyOrders();
                }
        }
        return null;
    }

    /**
     * Each call inflates a new header, with no reuse of convertView. The three builders differ
     * only in the title string resource.
     */
    private View buildSectionHeaderForCountdownOrders() {
        View view = targetFragment.getActivity().getLayoutInflater().inflate(R.layout.orders_header, null);
        TextView displayName = (TextView) view.findViewById(R.id.name);
        displayName.setText(targetFragment.getString(R.string.order_status_countdown_orders));
        return view;
    }

    private View buildSectionHeaderForNearbyOrders() {
        View view = targetFragment.getActivity().getLayoutInflater().inflate(R.layout.orders_header, null);
        TextView displayName = (TextView) view.findViewById(R.id.name);
        displayName.setText(targetFragment.getString(R.string.order_status_normal_orders));
        return view;
    }

    private View buildSectionHeaderForDiscountOrders() {
        View view = targetFragment.getActivity().getLayoutInflater().inflate(R.layout.orders_header, null);
        TextView displayName = (TextView) view.findViewById(R.id.name);
        displayName.setText(targetFragment.getString(R.string.order_status_discount_orders));
        return view;
    }

    /**
     * Returns the live list, not a copy. Changing it does not update type, so the section layout
     * stays as it was at construction.
     */
    public ArrayList<Order> getCountdownOrders() {
        return countdownOrders;
    }

    public ArrayList<Order> getNearbyOrders() {
        return nearbyOrders;
    }

    public ArrayList<Order> getDiscountOrders() {
        return discountOrders;
    }

    static class ViewHolder {
        @BindView(R.id.btn_body)
        RelativeLayout btnBody;
        @BindView(R.id.btn_recovery)
        TextView tvRecovery;
        @BindView(R.id.btn_refund)
        TextView tvRefund;
        @BindView(R.id.redeem_body)
        RelativeLayout layoutRedeemBody;
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.total)
        TextView total;
        @BindView(R.id.note)
        TextView note;
        @BindView(R.id.outlet)
        TextView outlet;
        @BindView(R.id.redeem_number)
        TextView redeemText;
        @BindView(R.id.thumbnail)
        ImageView thumbnail;
        @BindView(R.id.thumnail_placeholder_text)
        TextView thumbnailPlaceholderText;
        @BindView(R.id.order_type)
        LinearLayout layoutType;
        @BindView(R.id.tv_order_type)
        TextView tvType;

        /**
         * Fills the fields above through OrderToRedeemAdapter$ViewHolder_ViewBinding. The returned
         * Unbinder is not kept, so the views stay referenced for as long as the holder lives.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

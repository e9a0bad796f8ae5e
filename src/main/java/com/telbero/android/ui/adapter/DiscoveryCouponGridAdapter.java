/*
 * Fills a grid with one cell per DiscoveryPromo, showing the entry's name and formatted distance
 * and, when it has promos, the first promo's title and use status. getView inflates a new cell or
 * reuses a recycled one, fills it from the item at that position and wires three click targets.
 * rlVendorCoupon and tvAll open DiscoveryPromoActivity with the entry's id, while llVendorCoupon
 * opens PromoDetailActivity for the first promo and waits for a result. Every listener starts
 * activities from the activity field, and setGridData replaces the context, the activity and the
 * list together before refreshing the grid.
 */
package com.telbero.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.model.DiscoveryPromo;
import com.telbero.android.model.Promo;
import com.telbero.android.ui.activity.DiscoveryPromoActivity;
import com.telbero.android.ui.activity.PromoDetailActivity;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.FormatterUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryCouponGridAdapter extends BaseAdapter {

    public Context mContext;
    public Activity activity;
    /**
     * Starts empty, so getCount returns 0 under the no-argument constructor until setGridData
     * supplies data. It must never be null, because getCount and getView read it directly.
     */
    public List<DiscoveryPromo> arrayList = new ArrayList<>();

    public DiscoveryCouponGridAdapter() {

    }

    /**
     * Casts context to Activity, so passing any other Context throws ClassCastException here
     * rather than at the first click. The list is kept by reference, so later changes to it appear
     * after notifyDataSetChanged.
     */
    public DiscoveryCouponGridAdapter(Context context, List<DiscoveryPromo> list) {
        mContext = context;
        activity = (Activity) context;
        arrayList = list;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled view is reused only when its tag is a ViewHolder. Otherwise a fresh item is
        // inflated and its holder is stored as the tag, so the id lookups happen once per inflated
        // view.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discovery_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DiscoveryPromo discoveryPromo = arrayList.get(position);
        //优惠券
        holder.tvShopName.setText(discoveryPromo.getName());
        // An entry whose promo list is null or empty shows no coupon. INVISIBLE, unlike GONE,
        // keeps the strip's space in the layout.
        if (discoveryPromo.getPromoList() != null && !discoveryPromo.getPromoList().isEmpty()) {
            final Promo promo = discoveryPromo.getPromoList().get(0);
            holder.tvCouponName.setText(promo.getTitle());
            holder.tvCouponAmount.setText(promo.getUseStatus());
            // a recycled view may have been hidden for an earlier item
            holder.llVendorCoupon.setVisibility(View.VISIBLE);
        } else {
            holder.llVendorCoupon.setVisibility(View.INVISIBLE);
        }
        holder.tvDistance.setText(FormatterUtils.formatDistance(discoveryPromo.getDistance()));

        // Listeners are replaced on every call, so a recycled view never keeps a listener that
        // refers to the item it showed before.
        holder.rlVendorCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DiscoveryPromoActivity.class);
                intent.putExtra("branch_id", discoveryPromo.getId());
                activity.startActivity(intent);
                ActivityTransitions.applyOpenTransition(activity);
            }
        });
        holder.llVendorCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the first promo again at click time, which is the same promo whose title
                // this cell displays.
                Promo promo = discoveryPromo.getPromoList().get(0);
                Intent intent = new Intent(activity, PromoDetailActivity.class);
                intent.putExtra("promo", promo);
                intent.putExtra("branch_name", discoveryPromo.getName());
                intent.putExtra("position", position - 1);
                // Uses request code 103, so the activity's onActivityResult receives 103 when the
                // detail screen returns.
                activity.startActivityForResult(intent, 103);
                ActivityTransitions.applyOpenTransition(activity);
            }
        });

        holder.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DiscoveryPromoActivity.class);
                intent.putExtra("branch_id", discoveryPromo.getId());
                activity.startActivity(intent);
                ActivityTransitions.applyOpenTransition(activity);
            }
        });
        return convertView;
    }

    /**
     * The ac parameter, not context, becomes the activity that the click handlers use.
     * notifyDataSetChanged makes the grid call getCount and getView again for the new list, which
     * must not be null.
     */
    public void setGridData(Context context, Activity ac, ArrayList<DiscoveryPromo> list) {
        mContext = context;
        activity = ac;
        arrayList = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        @BindView(R.id.tv_all)
        public TextView tvAll;
        @BindView(R.id.tv_shop_name)
        public TextView tvShopName;
        @BindView(R.id.rl_vendor_coupon)
        public RelativeLayout rlVendorCoupon;
        @BindView(R.id.tv_coupon_name)
        public TextView tvCouponName;
        @BindView(R.id.tv_coupon_amount)
        public TextView tvCouponAmount;
        @BindView(R.id.ll_vendor_coupon)
        public LinearLayout llVendorCoupon;
        @BindView(R.id.tv_distance)
        public TextView tvDistance;

        /**
         * ButterKnife.bind finds the binding class for ViewHolder, which fills the seven annotated
         * fields from view and throws if any of their ids is missing.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

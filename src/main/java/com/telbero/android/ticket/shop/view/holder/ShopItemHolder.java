/*
 * Shows one Shop row with its name, formatted distance, address and a call icon, and handles taps
 * on it. setData2 stores the shop through the base setData, fills the views and registers this
 * holder as the click listener for the address and the icon. onClick then reads the inherited data
 * field, so taps are only wired once setData2 has run. A tap on the address opens map navigation
 * to the shop, and a tap on the icon dials the shop's number from the hosting Activity.
 */
package com.telbero.android.ticket.shop.view.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.ticket.model.Shop;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.FormatUtils;
import com.telbero.android.utils.MapUtils;
import com.telbero.android.utils.TelephonyUtils;

public class ShopItemHolder extends MultiTypeHolder<Shop> implements View.OnClickListener {

    public TextView nameView;
    public TextView distanceView;
    public TextView addressView;
    public ImageView callIcon;

    public ShopItemHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.tv_shopName);
        distanceView = view.findViewById(R.id.tv_distance);
        addressView = view.findViewById(R.id.tv_address);
        callIcon = view.findViewById(R.id.iv_call);
    }

    /**
     * The same listener instance is set again on every bind; onClick tells the two views apart by
     * id.
     */
    public void setData2(Shop shop) {
        super.setData(shop);
        nameView.setText(shop.getName());
        // The cast to long drops any fractional part of the distance before FormatUtils formats
        // it.
        distanceView.setText(FormatUtils.formatDistance((long)shop.getDistance()));
        addressView.setText(shop.getAddress());
        addressView.setOnClickListener(this);
        callIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever FastClickUtils.isFastClick() is true, before either action is
        // chosen.
        if (FastClickUtils.isFastClick()) return;
        if (v.getId() == R.id.tv_address) {
            // Coordinates are passed as strings, with longitude before latitude.
            MapUtils.navigateWithPermission(v.getContext(),
                    data.getName(), data.getAddress(),
                    String.valueOf(data.getLng()), String.valueOf(data.getLat()));
        } else if (v.getId() == R.id.iv_call) {
            // Dialing needs an Activity, so the item view's context is checked; any other kind of
            // context gets a toast instead of a call.
            Context context = itemView.getContext();
            if (context instanceof Activity) {
                TelephonyUtils.dialCall(data.getTel(), (Activity) context);
            } else {
                ToastUtils.showStringResToast(R.string.cannot_find_activty_view);
            }
        }
    }
}

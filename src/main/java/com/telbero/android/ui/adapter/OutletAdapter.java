/*
 * Supplies one list row per element of a fixed Outlet array, showing name, address, phone and an
 * optional collection-time line. Each row wires two actions: the phone icon goes to phoneCall,
 * which opens a dial screen or shows a toast when no number exists, and the navigation area passes
 * the outlet's name, address and coordinates to MapUtils. The context and array are set once in
 * the constructor and afterwards only read.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.model.Outlet;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.MapUtils;

public class OutletAdapter extends BaseAdapter {
    public Context mContext;
    public Outlet[] outlets;

    public OutletAdapter(Context context, Outlet[] outlets) {
        this.mContext = context;
        this.outlets = outlets;
    }

    @Override
    public int getCount() {
        return outlets.length;
    }

    @Override
    public Object getItem(int position) {
        return outlets[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so nothing carries over
        // between positions. Because the root is null, the layout root's own layout params are not
        // applied against the parent.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_outlet, null);
        final Outlet outlet = outlets[position];
        TextView name = (TextView) contentView.findViewById(R.id.tv_outlet_item_name);
        name.setText(outlet.name);
        TextView address = (TextView) contentView.findViewById(R.id.tv_outlet_item_address);
        address.setText("地址：" + outlet.address);
        TextView outlet_item_phone = (TextView) contentView.findViewById(R.id.tv_outlet_item_phone);
        outlet_item_phone.setText("电话：" + outlet.getTel());
        TextView redeem_time = (TextView) contentView.findViewById(R.id.tv_redeem_time);
        // An empty or null redeemTime hides the line as INVISIBLE, which keeps its space.
        // Otherwise the line shows a fixed string resource, not the outlet's own value.
        if (TextUtils.isEmpty(outlet.redeemTime)) {
            redeem_time.setVisibility(View.INVISIBLE);
        } else {
            redeem_time.setText("领用时间:" + mContext.getString(R.string.outlet_redeem_time));
        }
        ImageView phone = (ImageView) contentView.findViewById(R.id.iv_outlet_item_phone);
        // GONE removes the icon from the layout when tel is empty. The listener is still attached,
        // and phoneCall checks for an empty number again.
        if (TextUtils.isEmpty(outlet.tel)) {
            phone.setVisibility(View.GONE);
        }
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneCall(outlet.tel);
            }
        });

        contentView.findViewById(R.id.ll_outlet_item_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapUtils.navigateWithPermission(mContext, outlet.name, outlet.address, String.valueOf(outlet.lng), String.valueOf(outlet.lat));
            }
        });
        return contentView;
    }

    /**
     * ACTION_VIEW on a tel: URI opens the dialer with the number filled in but does not place the
     * call. An empty or null number shows the outlet_phone_tip toast instead.
     */
    private void phoneCall(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
            mContext.startActivity(intent);
        } else {
            ToastUtils.showStringResToast(R.string.outlet_phone_tip);
        }
    }
}

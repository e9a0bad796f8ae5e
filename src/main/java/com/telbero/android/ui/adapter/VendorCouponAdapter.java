/*
 * Lists vendor coupons with one extra header row in front, so position 0 is the header and
 * position n shows list element n-1. The header is built anew by createExplanation on each request
 * and reflects the history flag, whether the list is empty, and whether a guide URL is configured.
 * Coupon rows reuse recycled views through a ButterKnife ViewHolder and are coloured and labelled
 * by the history flag. On click they open a detail screen through the hosting BaseActivity with
 * request code 3001.
 */
package com.telbero.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.model.Config;
import com.telbero.android.model.VendorCoupon;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.activity.CouponUseHelpActivity;
import com.telbero.android.ui.activity.VendorCouponDetailActivity;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.PhoneUtils;

import java.util.ArrayList;

public class VendorCouponAdapter extends BaseAdapter
{

    /**
     * The activity must be a BaseActivity or the cast throws ClassCastException. The list is
     * stored by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    public VendorCouponAdapter(Activity activity, ArrayList<VendorCoupon> list, boolean bHistory)
    {
        mContext = activity;
        this.activity = (BaseActivity)activity;
        this.list = list;
        this.bHistory = bHistory;
    }

    @Override
    public int getCount()
    {
        // One more than the list size for the header, so an empty list still yields a count of 1
        // and shows the header with its empty notice.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position)
    {
        // The header row has no coupon.
        if (position == 0)
        {
            return null;
        }
        return list.get(position - 1);
    }

    @Override
    public long getItemId(int position)
    {
        return (long)position;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // This only delegates, but since the header reads list.size() each time it is built,
        // calling it after the list changes also updates the empty notice.
        super.notifyDataSetChanged();
    }

    private View createExplanation()
    {
        View view = LayoutInflater.from(mContext).inflate(2131493446, null);
        // The Integer tag marks this view as the header: getView's instanceof check rejects it as
        // a recycled coupon row, so it is never filled as one.
        view.setTag(0);
        view.setLayoutParams(new AbsListView.LayoutParams(PhoneUtils.getPhoneWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvHistoryHint = (TextView)view.findViewById(2131297906);
        TextView tvEmpty = (TextView)view.findViewById(2131297801);
        TextView tvGuide = (TextView)view.findViewById(2131297907);
        // The hint shows only in the non-history list, and the empty notice below appears only
        // when the list has no coupons.
        if (bHistory)
        {
            tvHistoryHint.setVisibility(View.GONE);
        } else
        {
            tvHistoryHint.setVisibility(View.VISIBLE);
        }
        if (list.size() == 0)
        {
            tvEmpty.setVisibility(View.VISIBLE);
        } else
        {
            tvEmpty.setVisibility(View.GONE);
        }
        // With no guide URL the link is hidden, though the listener below is still attached.
        if (TextUtils.isEmpty(Config.getVendorCouponGuideUrl()))
        {
            tvGuide.setVisibility(View.GONE);
        }
        tvGuide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, CouponUseHelpActivity.class);
                intent.putExtra("url", Config.getVendorCouponGuideUrl());
                intent.putExtra("tag", "vendorCoupon");
                mContext.startActivity(intent);
                // The cast holds because the constructor stored an Activity as mContext.
                ActivityTransitions.applyOpenTransition((Activity)mContext);
            }

        });
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // the first row is the explanation header
        if (position == 0)
        {
            // convertView is ignored for the header, so each request for position 0 inflates a
            // fresh header view.
            return createExplanation();
        }
        ViewHolder holder;
        View view;
        // A recycled view is reused only if its tag is a ViewHolder; the header's Integer tag
        // fails this check and leads to inflating a new coupon row.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder)
        {
            holder = (ViewHolder)convertView.getTag();
            view = convertView;
        } else
        {
            view = LayoutInflater.from(mContext).inflate(2131493445, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Subtracting one skips the header, so position 1 shows list element 0.
        final VendorCoupon coupon = list.get(position - 1);
        holder.tvCouponVendor.setText(coupon.branchName);
        holder.tvCouponName.setText(coupon.title);
        if (bHistory)
        {
            holder.layoutVendorCoupon.setBackgroundColor(mContext.getResources().getColor(2131100059));
            holder.llVendorCoupon.setBackgroundColor(mContext.getResources().getColor(2131100059));
            holder.tvCouponDetail.setText("\u8BE6\u60C5");
            if (!TextUtils.isEmpty(coupon.userAt))
            {
                // In history rows the date line is the userAt value, a space and the status, or
                // just the status when userAt is empty.
                holder.tvCouponData.setText((new StringBuilder(String.valueOf(coupon.userAt))).append(" ").append(coupon.getStatus()).toString());
            } else
            {
                holder.tvCouponData.setText(coupon.getStatus());
            }
        } else
        {
            holder.layoutVendorCoupon.setBackgroundColor(mContext.getResources().getColor(2131100060));
            holder.llVendorCoupon.setBackgroundColor(mContext.getResources().getColor(2131100060));
            holder.tvCouponDetail.setText("\u8BE6\u60C5");
            // Active rows show a fixed prefix followed by the start time, a separator and the end
            // time.
            holder.tvCouponData.setText((new StringBuilder("\u4F7F\u7528\u671F\u9650\uFF1A")).append(coupon.getStartTime()).append("\uFF5E").append(coupon.getEndTime()).toString());
        }
        // Listeners are reattached on every bind and capture the final coupon variable, so a
        // recycled row opens the coupon it now shows.
        holder.tvCouponDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (bHistory)
                {
                    Intent i = new Intent(mContext, VendorCouponDetailActivity.class);
                    i.putExtra("vendor_coupon", coupon);
                    i.putExtra("history", true);
                    // Starting through the hosting activity with request code 3001 delivers the
                    // detail screen's result to that activity; the history extra is added only in
                    // history mode.
                    activity.startActivityForResult(i, 3001);
                } else
                {
                    Intent i = new Intent(mContext, VendorCouponDetailActivity.class);
                    i.putExtra("vendor_coupon", coupon);
                    activity.startActivityForResult(i, 3001);
                }
            }


        });
        // Tapping the whole row does the same as tapping the detail label.
        holder.layoutVendorCoupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (bHistory)
                {
                    Intent i = new Intent(mContext, VendorCouponDetailActivity.class);
                    i.putExtra("vendor_coupon", coupon);
                    i.putExtra("history", true);
                    activity.startActivityForResult(i, 3001);
                } else
                {
                    Intent i = new Intent(mContext, VendorCouponDetailActivity.class);
                    i.putExtra("vendor_coupon", coupon);
                    activity.startActivityForResult(i, 3001);
                }
            }


        });
        return view;
    }

    public Context mContext;
    public BaseActivity activity;
    public ArrayList<VendorCoupon> list;
    public boolean bHistory;


    /**
     * One holder is created per inflated coupon row and kept in that row's tag, and ButterKnife
     * fills its six fields from that row.
     */
    public static class ViewHolder
    {
        @BindView(R.id.tv_coupon_vendor)
        public TextView tvCouponVendor;
        @BindView(R.id.tv_coupon_name)
        public TextView tvCouponName;
        @BindView(R.id.tv_coupon_detail)
        public TextView tvCouponDetail;
        @BindView(R.id.tv_coupon_data)
        public TextView tvCouponData;
        @BindView(R.id.layout_vendor_coupon)
        public RelativeLayout layoutVendorCoupon;
        @BindView(R.id.ll_vendor_coupon)
        public LinearLayout llVendorCoupon;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

}

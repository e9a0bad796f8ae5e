/*
 * Shows a list of coupon rows under one explanation row, for one of four list types: current or
 * history, discount or redeem. Position 0 is the explanation view, and position n from 1 up shows
 * couponList item n - 1. Each row's button deletes a history coupon, toggles a discount selection
 * kept in preferences and returned as the activity result, or sends a use request. Delete and use
 * replies are parsed on a background task; the progress dialog is dismissed, and on success the
 * item is removed and the list refreshed. The host is either a fragment or an activity, chosen by
 * the constructor, and dialogs and error handling go to whichever one is set.
 */
package com.telbero.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.CouponDeleteRequest;
import com.telbero.android.api.CouponUseRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Coupon;
import com.telbero.android.model.CouponItem;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.activity.CouponUseHelpActivity;
import com.telbero.android.ui.fragment.CouponFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.NumberUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Set only by the BaseActivity constructor; it stays null when the fragment constructor is
     * used.
     */
    public BaseActivity activity;
    public ArrayList<CouponItem> couponList;
    /**
     * Null until setCoupon is called; it controls whether the help link in the explanation row is
     * shown.
     */
    public Coupon coupon;
    /**
     * Compared against the four type constants with equals, so it must not be null.
     */
    public String type;
    /**
     * In discount mode, tapping an available coupon selects it and returns it to the calling
     * activity instead of sending a use request.
     */
    public boolean bDiscount;
    /**
     * The "no coupon" notice appears only when this is true and the list is empty;
     * notifyDataSetChanged sets it to true.
     */
    public boolean bNotify;
    public RequestManager mRequestManager;
    /**
     * Set only by the fragment constructor; a non-null value is how the click and reply handlers
     * choose the fragment over the activity.
     */
    public CouponFragment fragment;

    /**
     * Keys for the extras in the result intent built when a discount coupon is picked.
     */
    public static final String COUPON_AMOUNT="amount";
    public static final String COUPON_ID="id";
    public static final String COUPON_DISCOUNT="coupon_discount";
    public static final String COUPON_REDEEM="coupon_redeem";
    public static final String HISTORY_DISCOUNT="history_discount";
    public static final String HISTORY_REDEEM="history_redeem";
    /**
     * Preference key for the id of the currently selected discount coupon; 0 is the default read
     * back when none is stored.
     */
    public static final String PREFERENCE_COUPON_TAG="couponId";

    public CouponAdapter(CouponFragment fragment, String type, ArrayList<CouponItem> couponList, boolean bDiscount, boolean bNotify){
        this.mContext=fragment.getActivity();
        this.fragment = fragment;
        this.type=type;
        this.couponList=couponList;
        this.mRequestManager = RequestManager.getInstance();
        this.bDiscount = bDiscount;
        this.bNotify = bNotify;
    }

    public CouponAdapter(BaseActivity mContext,String type,ArrayList<CouponItem> couponList,boolean bDiscount,boolean bNotify){
        this.mContext=mContext;
        this.activity = mContext;
        this.type=type;
        this.couponList=couponList;
        this.bDiscount=bDiscount;
        this.mRequestManager = RequestManager.getInstance();
        this.bNotify=bNotify;
    }

    @Override
    public int getCount() {
        // One extra row for the explanation, so 3 coupons give 4 rows.
        return couponList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The explanation row has no data item; every later row is offset by one into couponList.
        return position == 0 ? null : couponList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The explanation row is inflated fresh on every call and never reuses convertView.
        if (position == 0) return createExplanation();

        ViewHolder viewHolder;

        // A recycled view is reused only if its tag is a ViewHolder; the explanation row is tagged
        // with the Integer 0, so it is never taken for a coupon row.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder){
            viewHolder = (ViewHolder)convertView.getTag();
        }else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_all, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // A final copy so the click listener can change this row's button text.
        final ViewHolder viewHolder1 = viewHolder;

        final CouponItem couponItem = couponList.get(position - 1);
        // 设置当前历史红包的状态
        if (type.equals(HISTORY_DISCOUNT) || type.equals(HISTORY_REDEEM)){
            // History rows use the used-ticket backgrounds, show the not-valid label on the button
            // and put the coupon's status in the data title.
            viewHolder.layoutCoupon.setBackgroundResource(R.drawable.my_used_red_envelope_ticket_top);
            viewHolder.layoutUseInformation.setBackgroundResource(R.drawable.my_used_red_envelope_ticket_bottom);
            viewHolder.tvCouponUse.setText(mContext.getResources().getString(R.string.coupon_status_no_valid));
            viewHolder.tvCouponDataTitle.setText(couponItem.getStatus());
        }else {
            viewHolder.layoutCoupon.setBackgroundResource(R.drawable.my_havent_use_red_envelope_ticket_top);
            viewHolder.layoutUseInformation.setBackgroundResource(R.drawable.my_havent_use_red_envelope_ticket_bottom);
            // A current discount coupon hides the button unless discount mode is on; in that mode
            // the button shows the availability text, red when available and grey otherwise. Other
            // current types always show the button.
            if(type.equals(COUPON_DISCOUNT) && !bDiscount){
                viewHolder.tvCouponUse.setVisibility(View.GONE);
            }else if (type.equals(COUPON_DISCOUNT) && bDiscount) {
                viewHolder.tvCouponUse.setVisibility(View.VISIBLE);
                if (couponItem.available) {
                    viewHolder.tvCouponUse.setText(couponItem.getAvailable());
                    viewHolder.tvCouponUse.setTextColor(activity.getResources().getColor(R.color.brand_red));
                } else {
                    viewHolder.tvCouponUse.setText(couponItem.getAvailable());
                    viewHolder.tvCouponUse.setTextColor(activity.getResources().getColor(R.color.grey));
                }
            }else {
                viewHolder.tvCouponUse.setVisibility(View.VISIBLE);
            }
            // When this coupon is the stored selection, its button reads as cancel, replacing any
            // text set above.
            if (couponItem.id == PreferenceUtils.getInt(PREFERENCE_COUPON_TAG,0)){
                viewHolder.tvCouponUse.setText(mContext.getResources().getString(R.string.coupon_cancel_desc));
            }
            viewHolder.tvCouponDate.setText(couponItem.getStartDate() +"～"+couponItem.getEndDate());
        }
        // 设置折扣券和兑换券不同的col的显示
        if (type.equals(COUPON_REDEEM) || type.equals(HISTORY_REDEEM)){
            // Redeem coupons show a fixed product-coupon label; others show the amount with a yen
            // sign, formatted by NumberUtils.
            viewHolder.tvCouponName.setText("商品券");
        }else {
            String amountStr = "¥" + NumberUtils.formatNumber(couponItem.amount);
            viewHolder.tvCouponName.setText(amountStr);
        }

        // 设置通用的col
        viewHolder.tvCouponTitle.setText(couponItem.title);
        viewHolder.tvCouponRule.setText(couponItem.note);
        viewHolder.tvCouponCode.setText(String.valueOf(couponItem.id));

        // A new listener is set on every bind, so a recycled row always acts on the item it
        // currently shows.
        viewHolder.tvCouponUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals(HISTORY_DISCOUNT) || type.equals(HISTORY_REDEEM)) {
                    if (fragment != null) {
                        fragment.showProgressDialog(mContext.getResources().getString(R.string.progress_dialog_wait_title));
                    }else {
                        activity.showProgressDialog(mContext.getResources().getString(R.string.progress_dialog_wait_title));
                    }
                    // position - 1 is fixed at bind time, and the success handler removes this
                    // coupon item itself.
                    CouponDeleteRequest request = buildDeleteRequest(couponItem, position - 1);
                    mRequestManager.execute(request);
                } else {
                    if (bDiscount) {
                        // An unavailable coupon ignores taps in discount mode.
                        if (!couponItem.available) {
                            return;
                        }
                        // Tapping the selected coupon clears the stored selection and resets the
                        // button text. Tapping another one stores its id, returns the id and
                        // amount as an OK result and closes the activity.
                        if (couponItem.id == PreferenceUtils.getInt(PREFERENCE_COUPON_TAG, 0)) {
                            viewHolder1.tvCouponUse.setText(mContext.getResources().getString(R.string.coupon_use_desc));
                            PreferenceUtils.remove2(PREFERENCE_COUPON_TAG);
                        } else {
                            PreferenceUtils.putInt2(PREFERENCE_COUPON_TAG, couponItem.id);
                            Intent intent = new Intent();
                            intent.putExtra(COUPON_ID, couponItem.id);
                            intent.putExtra(COUPON_AMOUNT, couponItem.amount);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    } else {
                        // Outside discount mode a progress dialog with an empty message is shown
                        // while the use request runs.
                        if (fragment != null) {
                            fragment.showProgressDialog("");
                        }else {
                            activity.showProgressDialog("");
                        }
                        CouponUseRequest request = buildUseRequest(couponItem, position - 1);
                        mRequestManager.execute(request);
                    }
                }
            }
        });
        return convertView;
    }

    private View createExplanation() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_help, null);
        // This non-ViewHolder tag is what makes getView refuse the view for recycling.
        convertView.setTag(0);
        // The explanation row spans the full phone width, with its height set by its content.
        convertView.setLayoutParams(new AbsListView.LayoutParams(PhoneUtils.getPhoneWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvHelp = (TextView)convertView.findViewById(R.id.tv_help);
        TextView tvNoCoupon = (TextView)convertView.findViewById(R.id.tv_coupon_no);
        // The help link is only visible after setCoupon, so its click handler below only runs when
        // coupon is set.
        if (coupon != null){
            tvHelp.setVisibility(View.VISIBLE);
        }else {
            tvHelp.setVisibility(View.GONE);
        }

        if (type.equals(COUPON_DISCOUNT) ||type.equals(HISTORY_DISCOUNT)){
            tvHelp.setText(mContext.getResources().getString(R.string.coupon_discount_help));
        }else {
            tvHelp.setText(mContext.getResources().getString(R.string.coupon_redeem_help));
        }
        // The view is freshly inflated each time, so the notice starts hidden and shows only when
        // the list is empty after a data refresh.
        if (couponList.size() == 0 && bNotify) {
            tvNoCoupon.setVisibility(View.VISIBLE);
        }
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The discount types open the discount help page and the redeem types open the
                // redeem page; a missing URL makes the tap do nothing.
                if (type.equals(COUPON_DISCOUNT) || type.equals(HISTORY_DISCOUNT)) {
                    if (coupon.discountCoupon.helpUrl == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, CouponUseHelpActivity.class);
                    intent.putExtra("url", coupon.discountCoupon.helpUrl);
                    intent.putExtra("tag", "discount");
                    mContext.startActivity(intent);
                    // mContext comes from an activity in both constructors, which is what this
                    // cast relies on.
                    ActivityTransitions.exitTransition((Activity) mContext);
                } else {
                    if (coupon.redeemCoupon.helpUrl == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, CouponUseHelpActivity.class);
                    intent.putExtra("url", coupon.redeemCoupon.helpUrl);
                    intent.putExtra("tag", "redeem");
                    mContext.startActivity(intent);
                    ActivityTransitions.exitTransition((Activity) mContext);
                }
            }
        });
        return convertView;
    }

    /**
     * 使用优惠券
     */
    private CouponUseRequest buildUseRequest(final CouponItem couponItem, final int position){
        // Sends a use request for the coupon's id; the reply handling below runs once the server
        // answers.
        CouponUseRequest request = new CouponUseRequest(couponItem.id, new Response.Listener<String>() {
            @Override
            public void onResponse(final String s) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Object>>() {
                    @Override
                    public Envelope<Object> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        return gson.fromJson(s, new TypeToken<Envelope<Object>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<Object> objectEnvelope) {
                        // The dialog dismissal is requested first, with an empty follow-up action,
                        // before the reply is handled.
                        if (fragment != null) {
                            fragment.delayedDismissAndPost(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }else {
                            activity.delayedDismissAndPost(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                        try {
                            // On success the coupon is removed by identity, not by index, so a
                            // list changed since the row was bound still loses the right item.
                            // Otherwise the server's status message is shown.
                            if (objectEnvelope.isSuccess()) {
                                ToastUtils.showMessageToast(mContext.getResources().getString(R.string.coupon_use_success));
                                // Removes the coupon item bound to the row, then
                                // refreshes the list.
                                couponList.remove(couponItem);
                                CouponAdapter.this.notifyDataSetChanged();
                            } else {
                                ToastUtils.showMessageToast(objectEnvelope.status.message);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // On a network error the dialog is dismissed first, and then the error goes to
                // VolleyErrorHandler with the host's activity.
                if (fragment != null) {
                    fragment.delayedDismissAndPost(new Runnable() {
                        @Override
                        public void run() {
                            VolleyErrorHandler.handleError(fragment.getActivity(), error);
                        }
                    });
                }else {
                    activity.delayedDismissAndPost(new Runnable() {
                        @Override
                        public void run() {
                            VolleyErrorHandler.handleError(activity, error);
                        }
                    });
                }
            }
        });
        return request;
    }

    /**
     * Sends a delete request for a history coupon by id; on success the same coupon object is
     * removed from couponList.
     */
    private CouponDeleteRequest buildDeleteRequest(final CouponItem couponItem, final int position){
        CouponDeleteRequest request = new CouponDeleteRequest(couponItem.id, new Response.Listener<String>() {
            @Override
            public void onResponse(final String s) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Object>>() {
                    @Override
                    public Envelope<Object> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        return gson.fromJson(s, new TypeToken<Envelope<Object>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<Object> objectEnvelope) {
                        if (fragment != null) {
                            fragment.delayedDismissAndPost(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        } else {
                            activity.delayedDismissAndPost(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                        // Same reply handling as use: the dialog is dismissed, then on success the
                        // bound item is removed and the list refreshed, otherwise
                        // the server message is shown.
                        try {
                            if (objectEnvelope.isSuccess()) {
                                ToastUtils.showMessageToast(mContext.getResources().getString(R.string.coupon_delete_success));
                                couponList.remove(couponItem);
                                CouponAdapter.this.notifyDataSetChanged();
                            }else {
                                ToastUtils.showMessageToast(objectEnvelope.status.message);
                            }
                        }catch (Throwable t){
                            t.printStackTrace();
                        }

                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                if (fragment != null) {
                    fragment.delayedDismissAndPost(new Runnable() {
                        @Override
                        public void run() {
                            VolleyErrorHandler.handleError(fragment.getActivity(), error);
                        }
                    });
                }else {
                    activity.delayedDismissAndPost(new Runnable() {
                        @Override
                        public void run() {
                            VolleyErrorHandler.handleError(activity, error);
                        }
                    });
                }
            }
        });
        return request;
    }

    @Override
    public void notifyDataSetChanged() {
        // bNotify is set after the refresh, so an empty-list notice can appear once data has been
        // loaded at least once.
        super.notifyDataSetChanged();
        bNotify = true;
    }

    /**
     * Stores the help data and redraws, so the explanation row can show its help link.
     */
    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
        notifyDataSetChanged();
    }

    /**
     * Holds one coupon row's views; ButterKnife fills the fields from the item_coupon_all layout
     * when the holder is created in getView.
     */
    public static class ViewHolder{
        @BindView(R.id.layout_coupon) public RelativeLayout layoutCoupon;
        @BindView(R.id.tv_coupon_title) public TextView tvCouponTitle;
        @BindView(R.id.tv_coupon_name) public TextView tvCouponName;
        @BindView(R.id.tv_coupon_rule) public TextView tvCouponRule;
        @BindView(R.id.tv_coupon_code) public TextView tvCouponCode;
        @BindView(R.id.tv_coupon_date) public TextView tvCouponDate;
        @BindView(R.id.tv_coupon_use) public TextView tvCouponUse;
        @BindView(R.id.layout_use_information) public RelativeLayout layoutUseInformation;
        @BindView(R.id.tv_coupon_data_title) public TextView tvCouponDataTitle;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}

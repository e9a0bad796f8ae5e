/*
 * Drives the promo list inside PromoActivity. Position 0 is an explanation header, and every later
 * position shows arrayListPromo at index position minus one. Each promo row either offers to claim
 * the coupon or opens PromoDetailActivity. A claim sends PromoGetRequest and parses the reply on a
 * background task. On success, or on some failure codes, it sends PromoListRequest to reload the
 * branch's promos, copies the fresh data into the matching local Promo and redraws. The reload
 * reads its branch id from promoData, so setPromoData must run before a claim response arrives.
 */
package com.telbero.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.PromoGetRequest;
import com.telbero.android.api.PromoListRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.SyncTask;
import com.telbero.android.model.Config;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Promo;
import com.telbero.android.model.PromoList;
import com.telbero.android.model.User;
import com.telbero.android.model.VendorCouponId;
import com.telbero.android.ui.activity.CouponUseHelpActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.PromoActivity;
import com.telbero.android.ui.activity.PromoDetailActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.util.ArrayList;

public class PromoListAdapter extends BaseAdapter {

    public Context mContext;
    public PromoActivity activity;
    /**
     * The backing list. Indexes passed to callbacks and extras point into this list and are one
     * less than the adapter position.
     */
    public ArrayList<Promo> arrayListPromo;
    public String branchName;
    /**
     * Read only to supply the branch id for reload requests. It stays null until setPromoData is
     * called.
     */
    public PromoList promoData;
    public RequestManager mRequestManager;

    public PromoListAdapter(PromoActivity context, ArrayList<Promo> arrayListPromo, String branchName) {
        this.mContext = context;
        this.activity = context;
        this.branchName = branchName;
        this.arrayListPromo = arrayListPromo;
        this.mRequestManager = RequestManager.getInstance();
    }

    @Override
    public int getCount() {
        // Adds one slot for the header: three promos give a count of four, and an empty list still
        // shows the header.
        return arrayListPromo.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header has no data item, so it returns null.
        return position == 0 ? null : arrayListPromo.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View contentView;
        if (position == 0) {
            // The header is rebuilt on every call and never reuses convertView.
            return createExplanation();
        }
        if (convertView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_promo_list, null);
        } else {
            // A recycled view is reused only when its tag is a ViewHolder. The header's tag is the
            // Integer 0, so a header passed back as convertView is replaced by a fresh promo row
            // instead of being cast to ViewHolder.
            if (convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.item_promo_list, null);
            } else {
                contentView = convertView;
            }
        }
        ViewHolder holder;
        // A freshly inflated row has no tag yet, so it gets a new holder stored as its tag. A
        // reused row already carries its holder.
        if (contentView.getTag() == null) {
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        final Promo promo = arrayListPromo.get(position - 1);
        final ViewHolder viewHolder = holder;
        holder.tvCouponVendor.setText(branchName);
        holder.tvCouponName.setText(promo.getTitle());
        // A claim is offered only when couponId is 0 and left is non-zero. For example, couponId 0
        // with left 5 shows the claim label. couponId 0 with left 0, or any non-zero couponId,
        // shows the details label.
        if (0 == promo.getCouponId() && 0 != promo.getLeft()) {
            holder.tvCouponDetail.setText("立即领取");
        } else {
            holder.tvCouponDetail.setText("详情");
        }
        holder.tvCouponData.setText(promo.getUseStatus());
        // Uses the normal background color while left is positive, and the used color for zero or
        // a negative value.
        if (promo.getLeft() > 0) {
            holder.layoutVendorCoupon.setBackgroundColor(mContext.getResources().getColor(R.color.vendor_coupon_bg));
            holder.llVendorCoupon.setBackgroundColor(mContext.getResources().getColor(R.color.vendor_coupon_bg));
        } else {
            holder.layoutVendorCoupon.setBackgroundColor(mContext.getResources().getColor(R.color.vendor_coupon_used_bg));
            holder.llVendorCoupon.setBackgroundColor(mContext.getResources().getColor(R.color.vendor_coupon_used_bg));
        }
        holder.tvCouponDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the same condition as the label, but at click time against the Promo
                // object, which the response handlers may have changed since binding.
                if (0 == promo.getCouponId() && 0 != promo.getLeft()) {
                    // The progress dialog shown here is dismissed through delayedDismissAndPost in
                    // both the success and the error path.
                    activity.showProgressDialog("");
                    PromoGetRequest request = buildGetRequest(promo, viewHolder, position - 1);
                    mRequestManager.execute(request);
                } else {
                    Intent intent = new Intent(activity, PromoDetailActivity.class);
                    intent.putExtra("promo", promo);
                    intent.putExtra("branch_name", branchName);
                    // This extra is the index into arrayListPromo, not the adapter position.
                    intent.putExtra("position", position - 1);
                    activity.startActivityForResult(intent, 100);
                    ActivityTransitions.exitTransition(activity);
                }
            }
        });
        // A tap anywhere on the card always opens the details screen, even when a claim is
        // available.
        holder.layoutVendorCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PromoDetailActivity.class);
                intent.putExtra("promo", promo);
                intent.putExtra("branch_name", branchName);
                intent.putExtra("position", position - 1);
                activity.startActivityForResult(intent, 100);
                ActivityTransitions.exitTransition(activity);
            }
        });

        return contentView;
    }

    /**
     * Builds the claim request for one promo. The holder and list index are captured so the
     * response can rewrite that row's views and reload that index.
     */
    private PromoGetRequest buildGetRequest(final Promo promo, final ViewHolder holder, final int position) {
        return new PromoGetRequest(promo.getId(), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // JSON parsing runs in doInBackground, off the UI thread. onPostExecute then
                // updates the views on the UI thread.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<VendorCouponId>>() {

                    @Override
                    public Envelope<VendorCouponId> doInBackground(Object... params) {
                        return new Gson().fromJson(response, new TypeToken<Envelope<VendorCouponId>>() {}.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<VendorCouponId> result) {
                        // The empty Runnable only triggers the delayed dismissal of the progress
                        // dialog.
                        activity.delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        Envelope.Status status = result.status;
                        if (!result.isSuccess() || result.data == null) {
                            int code = status.code;
                            // For codes 80006 and 80007, the promo is marked locally with none
                            // left and its row shows the details label and a status text. The
                            // server message is toasted, and the list is reloaded to pick up the
                            // server's values for this entry.
                            if (code == 80006 || code == 80007) {
                                promo.setLeft(0);
                                holder.tvCouponDetail.setText("详情");
                                holder.tvCouponData.setText("已抢完");
                                ToastUtils.showMessageToast(result.status.message);
                                final PromoListRequest request = buildPromoListRequest(position);
                                mRequestManager.execute(request);
                            } else if (code == 50115){
                                ToastUtils.showStringResToast(R.string.illegal_register_tip);
                                User.getLoggedInUser();
                                if (User.isNotLoggedInButMobileBound()) {
                                    activity.startActivityForResult(new Intent(activity, LoginActivity.class),1212);
                                    ActivityTransitions.exitTransition(activity);
                                } else {
                                    activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1212);
                                    ActivityTransitions.exitTransition(activity);
                                }
                            } else {
                                ToastUtils.showMessageToast(status.message);
                            }
                        } else {
                            // Stores the returned vendor coupon id, so later binds and clicks
                            // treat this promo as claimed and open the details screen.
                            promo.setCouponId(result.data.getVendorCouponId());
                            holder.tvCouponDetail.setText("详情");
                            final PromoListRequest request = buildPromoListRequest(position);
                            mRequestManager.execute(request);
                            ToastUtils.showMessageToast("领取成功");
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                activity.delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        // AuthFailureError is skipped. Every other error goes to
                        // VolleyErrorHandler after the dialog is dismissed.
                        if (!(error instanceof AuthFailureError)) {
                            VolleyErrorHandler.handleError(activity, error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a reload of the branch's promo list whose response refreshes only the entry at
     * position. It dereferences promoData, so calling it before setPromoData throws
     * NullPointerException.
     */
    final PromoListRequest buildPromoListRequest(final int position) {
        PromoListRequest.Builder builder = new PromoListRequest.Builder();
        builder.setBranchId(promoData.vendorCouponBranchInfo.vendorCouponBranch.id);
        builder.setResponseListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<PromoList>>() {

                    @Override
                    public Envelope<PromoList> doInBackground(Object... params) {
                        return new Gson().fromJson(response, new TypeToken<Envelope<PromoList>>() {}.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<PromoList> result) {
                        if (!result.isSuccess() || result.data == null) {
                            ToastUtils.showMessageToast(result.status.message);
                        } else {
                            // The index is checked against the new list. A negative or too-large
                            // index, or a null list, leaves the local data unchanged.
                            if (position >= 0 && null != result.data.promoDataList && position < result.data.promoDataList.size()) {
                                Promo tmp = result.data.promoDataList.get(position);
                                Promo updatePromo = arrayListPromo.get(position);
                                // Takes the fast path when the entry at the same index has the
                                // same id. Otherwise the whole new list is scanned by id and every
                                // match updates the local entry. For example, if the new list has
                                // one fewer entry ahead of it, the match is found one index lower.
                                if (tmp.getId() == updatePromo.getId()) {
                                    updatePromo.updateWith(tmp);
                                    PromoListAdapter.this.notifyDataSetChanged();
                                } else {
                                    for (int i = 0; i < result.data.promoDataList.size(); i++) {
                                        if (updatePromo.getId() == result.data.promoDataList.get(i).getId()) {
                                            updatePromo.updateWith(result.data.promoDataList.get(i));
                                            PromoListAdapter.this.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                activity.delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the claim request, this path passes every error, including
                        // AuthFailureError, to VolleyErrorHandler.
                        VolleyErrorHandler.handleError(activity, error);
                    }
                });
            }
        });
        return builder.build();
    }

    /**
     * Inflates the header row. Tag 0 keeps getView from reusing it as a promo row. The explicit
     * width from PhoneUtils with wrap_content height supplies the params that inflating with a
     * null root leaves out.
     */
    private View createExplanation() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_vendor_coupon_explanation, null);
        contentView.setTag(0);
        contentView.setLayoutParams(new AbsListView.LayoutParams(PhoneUtils.getPhoneWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView which_outlets_available = (TextView) contentView.findViewById(R.id.tv_outlets_available);
        TextView tv_vendor_coupon_guide_time = (TextView) contentView.findViewById(R.id.tv_vendor_coupon_guide_time);
        TextView coupon_use_help = (TextView) contentView.findViewById(R.id.vendor_coupon_guide_use);
        // The guide time line is always hidden. The help link is hidden when no guide URL is
        // configured.
        tv_vendor_coupon_guide_time.setVisibility(View.GONE);
        if (TextUtils.isEmpty(Config.getVendorCouponGuideUrl())) {
            coupon_use_help.setVisibility(View.GONE);
        }
        coupon_use_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CouponUseHelpActivity.class);
                intent.putExtra("url", Config.getVendorCouponGuideUrl());
                intent.putExtra("tag", "vendorCoupon");
                mContext.startActivity(intent);
                // The cast requires mContext to be an Activity, which the constructor ensures by
                // taking a PromoActivity.
                ActivityTransitions.exitTransition((Activity) mContext);
            }
        });
        return contentView;
    }

    /**
     * Caches the six views of a promo row. It is stored as the row's tag so that reused rows skip
     * the view lookups.
     */
    public static class ViewHolder {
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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Must be called before any claim response arrives, since reload requests read the branch id
     * from this object.
     */
    public void setPromoData(PromoList promoList) {
        this.promoData = promoList;
    }
}

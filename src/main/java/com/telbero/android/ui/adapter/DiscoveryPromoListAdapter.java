/*
 * Backs the discovery promo list for one vendor branch. Row 0 is a header with the branch name,
 * comments, address, phone and navigation, and each later row shows one Promo. Tapping a claimable
 * coupon sends a PromoGetRequest, whose reply Gson parses off the main thread. A PromoListRequest
 * then reloads the branch's promos and merges the matching entry into the shown Promo before
 * notifyDataSetChanged. Progress dialogs opened by the activity are closed through
 * delayedDismissAndPost in these callbacks.
 */
package com.telbero.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.telbero.android.common.JumpService;
import com.telbero.android.model.Config;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Promo;
import com.telbero.android.model.PromoList;
import com.telbero.android.model.User;
import com.telbero.android.model.VendorCouponBranchInfo;
import com.telbero.android.model.VendorCouponId;
import com.telbero.android.ui.activity.CouponUseHelpActivity;
import com.telbero.android.ui.activity.DiscoveryPromoActivity;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.activity.PromoDetailActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.MapUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.view.CommentViewUtils;

import java.util.ArrayList;

public class DiscoveryPromoListAdapter extends BaseAdapter {

    /**
     * Branch and promo data from the server. createExplanation checks for null here, but getView
     * for promo rows and buildPromoListRequest read its branch directly, so setPromoListData must
     * run before either.
     */
    public PromoList promoListData;

    /**
     * Same object as mContext, kept with its concrete type for showProgressDialog,
     * delayedDismissAndPost and startActivityForResult.
     */
    public DiscoveryPromoActivity activity;

    public Context mContext;
    /**
     * Promos shown in rows 1..n, where row p shows element p-1. The caller's list is held by
     * reference, so entries changed in place via updateWith appear after notifyDataSetChanged.
     */
    public ArrayList<Promo> arrayListPromo;
    public RequestManager mRequestManager;

    public DiscoveryPromoListAdapter(DiscoveryPromoActivity context, ArrayList<Promo> arrayListPromo) {
        this.mContext = context;
        this.activity = context;
        this.arrayListPromo = arrayListPromo;
        mRequestManager = RequestManager.getInstance();
    }

    /**
     * Builds the claim request for one promo. position is the index into arrayListPromo (the list
     * row minus one) and is passed on to buildPromoListRequest so refreshed data merges into the
     * same entry. boundHolder is the row captured at tap time, and its labels are set directly.
     */
    private PromoGetRequest buildGetRequest(final Promo promo, final ViewHolder boundHolder, final int position) {
        return new PromoGetRequest(promo.getId(), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Gson parsing runs in doInBackground; onPostExecute runs on the main thread,
                // where views and toasts are touched.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<VendorCouponId>>() {
                    @Override
                    public Envelope<VendorCouponId> doInBackground(Object... params) {
                        return new Gson().fromJson(response,
                                new TypeToken<Envelope<VendorCouponId>>() {
                                }.getType());
                    }

                    /*
                    * 80006 : 被抢光了
                    * 80007 : 被领完了
                    * */

                    @Override
                    public void onPostExecute(final Envelope<VendorCouponId> envelope) {
                        // On failure or empty data, the two codes listed above mark the promo as
                        // having none left, set the row to the details and sold-out labels, and
                        // reload the list, whose callbacks close the progress dialog. Any other
                        // failure closes the dialog here instead.
                        if (!envelope.isSuccess() || envelope.data == null) {
                            int getCouponErrorCode = envelope.status.code;
                            if (getCouponErrorCode == 80006 || getCouponErrorCode == 80007) {
                                promo.setLeft(0);
                                boundHolder.tvCouponDetail.setText("详情");
                                boundHolder.tvCouponData.setText("已抢完");
                                ToastUtils.showMessageToast(envelope.status.message);
                                com.telbero.android.api.PromoListRequest request = buildPromoListRequest(position);
                                mRequestManager.execute(request);
                                return;
                            }
                            // 仅延迟关闭进度框
                            activity.delayedDismissAndPost(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                            // Code 50115 shows the not-registered tip and starts
                            // OnekeyLoginActivity through JumpService with request code 1212;
                            // either result of the check below starts that same login.
                            if (envelope.status.code == 50115) {
                                ToastUtils.showStringResToast(R.string.not_registered_tips);
                                User.getLoggedInUser();
                                if (User.isNotLoggedInButMobileBound()) {
                                    Intent intent = new Intent(activity, OnekeyLoginActivity.class);
                                    JumpService.startWithLogin(intent, true, 1212);
                                    ActivityTransitions.exitTransition(activity);
                                } else {
                                    Intent intent = new Intent(activity, OnekeyLoginActivity.class);
                                    JumpService.startWithLogin(intent, true, 1212);
                                    ActivityTransitions.exitTransition(activity);
                                }
                            } else {
                                ToastUtils.showMessageToast(envelope.status.message);
                            }
                            return;
                        }
                        // On success the issued coupon id is stored, so getCouponId() is non-zero
                        // and later taps on this row open details instead of claiming again. The
                        // list reload that follows closes the progress dialog and refreshes the
                        // counts.
                        promo.setCouponId(envelope.data.getVendorCouponId());
                        boundHolder.tvCouponDetail.setText("详情");
                        PromoListRequest request = buildPromoListRequest(position);
                        mRequestManager.execute(request);
                        ToastUtils.showMessageToast("领取成功");
                    }

                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // On a network or HTTP failure the dialog is closed, then the error is reported
                // unless it is an AuthFailureError, which is dropped without a message.
                activity.delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        if (error instanceof AuthFailureError) {
                            return;
                        }
                        VolleyErrorHandler.handleError(activity, error);
                    }
                });

            }
        });
    }

    /**
     * Reloads the whole promo list for the current branch and merges the entry at index position
     * back into arrayListPromo. It follows every claim that returns success or one of the two
     * sold-out codes. Both of its listeners close the progress dialog.
     */
    final PromoListRequest buildPromoListRequest(final int position) {
        PromoListRequest.Builder builder = new PromoListRequest.Builder();
        builder.setBranchId(promoListData.vendorCouponBranchInfo.vendorCouponBranch.id);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<PromoList>>() {
                    @Override
                    public Envelope<PromoList> doInBackground(Object... params) {
                        return new Gson().fromJson(response,
                                new TypeToken<Envelope<PromoList>>() {
                                }.getType());
                    }

                    @Override
                    public void onPostExecute(final Envelope<PromoList> envelope) {
                        // Every outcome, failures included, runs inside delayedDismissAndPost so
                        // the dialog opened by the tap gets closed.
                        activity.delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                if (!envelope.isSuccess() || envelope.data == null
                                        || envelope.data.promoDataList == null) {
                                    ToastUtils.showMessageToast(envelope.status.message);
                                    return;
                                }
                                // 判断, 当前promolist的数据量是否大于点击的item的position
                                if (position < 0
                                        || position >= arrayListPromo.size()) {
                                    return;
                                }
                                // Fast path: the server list has the same id at the same index.
                                // Example: local index 2 with id 37 and server index 2 also id 37
                                // updates directly. If server index 2 holds another id, the loop
                                // below scans every server entry for id 37.
                                Promo promo = position < envelope.data.promoDataList.size()
                                        ? envelope.data.promoDataList.get(position) : null;
                                Promo promo1 = arrayListPromo.get(position);
                                if (promo != null && promo.getId() == promo1.getId()) {
                                    promo1.updateWith(promo);
                                    notifyDataSetChanged();
                                } else {
                                    // Fallback scan by id; each match is merged and notifies the
                                    // adapter, so a repeated id would merge more than once with
                                    // the last one winning.
                                    for (int i = 0; i < envelope.data.promoDataList.size(); i++) {
                                        if (promo1.getId() == envelope.data.promoDataList.get(i).getId()) {
                                            promo1.updateWith(envelope.data.promoDataList.get(i));
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

        // A list request failure closes the dialog and passes every error to VolleyErrorHandler,
        // auth failures included.
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                activity.delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        VolleyErrorHandler.handleError(activity, error);
                    }
                });
            }
        });
        return builder.build();
    }

    @Override
    public int getCount() {
        // One extra row for the header at position 0; e.g. 4 promos give 5 rows.
        return arrayListPromo.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header row has no item; row p maps to promo p-1.
        return position == 0 ? null : arrayListPromo.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //第0个数据给顶部商户信息布局
        if (position == 0) {
            // A new header view is inflated on every call for row 0; convertView is not reused for
            // it.
            convertView = createExplanation();
            return convertView;
        }

        final ViewHolder holder;
        // Only views whose tag is a ViewHolder are reused. The header's Integer tag 0 fails this
        // check, so a recycled header is never bound as a promo row.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            // Inflating with a null parent means the item root's layout_* attributes are not
            // applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_promo_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row position minus one skips the header.
        final Promo promo = arrayListPromo.get(position - 1);

        // The vendor name is set only when non-empty, so with an empty name a recycled row keeps
        // the text it showed before.
        if (!TextUtils.isEmpty(promoListData.vendorCouponBranchInfo.vendorCouponBranch.name)) {
            holder.tvCouponVendor.setText(promoListData.vendorCouponBranchInfo.vendorCouponBranch.name);
        }

        holder.tvCouponName.setText(promo.getTitle());
        // A promo counts as claimable when no coupon id has been issued (0) and its left count is
        // non-zero. Claimable rows get the claim-now label and all others the details label; the
        // click handler below repeats the same test.
        if (promo.getCouponId() == 0 && promo.getLeft() != 0) {
            holder.tvCouponDetail.setText("立即领取");
        } else {
            holder.tvCouponDetail.setText("详情");
        }

        holder.tvCouponData.setText(promo.getUseStatus());

        // The background is white while left is positive and grey F5F5F5 when it is zero or below.
        if (promo.getLeft() > 0) {
            holder.layoutVendorCoupon.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.llVendorCoupon.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.layoutVendorCoupon.setBackgroundColor(mContext.getResources().getColor(R.color.RGB_F5F5F5));
            holder.llVendorCoupon.setBackgroundColor(mContext.getResources().getColor(R.color.RGB_F5F5F5));
        }

        // Listeners are reattached on every bind, so they capture this row's promo and position
        // and replace those from any earlier use of a recycled view.
        holder.tvCouponDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (promo.getCouponId() == 0 && promo.getLeft() != 0) {
                    // The progress dialog stays open until the claim failure path or the list
                    // reload that follows closes it via delayedDismissAndPost.
                    activity.showProgressDialog("");
                    PromoGetRequest request = buildGetRequest(promo, holder, position - 1);
                    mRequestManager.execute(request);
                } else {
                    // For an already claimed or exhausted coupon, details open for a result with
                    // request code 101, passing the promo, the branch name and the promo index.
                    Intent intent = new Intent(activity, PromoDetailActivity.class);
                    intent.putExtra("promo", promo);
                    intent.putExtra("branch_name", promoListData.vendorCouponBranchInfo.vendorCouponBranch.name);
                    intent.putExtra("position", position - 1);
                    activity.startActivityForResult(intent, 101);
                    ActivityTransitions.exitTransition(activity);
                }
            }
        });

        // Tapping elsewhere on the row always opens details, whether or not the coupon is
        // claimable.
        holder.layoutVendorCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PromoDetailActivity.class);
                intent.putExtra("promo", promo);
                intent.putExtra("branch_name", promoListData.vendorCouponBranchInfo.vendorCouponBranch.name);
                intent.putExtra("position", position - 1);
                activity.startActivityForResult(intent, 101);
                ActivityTransitions.exitTransition(activity);

            }
        });

        return convertView;
    }

    /*
    * 创建顶部使用说明布局
    * */
    private View createExplanation() {
        // Tag 0 marks the header so getView's ViewHolder check rejects it on recycling; the width
        // is forced to the phone width from PhoneUtils.
        View viewExplanation = LayoutInflater.from(mContext).inflate(R.layout.view_shop_explain, null);
        viewExplanation.setTag(0);
        viewExplanation.setLayoutParams(new AbsListView.LayoutParams(PhoneUtils.getPhoneWidth(), AbsListView.LayoutParams.WRAP_CONTENT));

        TextView tvPromo = (TextView) viewExplanation.findViewById(R.id.tv_branch_promo);
        TextView tvCouponTip = (TextView) viewExplanation.findViewById(R.id.tv_use_tip);
        TextView tvHowToUse = (TextView) viewExplanation.findViewById(R.id.tv_how_to_use_coupon);
        TextView tvBranchName = (TextView) viewExplanation.findViewById(R.id.tv_map_branch_name);
        RelativeLayout rlBranchName = (RelativeLayout) viewExplanation.findViewById(R.id.rl_shop_name);
        LinearLayout llComment = (LinearLayout) viewExplanation.findViewById(R.id.ll_small_coupon_shop_comment);
        TextView tvShopAddress = (TextView) viewExplanation.findViewById(R.id.tv_map_position);
        ImageView imgPhone = (ImageView) viewExplanation.findViewById(R.id.iv_map_phone);
        ImageView imgNavigation = (ImageView) viewExplanation.findViewById(R.id.iv_map_navigation);

        // The use-tip line is always hidden. The how-to-use link is hidden when no guide URL is
        // configured, although its click listener is still attached below.
        tvCouponTip.setVisibility(View.GONE);
        if (TextUtils.isEmpty(Config.getVendorCouponGuideUrl())) {
            tvHowToUse.setVisibility(View.GONE);
        }
        // Branch details are filled only when the whole chain down to vendorCouponBranch exists;
        // otherwise the layout's own visibility and text remain.
        if (promoListData != null && promoListData.vendorCouponBranchInfo != null && promoListData.vendorCouponBranchInfo.vendorCouponBranch != null) {
            rlBranchName.setVisibility(View.VISIBLE);
            tvBranchName.setVisibility(View.VISIBLE);
            tvBranchName.setText(promoListData.vendorCouponBranchInfo.vendorCouponBranch.name);
            VendorCouponBranchInfo vendorCouponBranchInfo = promoListData.vendorCouponBranchInfo;
            // bindCommentView reports whether it placed any content, and the comment area is shown
            // only in that case.
            boolean hasCommentView = CommentViewUtils.bindCommentView(vendorCouponBranchInfo.vendorCouponBranch.id,
                    -1, vendorCouponBranchInfo.commentCount, vendorCouponBranchInfo.vendorCouponBranch.rating,
                    vendorCouponBranchInfo.commentsLimit, llComment);
            if (!hasCommentView) {
                llComment.setVisibility(View.GONE);
            } else {
                llComment.setVisibility(View.VISIBLE);
            }

            // With no address, the address text becomes INVISIBLE and keeps its space, while the
            // navigation icon becomes GONE.
            if (TextUtils.isEmpty(promoListData.vendorCouponBranchInfo.vendorCouponBranch.address)) {
                tvShopAddress.setVisibility(View.INVISIBLE);
                imgNavigation.setVisibility(View.GONE);
            }
            tvShopAddress.setText(promoListData.vendorCouponBranchInfo.vendorCouponBranch.address);

            // These listeners read promoListData when tapped, so they use whatever data is set at
            // that moment.
            imgNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapUtils.navigateWithPermission(activity, promoListData.vendorCouponBranchInfo.vendorCouponBranch.name,
                            promoListData.vendorCouponBranchInfo.vendorCouponBranch.address,
                            String.valueOf(promoListData.vendorCouponBranchInfo.vendorCouponBranch.lng),
                            String.valueOf(promoListData.vendorCouponBranchInfo.vendorCouponBranch.lat));
                }
            });

            imgPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneCall(promoListData.vendorCouponBranchInfo.vendorCouponBranch.tel);
                }
            });


        }
        tvHowToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the vendor-coupon guide page. mContext is the DiscoveryPromoActivity
                // passed to the constructor, so the cast to Activity holds.
                Intent intent = new Intent(mContext, CouponUseHelpActivity.class);
                intent.putExtra("url", Config.getVendorCouponGuideUrl());
                intent.putExtra("tag", "vendorCoupon");
                mContext.startActivity(intent);
                ActivityTransitions.exitTransition((Activity) mContext);
            }
        });
        return viewExplanation;
    }


    /**
     * Opens the dialer with ACTION_VIEW on a tel: URI, which does not place the call itself; a
     * null or empty number shows a toast instead.
     */
    private void phoneCall(String tel) {
        if (!TextUtils.isEmpty(tel)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
            activity.startActivity(intent);
        } else {
            ToastUtils.showStringResToast(R.string.tel_number_null);
        }

    }

    /*
    * 每个item的ViewHoder持有类
    * */

    public static class ViewHolder {

        /**
         * These fields are assigned by DiscoveryPromoListAdapter$ViewHolder_ViewBinding. Each ID
         * must exist in item_discovery_promo_list with the declared view type, or binding throws.
         */
        @BindView(R.id.tv_discovery_coupon_vendor)
        public TextView tvCouponVendor;

        @BindView(R.id.tv_item_coupon_name)
        public TextView tvCouponName;

        @BindView(R.id.tv_item_coupon_detail)
        public TextView tvCouponDetail;

        @BindView(R.id.tv_item_coupon_data)
        public TextView tvCouponData;

        @BindView(R.id.rl_item_discovery_promo)
        public RelativeLayout layoutVendorCoupon;

        @BindView(R.id.ll_discovery_coupon_vendor)
        public LinearLayout llVendorCoupon;

        public ViewHolder(View rootView) {
            // Binding goes through the generated class. The returned Unbinder is not kept, so the
            // fields stay set for the holder's lifetime.
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Only replaces the reference. Rows and the header read it on their next getView, since
     * nothing here calls notifyDataSetChanged.
     */
    public void setPromoListData(PromoList promoListData) {
        this.promoListData = promoListData;
    }
}

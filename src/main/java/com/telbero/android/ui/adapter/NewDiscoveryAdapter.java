/*
 * Drives the discovery list. Position 0 is a header row with the banner and the invite, footprint,
 * shake and countdown buttons; each later position is a coupon block from itemList, shown in a
 * nested grid. setHead stores the Discovery and its banner list and refreshes the list, and
 * getView then reads them to decide which header parts are visible. Invite and shake first pass
 * through isLogin, which may start the login screen for result with REQUEST_CODE_LOGIN instead.
 * The banner of the last bound header is kept in a field that initViewPage uses.
 */
package com.telbero.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.model.Discovery;
import com.telbero.android.model.DiscoveryBanner;
import com.telbero.android.model.DiscoveryPromo;
import com.telbero.android.model.DiscoveryPromoItemData;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.ActionActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.MyCoinActivity;
import com.telbero.android.ui.activity.RecommendFriendActivity;
import com.telbero.android.ui.widget.BannerView;
import com.telbero.android.ui.widget.NoScrollGridView;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.ArrayList;

public class NewDiscoveryAdapter extends BaseAdapter {

    public Context mContext;
    public Activity activity;
    public ArrayList<DiscoveryPromoItemData> itemList;
    public ArrayList<DiscoveryBanner> bannerList;
    public BannerView bannerView;
    public Discovery discovery;
    public static final int REQUEST_CODE_LOGIN = 1000;
    /**
     * Both context fields come from the fragment's activity, so the fragment must be attached when
     * the adapter is built; bannerList and discovery stay null until setHead is called.
     */
    public NewDiscoveryAdapter(Fragment fragment, ArrayList<DiscoveryPromoItemData> itemList){
        mContext = fragment.getActivity();
        this.itemList = itemList;
        this.activity = fragment.getActivity();
    }

    @Override
    public int getCount() {
        // One extra row holds the header: with 3 coupon items the list has 4 rows, and position 2
        // shows itemList.get(1).
        return itemList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : itemList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types let the ListView recycle header views only into position 0 and body views
     * only into the rest, so getView can cast the tag without checking it.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder viewHolder = null;
        ExplanationViewHolder explanationViewHolder = null;
        /**
         * 0 = head
         * 1 = coupon
         */
        if(convertView == null){
            if(type == 0){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_head, null);
                // Inflating with a null parent leaves the row without list layout params, so the
                // header gets an explicit size of phone width by wrap-content height.
                convertView.setLayoutParams(new AbsListView.LayoutParams(PhoneUtils.getPhoneWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                explanationViewHolder  = new ExplanationViewHolder(convertView);
                convertView.setTag(explanationViewHolder);
                // This field tracks the banner of the most recently bound header, which is the one
                // initViewPage fills.
                bannerView = explanationViewHolder.bannerView;
            }else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_body, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
        }else{
            if(type == 0){
                explanationViewHolder = (ExplanationViewHolder) convertView.getTag();
                bannerView = explanationViewHolder.bannerView;
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
        }
        if(type == 0){
            // The banner frame is shown only when the banner list is non-empty; before setHead,
            // bannerList is null and the frame stays hidden.
            if(bannerList!=null && bannerList.size()!=0){
                explanationViewHolder.mFrameLayout.setVisibility(View.VISIBLE);
                initViewPage(explanationViewHolder.mFrameLayout, bannerView);
            }else{
                explanationViewHolder.mFrameLayout.setVisibility(View.GONE);
            }
            // The countdown and shake sections each need a discovery, its config and the matching
            // flag; if any piece is missing, the section is hidden.
            if(discovery==null || discovery.discoveryConfig==null || !discovery.discoveryConfig.isDiscountEnable()){
                explanationViewHolder.llCountdown.setVisibility(View.GONE);
            }else{
                explanationViewHolder.llCountdown.setVisibility(View.VISIBLE);
            }
            if(discovery==null || discovery.discoveryConfig==null || !discovery.discoveryConfig.isShakeEnabled()){
                explanationViewHolder.llShake.setVisibility(View.GONE);
            }else{
                explanationViewHolder.llShake.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every bind, replacing the ones left by the previous bind
            // of this recycled header.
            explanationViewHolder.btnInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isLogin()){
                        activity.startActivity(new Intent(activity, RecommendFriendActivity.class));
                        ActivityTransitions.exitTransition(activity);
                    }
                    // The analytics event is logged on every tap, whether or not the user is
                    // logged in and the screen opens.
                    UmengEventWrapper.onDiscoveryInvite(mContext);
                }
            });
            explanationViewHolder.btnFootprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Footprint opens its screen without a login check.
                    Intent intent = new Intent(activity, MyCoinActivity.class);
                    activity.startActivity(intent);
                    ActivityTransitions.exitTransition(activity);
                    UmengEventWrapper.onDiscoveryFootprint(mContext);
                }
            });
            explanationViewHolder.btnShake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isLogin()){
                        Intent intent1 = new Intent(activity, ActionActivity.class);
                        // The tagUrl extra carries the shake URL from the current config, read
                        // when the button is tapped rather than when the row is bound.
                        intent1.putExtra("tagUrl",discovery.discoveryConfig.getShakeUrl());
                        activity.startActivity(intent1);
                        ActivityTransitions.exitTransition(activity);
                        UmengEventWrapper.onBannerShakeClick(activity);
                    }

                }
            });
            explanationViewHolder.btnCountdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else {
            // position - 1 maps the row to itemList; only the first coupon block, at position 1,
            // shows the coupon title bar.
            ArrayList<DiscoveryPromo> arrayList = itemList.get(position - 1).getDataList();
            if (position - 1 == 0) {
                viewHolder.rlCouponTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlCouponTitle.setVisibility(View.GONE);
            }
            // Each body holder owns one DiscoveryCouponGridAdapter made in its constructor, so
            // recycling a row only swaps that grid's data.
            viewHolder.couponGridAdapter.setGridData( mContext, activity, arrayList);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Sets the banner frame's height to a third of the display width, so a display 1080 pixels
     * wide gives 360, then hands the banner the current bannerList.
     */
    private void initViewPage(FrameLayout layout, BannerView bannerView) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 3);
        layout.setLayoutParams(ll);
        bannerView.setData(bannerList, true, mContext);
    }

    public static class ViewHolder {
        @BindView(R.id.rl_coupon_title)
        public RelativeLayout rlCouponTitle;
        @BindView(R.id.listview_item_gridview)
        public NoScrollGridView listviewItemGridview;
        /**
         * Not bound by ButterKnife; it is created in the constructor after binding, because it
         * needs listviewItemGridview to be set first.
         */
        public DiscoveryCouponGridAdapter couponGridAdapter;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            couponGridAdapter = new DiscoveryCouponGridAdapter();
            listviewItemGridview.setAdapter(couponGridAdapter);
        }
    }

    public static class ExplanationViewHolder {
        @BindView(R.id.view_pager_layout)
        public FrameLayout mFrameLayout;
        @BindView(R.id.banner_view)
        public BannerView bannerView;
        @BindView(R.id.btn_invite)
        public ImageButton btnInvite;
        @BindView(R.id.btn_footprint)
        public ImageButton btnFootprint;
        @BindView(R.id.ll_shake)
        public LinearLayout llShake;
        @BindView(R.id.btn_shake)
        public ImageButton btnShake;
        @BindView(R.id.ll_countdown)
        public LinearLayout llCountdown;
        @BindView(R.id.btn_countdown)
        public ImageButton btnCountdown;

        public ExplanationViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces discovery and its banner list together and redraws, which runs getView for the
     * header again; discovery must be non-null because its banner list is read directly.
     */
    public void setHead(Discovery discovery) {
        this.discovery = discovery;
        this.bannerList = (ArrayList<DiscoveryBanner>) this.discovery.discoveryBannerList;
        notifyDataSetChanged();
    }

    /**
     * Returns true only when the user is logged in. The bound-but-not-logged-in case returns false
     * at once. When there is no logged-in user, it starts LoginActivity for result with
     * REQUEST_CODE_LOGIN, and the caller's action is skipped rather than retried.
     */
    private boolean isLogin() {
        if (User.isBindAndNotLogin((FragmentActivity) activity, true)) {
            return false;
        }
        if (User.getLoggedInUser() == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
            ActivityTransitions.exitTransition(activity);
            return false;
        }
        return true;
    }
}

/*
 * Shows each DiscoveryBanner as a tappable image and routes the tap by the banner's url. getView
 * reuses or inflates the row, loads imageUrl, and attaches a listener bound to that row's banner.
 * A tap does nothing when url is empty. A url that JumpService recognises is opened through it,
 * and any other url opens BannerShareActivity via gotoAdActivity. The list is held by reference,
 * so callers that change it must notify the adapter themselves.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.DiscoveryBanner;
import com.telbero.android.ui.activity.BannerShareActivity;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.widget.MyViewHolder;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.List;

public class AdAdapter extends BaseAdapter {
    public Context mContext;
    public List<DiscoveryBanner> mAdList;

    public AdAdapter(Context context, List<DiscoveryBanner> adList) {
        this.mContext = context;
        this.mAdList = adList;
    }

    @Override
    public int getCount() {
        return mAdList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a banner when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the root layout params of layout_ad_item are not
            // resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_ad_item, null);
        }
        final DiscoveryBanner banner = mAdList.get(position);
        ImageView adImage = (ImageView) MyViewHolder.getView(convertView, R.id.ad_image);
        ImageUtils.getInstance().displayImage(adImage, banner.imageUrl);
        // A new listener is set on every bind, so a recycled view always acts on the banner now
        // shown at its position rather than an earlier one.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(banner.url)) {
                    return;
                }
                // 站内广告跳转用JumpService处理
                if (JumpService.isTelberoUrl(banner.url)){
                    JumpService.openUrl(mContext,banner.url);
                }else{
                    gotoAdActivity(banner);
                }
            }
        });
        return convertView;
    }

    /**
     * The url and image are passed as the "tagUrl" and "tagImgUrl" extras. The exit transition
     * casts mContext to BaseActivity, so the adapter must be built with such an activity or the
     * cast throws ClassCastException. The click event is recorded last, with the whole list and
     * the banner title.
     */
    private void gotoAdActivity(DiscoveryBanner banner) {
        Intent intent = new Intent(mContext, BannerShareActivity.class);
        intent.putExtra("tagUrl", banner.url);
        intent.putExtra("tagImgUrl", banner.imageUrl);
        mContext.startActivity(intent);
        ActivityTransitions.exitTransition( (BaseActivity) mContext);
        UmengEventWrapper.onBannerClick(mContext,mAdList,banner.title);
    }
}

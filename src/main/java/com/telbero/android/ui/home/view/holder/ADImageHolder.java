/*
 * Converts discovery banner records into the banner widget's model and shows them in a padded,
 * full-width carousel. The constructor sets a white background and 10dp side padding, and keeps
 * the item view as bannerView when it is a FixedBannerView; setData2 then builds the model and
 * passes it to that view.
 */
package com.telbero.android.ui.home.view.holder;

import android.view.View;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.model.DiscoveryBanner;
import com.telbero.android.topic.model.Banner;
import com.telbero.android.user.model.BannerModel;
import com.telbero.android.widget.FixedBannerView;

import java.util.ArrayList;

public class ADImageHolder extends MultiTypeHolder<ArrayList<DiscoveryBanner>> {

    public FixedBannerView bannerView;
    public int horizontalPadding = 0;
    public ADImageHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundColor(0xffffffff);
        // The padding is kept in pixels so that setData2 can subtract it from both sides of the
        // screen width.
        horizontalPadding = DipUtil.dip2px(itemView.getContext(), 10);
        itemView.setPadding(horizontalPadding,0,horizontalPadding,0);
        if (!(itemView instanceof FixedBannerView)) {
            return;
        }

        bannerView = (FixedBannerView) itemView;
    }

    @Override
    public void setData2(ArrayList<DiscoveryBanner> list) {
        super.setData2(list);
        BannerModel model = new BannerModel();
        ArrayList<Banner> arrayList = new ArrayList<>();
        for (DiscoveryBanner banner : list) {
            Banner banner1 = new Banner();
            banner1.setId(banner.id);
            banner1.setImageUrl(banner.imageUrl);
            banner1.setUrl(banner.url);
            // The int flag maps to true only when it equals 1.
            banner1.setNeedLogin(banner.needLogin == 1);
            arrayList.add(banner1);
        }
        model.setList(arrayList);
        model.setIntervalTime(3);

        int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;

        // The width passed here excludes the padding on both sides; for example, a 1080px screen
        // with 30px padding leaves 1020px.
        bannerView.setBannerData(model, 702, 188, screenWidth - horizontalPadding * 2);
        bannerView.hideIndexView();
    }

}

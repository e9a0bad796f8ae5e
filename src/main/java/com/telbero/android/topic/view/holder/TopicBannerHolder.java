/*
 * Builds a banner carousel inside a LinearLayout list row and binds a DataModel of Banner entries
 * to it. The constructor inflates the carousel, sizes it from the model's width and height or a
 * default ratio, applies dip margins, fills it through setData and only then adds it to the row.
 * setData keeps its own copy of the banner list in banners and hands that copy to the carousel on
 * every bind. refreshTimestamp starts auto-scroll and onAttach stops it. A tapped banner with a
 * non-empty link is opened through JumpService.
 */
package com.telbero.android.topic.view.holder;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.topic.model.Banner;
import com.telbero.android.topic.model.DataModel;
import com.telbero.android.topic.widget.TopicBannerView;

import java.util.ArrayList;

public class TopicBannerHolder extends MultiTypeHolder<DataModel<Banner>> implements TopicBannerView.OnItemClickListener {
    public TopicBannerView bannerView;
    /**
     * Holder-owned copy of the banner list; the carousel is always given this list, never the
     * model's own list.
     */
    public ArrayList<Banner> banners = new ArrayList<>();
    //指定宽度
    public int width = 0;
    //指定高度
    public int height = 0;
    public TopicBannerHolder(View itemView, DataModel<Banner> data) {
        super(itemView);
        if (itemView instanceof LinearLayout) {
            bannerView = (TopicBannerView) View.inflate(itemView.getContext(), R.layout.view_topic_banner, null);
            float scale = 1.78F; //默认宽高比
            DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
            // Default height is the screen width divided by the ratio, truncated: a 1080 px wide
            // screen gives 1080 / 1.78 = 606.7, so 606 px.
            int webHeight = (int) (dm.widthPixels / scale);
            width = data.getWidth();
            height = data.getHeight();
            // The model's ratio replaces the default only when both dimensions are positive; width
            // and height stay in fields because setData passes them to the carousel.
            if (width > 0 && height > 0) {
                webHeight = DipUtil.getHeightByRatio(itemView.getContext(), width, height);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, webHeight);
            layoutParams.topMargin = DipUtil.dip2px(itemView.getContext(), data.getMarginTop());
            layoutParams.bottomMargin = DipUtil.dip2px(itemView.getContext(), data.getMarginBottom());
            bannerView.setLayoutParams(layoutParams);
            setData(data);
            bannerView.setOnItemClickListener(this);
            ((LinearLayout) itemView).addView(bannerView);
        } else {
            // Any row view that is not a LinearLayout is rejected, since the carousel is attached
            // with LinearLayout params.
            throw new IllegalArgumentException("unsupported view type: " + itemView.getClass());
        }
    }

    @Override
    public void setData(DataModel<Banner> bannerData) {
        super.setData(bannerData);
        if (bannerData != null) {
            data = bannerData;
            // Clearing first makes a rebind replace the list rather than append; a null model
            // skips this and re-sends the previous list.
            banners.clear();
            banners.addAll(bannerData.getList());
        }
        bannerView.setData(banners, width, height, 4000);
    }

    @Override
    public void refreshTimestamp() {
        super.refreshTimestamp();
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onItemClick(int position, Banner banner) {
        if (banner != null && !TextUtils.isEmpty(banner.getLink())) {
            JumpService.openUrlFromApp(banner.getLink());
        }
    }
}

/*
 * Wraps a TopicBannerView in a card and shows the card only when setBannerData receives a
 * non-empty banner list. setBannerData sizes the banner to the screen width less 23dp, with its
 * height derived from a 351 by 88 design size, then passes on the list and the interval. The click
 * listener set in init opens the tapped banner's link, or its URL when the link is empty.
 */
package com.telbero.android.user.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.topic.model.Banner;
import com.telbero.android.topic.widget.TopicBannerView;
import com.telbero.android.user.model.BannerModel;

public class ProfileBannerLayout extends FrameLayout {

    public CardView mCardView;
    public TopicBannerView mTopicBannerView;

    public ProfileBannerLayout(@NonNull Context context) {
        super(context);

        init(context);
    }

    public ProfileBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ProfileBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.layout_profile_banner, this);
        mCardView = findViewById(R.id.onsale_container);
        mTopicBannerView = findViewById(R.id.topic_banner_view);
        // A null banner is ignored; the link wins over the URL, and when both are empty nothing
        // opens.
        mTopicBannerView.setOnItemClickListener(new TopicBannerView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, Banner banner) {
                if(banner == null) return;
                if(!TextUtils.isEmpty(banner.getLink())) {
                    JumpService.openUrlFromApp(banner.getLink());
                } else if(!TextUtils.isEmpty(banner.getUrl())) {
                    JumpService.openUrlFromApp(banner.getUrl());
                }
            }
        });
    }

    public void hideIndexView() {
        if(mTopicBannerView != null) {
            mTopicBannerView.hideIndexView();
        }
    }

    public void setBannerData(BannerModel data) {
        // A null model, a null list or an empty list all hide the whole layout.
        if (data == null || data.getList() == null || data.getList().isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            try {
                // The usable width is the screen width in pixels minus 23dp converted to pixels;
                // the height is scaled from 351 by 88 to this width.
                int newWidth = getResources().getDisplayMetrics().widthPixels - DipUtil.dip2px(getContext(), 23.0F);
                mTopicBannerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DipUtil.getScaledHeight(351, 88, newWidth)));
                mTopicBannerView.setNewWidth(newWidth);
                // The interval is multiplied by 1000, so a value of 5 is passed on as 5000.
                mTopicBannerView.setData(data.getList(), 351, 88, data.getIntervalTime() * 1000);
            } catch (Throwable throwable) {
                setVisibility(GONE);
            }
        }
    }
}

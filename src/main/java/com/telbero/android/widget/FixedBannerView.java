/*
 * Hosts a TopicBannerView inflated from a fixed layout, opens a tapped banner's link or url inside
 * the app, and hides itself when there is nothing to show. Each constructor calls init, which
 * inflates the layout and sets the click handler, so mTopicBannerView is ready before
 * setBannerData runs. setBannerData sizes the banner from the screen width and margins, then
 * passes it the list and the rotation interval.
 */
package com.telbero.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.User;
import com.telbero.android.topic.model.Banner;
import com.telbero.android.topic.widget.TopicBannerView;
import com.telbero.android.user.model.BannerModel;

public class FixedBannerView extends FrameLayout {
    public TopicBannerView mTopicBannerView;

    public FixedBannerView(Context context) {
        super(context);
        init(context);
    }

    public FixedBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FixedBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.topic_banner_fixed_layout, this);
        mTopicBannerView = findViewById(R.id.topic_banner);
        mTopicBannerView.setOnItemClickListener(new TopicBannerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Banner bannerPic) {
                if (bannerPic == null) return;
                // For a banner that needs login, a logged-out user's tap simply returns.
                if (bannerPic.isNeedLogin() && !User.isLogined()) {
                    return;
                }
                // link wins over url; if both are empty the tap opens nothing.
                if (!TextUtils.isEmpty(bannerPic.getLink())) {
                    JumpService.openUrlFromApp(bannerPic.getLink());
                } else if (!TextUtils.isEmpty(bannerPic.getUrl())) {
                    JumpService.openUrlFromApp(bannerPic.getUrl());
                }
            }
        });
    }

    /**
     * 隐藏指示
     */
    public void hideIndexView() {
        if (mTopicBannerView != null)
            mTopicBannerView.hideIndexView();
    }

    public void setBannerData(BannerModel bannerModel, int marginLeft, int marginRight) {
        // Uses the full display width in pixels as the screen width.
        setBannerData(bannerModel, marginLeft, marginRight, getResources().getDisplayMetrics().widthPixels);
    }

    public void setBannerData(BannerModel bannerModel, int marginLeft, int marginRight, int screenWidth) {
        // A null model, a null list and an empty list each set the view to GONE, so it takes no
        // layout space.
        if (bannerModel == null || bannerModel.getList() == null || bannerModel.getList().isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            try {
                // Width matches the parent, while height is computed by DipUtil.getScaledHeight
                // from the two margins and the width.
                mTopicBannerView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        DipUtil.getScaledHeight(marginLeft, marginRight, screenWidth)
                ));
                mTopicBannerView.setRadius(0);
                mTopicBannerView.setNewWidth(screenWidth);
                // The model's interval is multiplied by 1000 before it is passed on, e.g. 3
                // becomes 3000.
                mTopicBannerView.setData(bannerModel.getList(), marginLeft,
                        marginRight, bannerModel.getIntervalTime() * 1000);
            } catch (Throwable throwable) {
                // Any failure while setting up the banner hides the whole view instead of leaving
                // it half set up.
                setVisibility(GONE);
            }
        }
    }

}

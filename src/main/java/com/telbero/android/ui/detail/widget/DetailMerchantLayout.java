/*
 * Shows merchant details: an icon, a title, a star rating, a comment count label and a collect
 * button. Construction inflates the layout into this view and caches the child views. The setters
 * fill these views from an image URL, an `Item`, or a score, and the collect view and the click on
 * the comment count are exposed for the caller to wire up.
 */
package com.telbero.android.ui.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.model.Item;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.view.CommentViewUtils;

/**
 * 商家信息布局
 */
public class DetailMerchantLayout extends ConstraintLayout {
  public ImageView iconView;
  public ImageView collectView;
  public TextView titleView;
  public LinearLayout ratingLayout;
  public TextView commentCountView;

  public DetailMerchantLayout(Context context) {
    super(context);
    initView(context);
  }

  public DetailMerchantLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DetailMerchantLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public final void initView(Context context) {
    View.inflate(context, R.layout.layout_detail_merchant, this);
    iconView = findViewById(R.id.image_view_icon);
    titleView = findViewById(R.id.tv_title);
    ratingLayout = findViewById(R.id.layout_rating);
    commentCountView = findViewById(R.id.tv_comment_count);
    collectView = findViewById(R.id.img_collect);
  }

  public ImageView getCollectView() {
    return collectView;
  }

  public void setCommentCountClickListener(OnClickListener listener) {
    if (commentCountView != null) {
      commentCountView.setOnClickListener(listener);
    }
  }

  /**
   * Loads the icon through `ImageUtils`. On failure it sets the `default_shop` drawable in place
   * of the icon. A successful load needs no further work here.
   */
  public void setIconUrl(String iconUrl) {
    ImageUtils.getInstance().displayImageWithCallback(iconView, iconUrl, null,
        new ImageUtils.CallBack() {
          @Override
          public void onSuccess() {
          }

          @Override
          public void onFailure() {
            if (iconView != null) {
              iconView.setImageResource(R.drawable.default_shop);
            }
          }
        });
  }

  /**
   * Reads the comment count and rating from `item`, so `item` must not be null. A positive count
   * shows the count in parentheses with five stars at 14dp, for example a count of 12 gives
   * "(12人已评)". A zero or negative count shows "暂无评价" with a single star.
   */
  public void setMerchantInfo(Item item) {
    int commentCount = item.commentCount;
    if (commentCount > 0) {
      commentCountView.setText(String.format("(%s人已评)", commentCount));
      CommentViewUtils.fillRatingStarsSized(ratingLayout, item.rating, 5, DipUtil.dipToPx(getContext(), 14));
    } else {
      commentCountView.setText("暂无评价");
      CommentViewUtils.fillRatingStarsSized(ratingLayout, item.rating, 1, DipUtil.dipToPx(getContext(), 14));
    }
  }

  /**
   * Redraws five rating stars from `score` through `fillRatingStarsCount`, which takes no star
   * size argument.
   */
  public void setRatingValue(float score) {
    CommentViewUtils.fillRatingStarsCount(ratingLayout, score, 5);
  }

  public void setTitleText(String title) {
    titleView.setText(TextUtils.isEmpty(title) ? "" : title);
  }
}

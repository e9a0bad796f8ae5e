/*
 * Binds the item description fragment's layout views into its fields and wires its single click
 * handler, toMoreInfo, on the description_more view. The constructor finds each view by id in the
 * given root, casts it to the field's type and assigns it straight into the target. Only the
 * clickable view is also kept privately, so its listener can be detached later. unbind clears the
 * target reference first, then each bound field, then removes the listener, and it may be called
 * only once.
 */
package com.telbero.android.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshYDistanceScrollView;
import com.telbero.android.R;
import com.telbero.android.ui.widget.NoScrollGridView;
import com.telbero.android.ui.widget.PointWidget;
import com.telbero.android.ui.widget.ProgressBarButton;

/**
 * Owns the one listener it installs; every other binding here is a plain field assignment on the
 * fragment.
 */
public class ItemDescriptionFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the binding as already released.
   */
  private ItemDescriptionFragment target;

  /**
   * Kept only so unbind can remove the toMoreInfo listener, because unbind nulls the fragment's
   * tvDescriptionMore before that step runs.
   */
  private View descriptionMoreView;

  /**
   * Must run on the main thread. Lookups run in the order written, so a missing id or a mismatched
   * view type throws IllegalStateException and leaves the earlier fields set. For example, a
   * layout without shop_address still gets mP2RScrollView through mShopTelephone assigned. No
   * listener is installed in that case, because the click binding comes last.
   */
  @UiThread
  public ItemDescriptionFragment_ViewBinding(final ItemDescriptionFragment target, View source) {
    this.target = target;

    // Used only by the click binding at the end. Every other view goes through
    // findRequiredViewAsType, which finds and casts in one step.
    View view;
    // Several fields use library or app widget classes, such as this scroll view,
    // ProgressBarButton, PointWidget and NoScrollGridView. The layout view must be that class or a
    // subclass, or the cast check throws.
    target.mP2RScrollView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_scroll_view, "field 'mP2RScrollView'", PullToRefreshYDistanceScrollView.class);
    target.mCurrentPriceText = Utils.findRequiredViewAsType(source, R.id.current_price, "field 'mCurrentPriceText'", TextView.class);
    target.mOriginalPriceText = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'mOriginalPriceText'", TextView.class);
    target.mItemNameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'mItemNameText'", TextView.class);
    target.mBuyButton = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'mBuyButton'", ProgressBarButton.class);
    target.mLikesText = Utils.findRequiredViewAsType(source, R.id.likes, "field 'mLikesText'", TextView.class);
    target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionText'", TextView.class);
    target.mRules = Utils.findRequiredViewAsType(source, R.id.rules, "field 'mRules'", LinearLayout.class);
    target.mDiscountTitle = Utils.findRequiredViewAsType(source, R.id.discount_title, "field 'mDiscountTitle'", TextView.class);
    target.mDiscountContentTv = Utils.findRequiredViewAsType(source, R.id.discount_content_tv, "field 'mDiscountContentTv'", TextView.class);
    target.mDiscountSection = Utils.findRequiredViewAsType(source, R.id.discount_section, "field 'mDiscountSection'", RelativeLayout.class);
    target.mShopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'mShopName'", TextView.class);
    target.mShopTelephone = Utils.findRequiredViewAsType(source, R.id.shop_telephone, "field 'mShopTelephone'", TextView.class);
    target.mShopAddress = Utils.findRequiredViewAsType(source, R.id.shop_address, "field 'mShopAddress'", TextView.class);
    target.mOpenHours = Utils.findRequiredViewAsType(source, R.id.open_hours, "field 'mOpenHours'", TextView.class);
    target.mLocBtn = Utils.findRequiredViewAsType(source, R.id.loc_btn, "field 'mLocBtn'", ImageView.class);
    target.mDialBtn = Utils.findRequiredViewAsType(source, R.id.dial_btn, "field 'mDialBtn'", ImageView.class);
    target.mOutletSectionAllshopsBtn = Utils.findRequiredViewAsType(source, R.id.outlet_section_allshops_btn, "field 'mOutletSectionAllshopsBtn'", Button.class);
    target.mOutletSection = Utils.findRequiredViewAsType(source, R.id.outlet_section, "field 'mOutletSection'", LinearLayout.class);
    target.layoutBody = Utils.findRequiredViewAsType(source, R.id.body, "field 'layoutBody'", FrameLayout.class);
    // This ViewPager and the one at pager_item_image come from different ids and are bound
    // independently.
    target.mCountdownViewPager = Utils.findRequiredViewAsType(source, R.id.countdown_viewPager, "field 'mCountdownViewPager'", ViewPager.class);
    target.mCountdownTagPanel = Utils.findRequiredViewAsType(source, R.id.countdown_tagPanel, "field 'mCountdownTagPanel'", LinearLayout.class);
    target.mItemGallerySectionCountdown = Utils.findRequiredViewAsType(source, R.id.item_gallery_section_countdown, "field 'mItemGallerySectionCountdown'", RelativeLayout.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.item_info_section, "field 'layoutInfo'", RelativeLayout.class);
    target.mTopBuyView = Utils.findRequiredViewAsType(source, R.id.top_buy_view, "field 'mTopBuyView'", RelativeLayout.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", LinearLayout.class);
    // Dividers are bound as plain View with no cast, so any view type at these ids satisfies the
    // binding.
    target.mDivider3 = Utils.findRequiredView(source, R.id.divider_3, "field 'mDivider3'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider_2, "field 'divider2'");
    target.pagerItemImage = Utils.findRequiredViewAsType(source, R.id.pager_item_image, "field 'pagerItemImage'", ViewPager.class);
    target.pagerPoint = Utils.findRequiredViewAsType(source, R.id.pager_point, "field 'pagerPoint'", PointWidget.class);
    target.layoutItemImage = Utils.findRequiredViewAsType(source, R.id.layout_item_image, "field 'layoutItemImage'", FrameLayout.class);
    target.divider5 = Utils.findRequiredView(source, R.id.divider_5, "field 'divider5'");
    target.layoutDescription = Utils.findRequiredViewAsType(source, R.id.layout_description, "field 'layoutDescription'", RelativeLayout.class);
    target.divider6 = Utils.findRequiredView(source, R.id.divider_6, "field 'divider6'");
    target.layoutUserComment = Utils.findRequiredViewAsType(source, R.id.layout_user_comment, "field 'layoutUserComment'", RelativeLayout.class);
    target.userComment = Utils.findRequiredViewAsType(source, R.id.user_comment, "field 'userComment'", LinearLayout.class);
    target.userCommentMore = Utils.findRequiredViewAsType(source, R.id.user_comment_more, "field 'userCommentMore'", TextView.class);
    target.discountUrl = Utils.findRequiredViewAsType(source, R.id.discount_url, "field 'discountUrl'", TextView.class);
    target.dividerCoupon = Utils.findRequiredView(source, R.id.divider_coupon, "field 'dividerCoupon'");
    target.llVendorCoupon = Utils.findRequiredViewAsType(source, R.id.ll_vendor_coupon, "field 'llVendorCoupon'", LinearLayout.class);
    target.rlVendorCoupon = Utils.findRequiredViewAsType(source, R.id.rl_vendor_coupon, "field 'rlVendorCoupon'", RelativeLayout.class);
    target.rlDiscountContent = Utils.findRequiredViewAsType(source, R.id.rl_discount_content, "field 'rlDiscountContent'", RelativeLayout.class);
    target.tvDiscountContent = Utils.findRequiredViewAsType(source, R.id.discount_content, "field 'tvDiscountContent'", TextView.class);
    target.dividerShare = Utils.findRequiredView(source, R.id.divider_share, "field 'dividerShare'");
    target.userShareTitle = Utils.findRequiredViewAsType(source, R.id.user_share_title, "field 'userShareTitle'", TextView.class);
    target.layoutUserShare = Utils.findRequiredViewAsType(source, R.id.layout_user_share, "field 'layoutUserShare'", RelativeLayout.class);
    target.userShareGrid = Utils.findRequiredViewAsType(source, R.id.user_share_grid, "field 'userShareGrid'", NoScrollGridView.class);
    target.dividerRecommend = Utils.findRequiredView(source, R.id.divider_recommend, "field 'dividerRecommend'");
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
    target.tvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'tvRecommendTitle'", TextView.class);
    target.tvRecommendContent = Utils.findRequiredViewAsType(source, R.id.tv_recommend_content, "field 'tvRecommendContent'", TextView.class);
    // The only view here that both fills a field and gets a click handler. If description_more is
    // missing, the error text names both tvDescriptionMore and toMoreInfo.
    view = Utils.findRequiredView(source, R.id.description_more, "field 'tvDescriptionMore' and method 'toMoreInfo'");
    target.tvDescriptionMore = Utils.castView(view, R.id.description_more, "field 'tvDescriptionMore'", TextView.class);
    descriptionMoreView = view;
    // The debounced listener drops this click while any other debounced click is still waiting to
    // be re-enabled on the main thread, so a quick double tap calls toMoreInfo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMoreInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemDescriptionFragment target = this.target;
    // A repeat call throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a failure in a later step still leaves this binding marked as released.
    this.target = null;

    // After these resets, fragment code that reads a bound field gets null. View access after
    // unbind therefore needs a null check, or it throws NullPointerException.
    target.mP2RScrollView = null;
    target.mCurrentPriceText = null;
    target.mOriginalPriceText = null;
    target.mItemNameText = null;
    target.mBuyButton = null;
    target.mLikesText = null;
    target.mDescriptionText = null;
    target.mRules = null;
    target.mDiscountTitle = null;
    target.mDiscountContentTv = null;
    target.mDiscountSection = null;
    target.mShopName = null;
    target.mShopTelephone = null;
    target.mShopAddress = null;
    target.mOpenHours = null;
    target.mLocBtn = null;
    target.mDialBtn = null;
    target.mOutletSectionAllshopsBtn = null;
    target.mOutletSection = null;
    target.layoutBody = null;
    target.mCountdownViewPager = null;
    target.mCountdownTagPanel = null;
    target.mItemGallerySectionCountdown = null;
    target.layoutInfo = null;
    target.mTopBuyView = null;
    target.layoutComment = null;
    target.mDivider3 = null;
    target.divider2 = null;
    target.pagerItemImage = null;
    target.pagerPoint = null;
    target.layoutItemImage = null;
    target.divider5 = null;
    target.layoutDescription = null;
    target.divider6 = null;
    target.layoutUserComment = null;
    target.userComment = null;
    target.userCommentMore = null;
    target.discountUrl = null;
    target.dividerCoupon = null;
    target.llVendorCoupon = null;
    target.rlVendorCoupon = null;
    target.rlDiscountContent = null;
    target.tvDiscountContent = null;
    target.dividerShare = null;
    target.userShareTitle = null;
    target.layoutUserShare = null;
    target.userShareGrid = null;
    target.dividerRecommend = null;
    target.rlRecommend = null;
    target.tvRecommendTitle = null;
    target.tvRecommendContent = null;
    target.tvDescriptionMore = null;

    // Removing the listener releases the anonymous listener's hold on the fragment in case the
    // view outlives the binding.
    descriptionMoreView.setOnClickListener(null);
    descriptionMoreView = null;
  }
}

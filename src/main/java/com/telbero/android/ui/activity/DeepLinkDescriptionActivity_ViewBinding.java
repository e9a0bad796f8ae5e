/*
 * Binds DeepLinkDescriptionActivity's views from an inflated hierarchy and later releases them.
 * The constructor looks up each view by resource id, casts it to the field's type and stores it on
 * the activity. It also attaches debounced click handlers to the buy button and the
 * description-more text. unbind clears each of those fields and both listeners, and may run only
 * once per binding.
 */
package com.telbero.android.ui.activity;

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

import com.telbero.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshYDistanceScrollView;
import com.telbero.android.ui.widget.NoScrollGridView;
import com.telbero.android.ui.widget.PointWidget;
import com.telbero.android.ui.widget.ProgressBarButton;

public class DeepLinkDescriptionActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity; it is null after unbind, which is how a second unbind
   * is detected.
   */
  public DeepLinkDescriptionActivity target;

  /**
   * The buy button's view, kept so unbind can remove its click listener.
   */
  public View buyButtonView;

  /**
   * The description-more view, kept for the same reason as the buy button.
   */
  public View descriptionMoreView;

  /**
   * Must run on the UI thread with a hierarchy containing every listed id; each lookup throws if
   * its id is absent, so a layout missing any of them fails here rather than later.
   */
  @UiThread
  public DeepLinkDescriptionActivity_ViewBinding(final DeepLinkDescriptionActivity target, View view) {
    this.target = target;

    // findRequiredView throws with the quoted description in its message when the id is missing,
    // and castView throws when the found view is not the requested class, naming the field either
    // way.
    View view2 = Utils.findRequiredView(view, R.id.pull_to_refresh_scrollview, "field 'mP2RScrollView'");
    target.mP2RScrollView = Utils.castView(view2, R.id.pull_to_refresh_scrollview, "field 'mP2RScrollView'", PullToRefreshYDistanceScrollView.class);
    view2 = Utils.findRequiredView(view, R.id.current_price_text, "field 'mCurrentPriceText'");
    target.mCurrentPriceText = Utils.castView(view2, R.id.current_price_text, "field 'mCurrentPriceText'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.original_price_text, "field 'mOriginalPriceText'");
    target.mOriginalPriceText = Utils.castView(view2, R.id.original_price_text, "field 'mOriginalPriceText'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.item_name_text, "field 'mItemNameText'");
    target.mItemNameText = Utils.castView(view2, R.id.item_name_text, "field 'mItemNameText'", TextView.class);
    // The description names both the field and the click method because this one view serves both
    // bindings.
    view2 = Utils.findRequiredView(view, R.id.item_buy_btn, "field 'mBuyButton' and method 'onBuyButtonClick'");
    target.mBuyButton = Utils.castView(view2, R.id.item_buy_btn, "field 'mBuyButton'", ProgressBarButton.class);
    // Kept in a field because unbind needs this exact view to detach the listener.
    buyButtonView = view2;
    // DebouncingOnClickListener ignores a click that arrives before its posted reset runs on the
    // main thread, so a quick double tap calls the handler once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // castParam casts the clicked view to ProgressBarButton for the handler's parameter; the
        // other arguments only label the error if that cast fails.
        target.onBuyButtonClick(Utils.castParam(view, "doClick", 0, "onBuyButtonClick", 0, ProgressBarButton.class));
      }
    });
    // The likes and description texts are display-only and get no listeners.
    view2 = Utils.findRequiredView(view, R.id.likes_text, "field 'mLikesText'");
    target.mLikesText = Utils.castView(view2, R.id.likes_text, "field 'mLikesText'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.description_text, "field 'mDescriptionText'");
    target.mDescriptionText = Utils.castView(view2, R.id.description_text, "field 'mDescriptionText'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.rules, "field 'mRules'");
    target.mRules = Utils.castView(view2, R.id.rules, "field 'mRules'", LinearLayout.class);
    view2 = Utils.findRequiredView(view, R.id.discount_title_text, "field 'mDiscountTitle'");
    target.mDiscountTitle = Utils.castView(view2, R.id.discount_title_text, "field 'mDiscountTitle'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.discount_content_tv, "field 'mDiscountContentTv'");
    target.mDiscountContentTv = Utils.castView(view2, R.id.discount_content_tv, "field 'mDiscountContentTv'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.discount_section, "field 'mDiscountSection'");
    target.mDiscountSection = Utils.castView(view2, R.id.discount_section, "field 'mDiscountSection'", RelativeLayout.class);
    // Shop contact block: name, phone, address and hours as text, with the location and dial views
    // as ImageViews; none of them get click bindings here.
    view2 = Utils.findRequiredView(view, R.id.shop_name, "field 'mShopName'");
    target.mShopName = Utils.castView(view2, R.id.shop_name, "field 'mShopName'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.shop_telephone, "field 'mShopTelephone'");
    target.mShopTelephone = Utils.castView(view2, R.id.shop_telephone, "field 'mShopTelephone'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.shop_address, "field 'mShopAddress'");
    target.mShopAddress = Utils.castView(view2, R.id.shop_address, "field 'mShopAddress'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.open_hours, "field 'mOpenHours'");
    target.mOpenHours = Utils.castView(view2, R.id.open_hours, "field 'mOpenHours'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.loc_btn, "field 'mLocBtn'");
    target.mLocBtn = Utils.castView(view2, R.id.loc_btn, "field 'mLocBtn'", ImageView.class);
    view2 = Utils.findRequiredView(view, R.id.dial_btn, "field 'mDialBtn'");
    target.mDialBtn = Utils.castView(view2, R.id.dial_btn, "field 'mDialBtn'", ImageView.class);
    // The all-shops Button is bound only as a field, with no click binding here.
    view2 = Utils.findRequiredView(view, R.id.outlet_section_allshops_btn, "field 'mOutletSectionAllshopsBtn'");
    target.mOutletSectionAllshopsBtn = Utils.castView(view2, R.id.outlet_section_allshops_btn, "field 'mOutletSectionAllshopsBtn'", Button.class);
    view2 = Utils.findRequiredView(view, R.id.outlet_section, "field 'mOutletSection'");
    target.mOutletSection = Utils.castView(view2, R.id.outlet_section, "field 'mOutletSection'", LinearLayout.class);
    view2 = Utils.findRequiredView(view, R.id.layout_body, "field 'layoutBody'");
    target.layoutBody = Utils.castView(view2, R.id.layout_body, "field 'layoutBody'", FrameLayout.class);
    // The id category_tag_viewpager fills the field mCountdownViewPager, and category_tag_panel
    // fills mCountdownTagPanel; because field names differ from ids, search by id when changing
    // the layout.
    view2 = Utils.findRequiredView(view, R.id.category_tag_viewpager, "field 'mCountdownViewPager'");
    target.mCountdownViewPager = Utils.castView(view2, R.id.category_tag_viewpager, "field 'mCountdownViewPager'", ViewPager.class);
    view2 = Utils.findRequiredView(view, R.id.category_tag_panel, "field 'mCountdownTagPanel'");
    target.mCountdownTagPanel = Utils.castView(view2, R.id.category_tag_panel, "field 'mCountdownTagPanel'", LinearLayout.class);
    view2 = Utils.findRequiredView(view, R.id.item_gallery_section_countdown, "field 'mItemGallerySectionCountdown'");
    target.mItemGallerySectionCountdown = Utils.castView(view2, R.id.item_gallery_section_countdown, "field 'mItemGallerySectionCountdown'", RelativeLayout.class);
    // layoutInfo, mTopBuyView and layoutComment are containers stored under their layout classes,
    // so changing a container type in the layout breaks the cast.
    view2 = Utils.findRequiredView(view, R.id.layout_info, "field 'layoutInfo'");
    target.layoutInfo = Utils.castView(view2, R.id.layout_info, "field 'layoutInfo'", RelativeLayout.class);
    view2 = Utils.findRequiredView(view, R.id.top_buy_view, "field 'mTopBuyView'");
    target.mTopBuyView = Utils.castView(view2, R.id.top_buy_view, "field 'mTopBuyView'", RelativeLayout.class);
    view2 = Utils.findRequiredView(view, R.id.layout_comment, "field 'layoutComment'");
    target.layoutComment = Utils.castView(view2, R.id.layout_comment, "field 'layoutComment'", LinearLayout.class);
    // Dividers are stored as plain View without castView, so any view type under these ids is
    // accepted.
    view2 = Utils.findRequiredView(view, R.id.divider3, "field 'mDivider3'");
    target.mDivider3 = view2;

    view2 = Utils.findRequiredView(view, R.id.divider2, "field 'divider2'");
    target.divider2 = view2;

    // Image section: a ViewPager under pager_item_image and a PointWidget under pager_point,
    // separate from the countdown ViewPager bound above.
    view2 = Utils.findRequiredView(view, R.id.pager_item_image, "field 'pagerItemImage'");
    target.pagerItemImage = Utils.castView(view2, R.id.pager_item_image, "field 'pagerItemImage'", ViewPager.class);
    view2 = Utils.findRequiredView(view, R.id.pager_point, "field 'pagerPoint'");
    target.pagerPoint = Utils.castView(view2, R.id.pager_point, "field 'pagerPoint'", PointWidget.class);
    view2 = Utils.findRequiredView(view, R.id.layout_item_image, "field 'layoutItemImage'");
    target.layoutItemImage = Utils.castView(view2, R.id.layout_item_image, "field 'layoutItemImage'", FrameLayout.class);
    view2 = Utils.findRequiredView(view, R.id.divider5, "field 'divider5'");
    target.divider5 = view2;

    view2 = Utils.findRequiredView(view, R.id.layout_description, "field 'layoutDescription'");
    target.layoutDescription = Utils.castView(view2, R.id.layout_description, "field 'layoutDescription'", RelativeLayout.class);
    view2 = Utils.findRequiredView(view, R.id.divider6, "field 'divider6'");
    target.divider6 = view2;

    // User comment section: container, list and the more text, which gets no click binding here.
    view2 = Utils.findRequiredView(view, R.id.layout_user_comment, "field 'layoutUserComment'");
    target.layoutUserComment = Utils.castView(view2, R.id.layout_user_comment, "field 'layoutUserComment'", RelativeLayout.class);
    view2 = Utils.findRequiredView(view, R.id.user_comment, "field 'userComment'");
    target.userComment = Utils.castView(view2, R.id.user_comment, "field 'userComment'", LinearLayout.class);
    view2 = Utils.findRequiredView(view, R.id.user_comment_more, "field 'userCommentMore'");
    target.userCommentMore = Utils.castView(view2, R.id.user_comment_more, "field 'userCommentMore'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.discount_url, "field 'discountUrl'");
    target.discountUrl = Utils.castView(view2, R.id.discount_url, "field 'discountUrl'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.dividerCoupon, "field 'dividerCoupon'");
    target.dividerCoupon = view2;

    view2 = Utils.findRequiredView(view, R.id.llVendorCoupon, "field 'llVendorCoupon'");
    target.llVendorCoupon = Utils.castView(view2, R.id.llVendorCoupon, "field 'llVendorCoupon'", LinearLayout.class);
    view2 = Utils.findRequiredView(view, R.id.rlVendorCoupon, "field 'rlVendorCoupon'");
    target.rlVendorCoupon = Utils.castView(view2, R.id.rlVendorCoupon, "field 'rlVendorCoupon'", RelativeLayout.class);
    view2 = Utils.findRequiredView(view, R.id.dividerShare, "field 'dividerShare'");
    target.dividerShare = view2;

    view2 = Utils.findRequiredView(view, R.id.user_share_title, "field 'userShareTitle'");
    target.userShareTitle = Utils.castView(view2, R.id.user_share_title, "field 'userShareTitle'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.layout_user_share, "field 'layoutUserShare'");
    target.layoutUserShare = Utils.castView(view2, R.id.layout_user_share, "field 'layoutUserShare'", RelativeLayout.class);
    // NoScrollGridView is the app's widget class; the cast fails if the layout puts any other
    // class under this id.
    view2 = Utils.findRequiredView(view, R.id.user_share_grid, "field 'userShareGrid'");
    target.userShareGrid = Utils.castView(view2, R.id.user_share_grid, "field 'userShareGrid'", NoScrollGridView.class);
    // Like the buy button, this view is bound to both a field and a click method, and the view
    // itself is kept for unbind.
    view2 = Utils.findRequiredView(view, R.id.tv_description_more, "field 'tvDescriptionMore' and method 'toMoreInfo'");
    target.tvDescriptionMore = Utils.castView(view2, R.id.tv_description_more, "field 'tvDescriptionMore'", TextView.class);
    descriptionMoreView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // toMoreInfo takes no argument, so unlike the buy handler no castParam is needed.
        target.toMoreInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepLinkDescriptionActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target was nulled the first
    // time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Cleared before the fields so the binding drops its reference to the activity; the local copy
    // is used for the rest of the method.
    this.target = null;

    // Every field set in the constructor is nulled so the activity no longer holds the views; a
    // field added to the constructor must also be added here.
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
    target.dividerShare = null;

    target.userShareTitle = null;
    target.layoutUserShare = null;
    target.userShareGrid = null;
    target.tvDescriptionMore = null;

    // Removing the listeners drops the anonymous handlers, which capture the activity through the
    // constructor's final target parameter.
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
    descriptionMoreView.setOnClickListener(null);
    descriptionMoreView = null;
  }

}

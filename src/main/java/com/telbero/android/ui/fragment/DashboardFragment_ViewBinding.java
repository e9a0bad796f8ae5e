/*
 * Binds the dashboard fragment's layout views into its fields, wires clicks on seventeen views to
 * the fragment's handler methods, and undoes both on unbind. The constructor looks up each view by
 * id in the given root, casts it to the field's declared type and assigns it straight into the
 * target's fields. For each clickable view it also keeps a private reference so the listener can
 * be removed later. Construction must finish before the fragment uses any bound field. unbind may
 * run only once; afterwards the fragment's fields are null and no view calls back into it.
 */
package com.telbero.android.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telbero.android.R;

/**
 * Implements Unbinder so the owner can release every binding by calling unbind once the view
 * hierarchy is being discarded.
 */
public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields receive the views. unbind sets this to null, and that null is how a
   * second unbind call is detected.
   */
  private DashboardFragment target;

  /**
   * Each of these View fields holds a view that received a click listener here. Views bound only
   * to fields are not kept, because unbind needs these references only to clear listeners.
   */
  private View loginRegisterView;

  private View userHeadView;

  private View balanceView;

  private View coinView;

  private View goldCoinsView;

  private View onlineServiceView;

  private View balanceTagView;

  private View couponView;

  private View vendorCouponView;

  private View todayItemsView;

  private View notificationView;

  private View versionView;

  private View likeView;

  private View flUserView;

  private View feedbackView;

  private View contactUsView;

  private View faqsView;

  /**
   * Must run on the main thread because it calls setOnClickListener on live views. If an id is
   * absent from source, findRequiredView throws IllegalStateException carrying the description
   * string, and fields already assigned above that point stay set. For example, a layout lacking
   * tv_coin leaves mTvLoginRegister, mImgUserHead, mTvNickname and mTvBalance bound, while the
   * exception names 'mTvCoin' and 'toCoinExchange'.
   */
  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    // Reused scratch variable: each block looks the view up once, casts that instance into the
    // field and attaches the listener to the same instance.
    View view;
    // The description string appears only in the exception message when the view is missing or of
    // the wrong type. It therefore names both the field and the method that depend on this id.
    view = Utils.findRequiredView(source, R.id.tv_login_register, "field 'mTvLoginRegister' and method 'toLoginRegister'");
    // castView throws IllegalStateException if the found view is not a TextView, so the layout's
    // view type and the field type must stay in step.
    target.mTvLoginRegister = Utils.castView(view, R.id.tv_login_register, "field 'mTvLoginRegister'", TextView.class);
    loginRegisterView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the main thread. Any further debounced tap before that post runs is dropped;
    // for example, tapping tv_balance and then tv_coin in the same frame calls only toProfile.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLoginRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_head, "field 'mImgUserHead' and method 'toUserSetting'");
    target.mImgUserHead = Utils.castView(view, R.id.img_user_head, "field 'mImgUserHead'", ImageView.class);
    userHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUserSetting();
      }
    });
    // Display-only view: it is found and cast in one call, with no listener and no private
    // reference kept.
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_balance, "field 'mTvBalance' and method 'toProfile'");
    target.mTvBalance = Utils.castView(view, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coin, "field 'mTvCoin' and method 'toCoinExchange'");
    target.mTvCoin = Utils.castView(view, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    coinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCoinExchange();
      }
    });
    // The layout_gold_coins container is cast to RelativeLayout and has its own handler,
    // onLayoutCoinClick, separate from toCoinExchange on the tv_coin text view.
    view = Utils.findRequiredView(source, R.id.layout_gold_coins, "field 'layoutGoldCoins' and method 'onLayoutCoinClick'");
    target.layoutGoldCoins = Utils.castView(view, R.id.layout_gold_coins, "field 'layoutGoldCoins'", RelativeLayout.class);
    goldCoinsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutCoinClick();
      }
    });
    target.mLayoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'mLayoutUser'", RelativeLayout.class);
    target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.image_placeholder, "field 'tvPlaceholder'", TextView.class);
    target.mImgNotification = Utils.findRequiredViewAsType(source, R.id.img_notification, "field 'mImgNotification'", ImageView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    // castView below requires the view at id layout_online_service to be a TextView or a subclass
    // of it.
    view = Utils.findRequiredView(source, R.id.layout_online_service, "field 'tvOnlineService' and method 'toOnlineSerice'");
    target.tvOnlineService = Utils.castView(view, R.id.layout_online_service, "field 'tvOnlineService'", TextView.class);
    onlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOnlineSerice();
      }
    });
    target.layoutCity = Utils.findRequiredViewAsType(source, R.id.layout_select_city, "field 'layoutCity'", RelativeLayout.class);
    target.mPullRefreshScrollview = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'mPullRefreshScrollview'", PullToRefreshScrollView.class);
    target.imgNewMark = Utils.findRequiredViewAsType(source, R.id.icon_new_mark, "field 'imgNewMark'", ImageView.class);
    // Bound as a plain View with no cast, so any view type at view_money satisfies it.
    target.mMoney = Utils.findRequiredView(source, R.id.view_money, "field 'mMoney'");
    view = Utils.findRequiredView(source, R.id.layout_balance_tag, "field 'layoutBalanceTag' and method 'onLayoutBalanceClick'");
    target.layoutBalanceTag = Utils.castView(view, R.id.layout_balance_tag, "field 'layoutBalanceTag'", RelativeLayout.class);
    balanceTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutBalanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coupon, "field 'layoutCoupon' and method 'onLayoutTicket'");
    target.layoutCoupon = Utils.castView(view, R.id.layout_coupon, "field 'layoutCoupon'", RelativeLayout.class);
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutTicket();
      }
    });
    target.tvVendorCoupon = Utils.findRequiredViewAsType(source, R.id.tv_vendor_coupon, "field 'tvVendorCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_vendor_coupon, "field 'layoutVendorCoupon' and method 'onVendorCoupon'");
    target.layoutVendorCoupon = Utils.castView(view, R.id.layout_vendor_coupon, "field 'layoutVendorCoupon'", RelativeLayout.class);
    vendorCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVendorCoupon();
      }
    });
    target.ivCouponBadge = Utils.findRequiredViewAsType(source, R.id.iv_dashboard_coupon_badge, "field 'ivCouponBadge'", ImageView.class);
    target.llOrderPanel = Utils.findRequiredViewAsType(source, R.id.ll_dashboard_order_panel, "field 'llOrderPanel'", LinearLayout.class);
    target.flOrderRedeem = Utils.findRequiredViewAsType(source, R.id.fl_dashboard_order_redeem, "field 'flOrderRedeem'", FrameLayout.class);
    target.rlOrderComment = Utils.findRequiredViewAsType(source, R.id.fl_dashboard_order_comment, "field 'rlOrderComment'", RelativeLayout.class);
    target.flOrderBack = Utils.findRequiredViewAsType(source, R.id.fl_dashboard_order_back, "field 'flOrderBack'", FrameLayout.class);
    target.flOrderAll = Utils.findRequiredViewAsType(source, R.id.fl_dashboard_order_all, "field 'flOrderAll'", FrameLayout.class);
    target.tvOrderRedeem = Utils.findRequiredViewAsType(source, R.id.tv_dashboard_order_redeem, "field 'tvOrderRedeem'", TextView.class);
    target.tvOrderComment = Utils.findRequiredViewAsType(source, R.id.tv_dashboard_order_comment, "field 'tvOrderComment'", TextView.class);
    target.ivOrderBadge = Utils.findRequiredViewAsType(source, R.id.iv_dashboard_order_badge, "field 'ivOrderBadge'", ImageView.class);
    target.llMerchants = Utils.findRequiredViewAsType(source, R.id.ll_merchants, "field 'llMerchants'", LinearLayout.class);
    // Method-only binding: the fragment has no field for this view, so flUserView is the only
    // handle unbind has for clearing its listener. The same holds for the seven bindings that
    // follow.
    view = Utils.findRequiredView(source, R.id.layout_fl_user, "method 'layoutToUserSetting'");
    flUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutToUserSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.today_items_btn, "method 'todayItemsButtonOnClick'");
    todayItemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.todayItemsButtonOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_notification, "method 'toNotification'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_version, "method 'checkUpdate'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_like, "method 'onLikeUsSectionClick'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeUsSectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'toFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contactus, "method 'toContactUs'");
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toContactUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_faqs, "method 'toFaps'");
    faqsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFaps();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so even if a later step throws, this binding already counts
    // as unbound.
    this.target = null;

    // Nulling the fragment's fields lets the discarded views be collected while the fragment
    // instance lives on. It also makes any use of a bound field after unbind fail with
    // NullPointerException instead of touching a stale view.
    target.mTvLoginRegister = null;
    target.mImgUserHead = null;
    target.mTvNickname = null;
    target.mTvBalance = null;
    target.mTvCoin = null;
    target.layoutGoldCoins = null;
    target.mLayoutUser = null;
    target.tvPlaceholder = null;
    target.mImgNotification = null;
    target.mTvCity = null;
    target.mTvVersion = null;
    target.tvOnlineService = null;
    target.layoutCity = null;
    target.mPullRefreshScrollview = null;
    target.imgNewMark = null;
    target.mMoney = null;
    target.layoutBalanceTag = null;
    target.layoutCoupon = null;
    target.tvVendorCoupon = null;
    target.layoutVendorCoupon = null;
    target.ivCouponBadge = null;
    target.llOrderPanel = null;
    target.flOrderRedeem = null;
    target.rlOrderComment = null;
    target.flOrderBack = null;
    target.flOrderAll = null;
    target.tvOrderRedeem = null;
    target.tvOrderComment = null;
    target.ivOrderBadge = null;
    target.llMerchants = null;

    // Removing each listener drops the anonymous listener's captured reference to the fragment, so
    // a view that outlives the binding can no longer call into it. Each private field is then
    // nulled.
    loginRegisterView.setOnClickListener(null);
    loginRegisterView = null;
    userHeadView.setOnClickListener(null);
    userHeadView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;
    coinView.setOnClickListener(null);
    coinView = null;
    goldCoinsView.setOnClickListener(null);
    goldCoinsView = null;
    onlineServiceView.setOnClickListener(null);
    onlineServiceView = null;
    balanceTagView.setOnClickListener(null);
    balanceTagView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    vendorCouponView.setOnClickListener(null);
    vendorCouponView = null;
    flUserView.setOnClickListener(null);
    flUserView = null;
    todayItemsView.setOnClickListener(null);
    todayItemsView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
    faqsView.setOnClickListener(null);
    faqsView = null;
  }
}

/*
 * Wires an order-payment-success screen's views and click handlers onto an
 * OrderPaymentSuccessActivity. The constructor looks up each view by id in the given root view,
 * stores seven of them in the activity's fields, and hooks seven clickable views to activity
 * methods. It keeps those clickable views in its own fields so that unbind can later detach their
 * listeners and clear every reference. The constructor must run first, and unbind may succeed only
 * once.
 */
package com.telbero.android.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.ui.widget.BannerView;

public class OrderPaymentSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so it also records whether bindings are still
   * live.
   */
  public OrderPaymentSuccessActivity target;

  /**
   * Each of these View fields holds a clickable view only so unbind can remove its listener; none
   * is read anywhere else.
   */
  public View tvHomeView;

  public View orderDescriptionView;

  public View shareWechatFriendView;

  public View shareWechatTimelineView;

  public View shareQqView;

  public View praiseMeView;

  public View teasingView;

  @UiThread
  public OrderPaymentSuccessActivity_ViewBinding(final OrderPaymentSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another type, and the
    // quoted text names the binding in that error.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.bannerview = Utils.findRequiredViewAsType(source, R.id.bannerview, "field 'bannerview'", BannerView.class);
    target.flBanner = Utils.findRequiredViewAsType(source, R.id.fl_banner, "field 'flBanner'", FrameLayout.class);
    target.tvOrderData = Utils.findRequiredViewAsType(source, R.id.tv_order_data, "field 'tvOrderData'", TextView.class);
    target.tvEconomy = Utils.findRequiredViewAsType(source, R.id.tv_economy, "field 'tvEconomy'", TextView.class);
    // tv_home is both a field and a click target, so it is looked up once and then cast, rather
    // than found twice.
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'tvHome' and method 'toHome'");
    target.tvHome = Utils.castView(view, R.id.tv_home, "field 'tvHome'", TextView.class);
    tvHomeView = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself on
    // the main thread, so a double tap calls toHome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toHome();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // This id has only a click binding, so no activity field is set and the view is kept only
    // here.
    view = Utils.findRequiredView(source, R.id.order_description, "method 'toOrderDescription'");
    orderDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toOrderDescription();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_wechat_friend, "method 'shareWechatFriend'");
    shareWechatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareWechatFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_wechat_timeline, "method 'shareWechatTimeline'");
    shareWechatTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareWechatTimeline();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_qq, "method 'shareQQ'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.praise_me, "method 'toPraiseMe'");
    praiseMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toPraiseMe();
      }
    });
    view = Utils.findRequiredView(source, R.id.teasing, "method 'toTeasing'");
    teasingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toTeasing();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before nulling the field makes a second unbind hit the null check and
    // throw instead of passing silently.
    OrderPaymentSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.bannerview = null;
    target.flBanner = null;
    target.tvOrderData = null;
    target.tvEconomy = null;
    target.tvHome = null;
    target.progressBar = null;

    // Each anonymous listener captures target, so clearing the listeners breaks the views' link
    // back to the activity.
    tvHomeView.setOnClickListener(null);
    tvHomeView = null;
    orderDescriptionView.setOnClickListener(null);
    orderDescriptionView = null;
    shareWechatFriendView.setOnClickListener(null);
    shareWechatFriendView = null;
    shareWechatTimelineView.setOnClickListener(null);
    shareWechatTimelineView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    praiseMeView.setOnClickListener(null);
    praiseMeView = null;
    teasingView.setOnClickListener(null);
    teasingView = null;
  }
}

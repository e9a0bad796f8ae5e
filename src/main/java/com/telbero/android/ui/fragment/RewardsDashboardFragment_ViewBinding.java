/*
 * Connects RewardsDashboardFragment's text views and scroll view to their ids and wires five
 * clickable views to its click methods through DebouncingOnClickListener. The total_earnings view
 * serves as both the tvTotalEarning field and the toAllRecords click target. Unbind reverses all
 * of this.
 */
package com.telbero.android.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telbero.android.R;

public class RewardsDashboardFragment_ViewBinding implements Unbinder {
  private RewardsDashboardFragment target;

  /**
   * These views are kept only so that unbind can remove their click listeners; the fragment has no
   * fields for most of them.
   */
  private View viewTotalEarnings;

  private View viewFootprintBtn;

  private View viewInviteFriendsBtn;

  private View viewReviewBtn;

  private View viewExchangeBalanceBtn;

  @UiThread
  public RewardsDashboardFragment_ViewBinding(final RewardsDashboardFragment target, View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'mScrollView'", PullToRefreshScrollView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.coins_count, "field 'tvCount'", TextView.class);
    // The view is looked up once, then cast for the field and also given the click listener,
    // because one id serves both purposes.
    view = Utils.findRequiredView(source, R.id.total_earnings, "field 'tvTotalEarning' and method 'toAllRecords'");
    target.tvTotalEarning = Utils.castView(view, R.id.total_earnings, "field 'tvTotalEarning'", TextView.class);
    viewTotalEarnings = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap does
    // not start the same activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAllRecords();
      }
    });
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.percentage_of_players, "field 'tvPercent'", TextView.class);
    target.tvActiveCount = Utils.findRequiredViewAsType(source, R.id.active_count, "field 'tvActiveCount'", TextView.class);
    target.tvInviteCount = Utils.findRequiredViewAsType(source, R.id.invite_count, "field 'tvInviteCount'", TextView.class);
    target.tvReviewCount = Utils.findRequiredViewAsType(source, R.id.review_count, "field 'tvReviewCount'", TextView.class);
    // The button views have no matching fragment fields; only their click methods are bound.
    view = Utils.findRequiredView(source, R.id.footprint_btn, "method 'toFootPrint'");
    viewFootprintBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFootPrint();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friends_btn, "method 'toRecommend'");
    viewInviteFriendsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRecommend();
      }
    });
    view = Utils.findRequiredView(source, R.id.review_btn, "method 'toPendingReview'");
    viewReviewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPendingReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_balance_btn, "method 'toExchange'");
    viewExchangeBalanceBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toExchange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardsDashboardFragment target = this.target;
    // Guards against unbinding twice: the second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.tvCount = null;
    target.tvTotalEarning = null;
    target.tvPercent = null;
    target.tvActiveCount = null;
    target.tvInviteCount = null;
    target.tvReviewCount = null;

    // Removing each listener stops the views from keeping a reference to the fragment after
    // unbind.
    viewTotalEarnings.setOnClickListener(null);
    viewTotalEarnings = null;
    viewFootprintBtn.setOnClickListener(null);
    viewFootprintBtn = null;
    viewInviteFriendsBtn.setOnClickListener(null);
    viewInviteFriendsBtn = null;
    viewReviewBtn.setOnClickListener(null);
    viewReviewBtn = null;
    viewExchangeBalanceBtn.setOnClickListener(null);
    viewExchangeBalanceBtn = null;
  }
}

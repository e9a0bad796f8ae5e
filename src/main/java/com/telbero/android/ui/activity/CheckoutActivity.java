/*
 * Shows the checkout for a pending order in a CheckoutFragment, runs a payment countdown in the
 * toolbar and cancels the order when the user chooses to leave. The order arrives either as a
 * parcel in a DataTransferUtils bundle or only as an id for the fragment to load. Back opens a
 * confirmation dialog, and its negative button sends the cancel request, clears the unpaid order
 * and finishes. When the countdown ends, a dialog that cannot be dismissed sends the user back via
 * OK. The pay start/end tag is disabled in onCreate and re-enabled in onDestroy.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.arch.platform.executor.TaskExecutors;
import com.telbero.android.R;
import com.telbero.android.api.CancelPendingOrderRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.DataTransferUtils;
import com.telbero.android.dao.OrderProviderHelper;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.Order;
import com.telbero.android.ui.fragment.CheckoutFragment;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.order.OrderUtils;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

/**
 * 订单Activity, 显示订单的详细信息
 */
public class CheckoutActivity extends BaseActivity implements ISimpleDialogListener {

  public static final String ORDER_EXTRA = "order_extra";
  public static final int ACTIVITY_CODE = 23467;
  public static final String ORDER_NEED_DETAIL = "order_need_detail";
  public static final String KEY_HAS_ORDER_EXTRA = "key_has_order_extra";
  public static final String ORDER_ID_EXTRA = "order_id_extra";
  public static final String COUNTDOWN_EXTRA = "countdown_extra";
  /**
   * 倒计时到点
   */
  public static final int TIMEOUT_REQUEST_CODE = 125;
  public static final int CANCEL_ORDER_REQUEST_CODE = 124;
  /**
   * Milliseconds in a minute, used for the default total and for splitting the countdown.
   */
  public static final long MINUTE = 60000;
  /**
   * 15 min
   */
  public static final long TOTAL_TIME = 15 * MINUTE;
  /**
   * Null when only an id was passed; setmOrder lets the fragment supply it later.
   */
  public Order mOrder = null;
  public MenuItem tvTimeRetain;
  public CountDownTimer timer;

  /**
   * While true, back presses are ignored entirely; it is set through setIsWaitingHttpResponse.
   */
  public boolean isWaitingHttpResponse = false;
  public RequestManager mRequestManager;

  public boolean isTimeOut;
  public int orderId;
  public String fromType;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);
    mRequestManager = RequestManager.getInstance();
    try {
      String isOrderDetailExtra = getIntent().getStringExtra(KEY_HAS_ORDER_EXTRA);
      // parseBoolean is true only for "true", ignoring case, so a missing extra or any other value
      // skips the bundle lookup.
      boolean check = Boolean.parseBoolean(isOrderDetailExtra);
      if (check) {
        Bundle bd = DataTransferUtils.getBundle(ORDER_EXTRA);
        if (bd != null) {
          mOrder = bd.getParcelable("order");
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    orderId = getIntent().getIntExtra(ORDER_ID_EXTRA, 0);
    fromType = getIntent().getStringExtra("tagFromType");
    // Fragments are added only on first creation. Without an order, the fragment loads it by
    // orderId; with one, it gets the order, the countdown flag and fromType.
    if (savedInstanceState == null && mOrder == null) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(android.R.id.content, CheckoutFragment.newInstance(orderId));
      // commitAllowingStateLoss commits even after state has been saved, accepting that the
      // transaction may be lost.
      ft.commitAllowingStateLoss();
    } else if (savedInstanceState == null) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(android.R.id.content,
          CheckoutFragment.newInstanceWithOrder(mOrder, getIntent().getBooleanExtra(COUNTDOWN_EXTRA, false), fromType));
      ft.commitAllowingStateLoss();
    }
    OrderUtils.disablePayStartEndTag();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.maction_toolbar_checkout, menu);
    tvTimeRetain = menu.findItem(R.id.action_toolbar_countdown);
    // The countdown starts only if the order is known when the menu is created; an order set later
    // through setmOrder starts no timer here.
    if (mOrder != null) {
      startTimer(mOrder.paymentPeriod);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * super is never called, so back never closes the screen directly; leaving happens only through
   * the dialog choices.
   */
  @Override
  public void onBackPressed() {
    if (!isWaitingHttpResponse) {
      showCancelOrderConfirmationDialog();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelling stops further ticks and keeps onFinish from showing its dialog after destroy.
    if (timer != null) {
      timer.cancel();
    }
    OrderUtils.enablePayStartEndTag();
  }

  public void setIsWaitingHttpResponse(boolean isWaitingHttpResponse) {
    this.isWaitingHttpResponse = isWaitingHttpResponse;
  }

  private void showCancelOrderConfirmationDialog() {
    SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(this, getSupportFragmentManager());
    builder.setTitle(R.string.reminder);
    builder.setMessage(R.string.checkout_cancel_order_info);
    builder.setPositiveButtonText(R.string.cont);
    builder.setNegativeButtonText(R.string.cancel_order);
    builder.setSimpleListener(this)
        .setRequestCode(CANCEL_ORDER_REQUEST_CODE)
        .show();
  }

  private CancelPendingOrderRequest buildCancelPendingOrderRequest() {
    // Uses the order's id when an order is present, else the id from the intent.
    return new CancelPendingOrderRequest(mOrder == null ? orderId : mOrder.id,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String result) {
            // The local row is deleted on the network executor, off the main thread, and only
            // after the server accepts the cancel.
            TaskExecutors.getInstance().getNetworkExecutor().execute(new Runnable() {
              @Override
              public void run() {
                OrderProviderHelper.deleteOrder(CheckoutActivity.this, mOrder == null ? orderId : mOrder.id);
              }
            });
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
      }
    });
  }

  /**
   * Does not wait for the response: the unpaid order is cleared and the screen closed at once,
   * while the local row is deleted only on success.
   */
  public void cancelOrder() {
    CancelPendingOrderRequest request = buildCancelPendingOrderRequest();
    mRequestManager.execute(request);
    AppConfig.clearUnpayOrder();
    finish();
    ActivityTransitions.enterTransition(this);
  }

  public void startTimer(int paymentPeriodLeft) {
    long time;
    // 0 means the full 15 minutes; otherwise the value is seconds left, for example 90 becomes
    // 90000 ms, ticking every second.
    if (paymentPeriodLeft == 0) {
      time = TOTAL_TIME;
    } else {
      time = paymentPeriodLeft * 1000;
    }
    timer = new CountDownTimer(time, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // The menu item may not exist yet, so each tick checks it before updating the label.
        if (tvTimeRetain != null)
          tvTimeRetain.setTitle(getTimeRetain(millisUntilFinished));
      }

      @Override
      public void onFinish() {
        if (tvTimeRetain != null)
          tvTimeRetain.setTitle(getTimeRetain(0));
        // Exposed through isTimeOut() for callers such as the fragment.
        isTimeOut = true;
        SimpleDialogFragment.SimpleDialogBuilder builder =
            SimpleDialogFragment.createBuilder(CheckoutActivity.this, getSupportFragmentManager());
        builder.setTitle(R.string.reminder);
        builder.setMessage(R.string.timeout_return_homepage);
        builder.setPositiveButtonText(R.string.ok);
        // Not cancelable, so the user must press OK, which finishes the activity. It uses
        // showAllowingStateLoss because the timer can end while the activity is in the background.
        builder.setCancelable(false)
            .setSimpleListener(CheckoutActivity.this)
            .setRequestCode(TIMEOUT_REQUEST_CODE)
            .showAllowingStateLoss();
      }
    };
    timer.start();
  }

  /**
   * Pads to two digits: 7 becomes "07" and 12 stays "12"; values of 100 or more appear in full.
   */
  private String getFormatTime(long time) {
    StringBuilder sb = new StringBuilder();
    sb.append("");
    if (time >= 10) {
      sb.append(time);
    } else {
      sb.append("0" + time);
    }
    return sb.toString();
  }

  /**
   * Splits milliseconds into minutes and seconds; for example 754000 gives 12 minutes and 34000 %
   * 60000 / 1000 = 34 seconds, so "12:34", and the full 900000 gives "15:00".
   */
  private String getTimeRetain(long time) {
    long formatMinute = time / MINUTE;
    long formatSecond = time % MINUTE / 1000;
    StringBuilder sb = new StringBuilder();
    sb.append(getFormatTime(formatMinute))
        .append(":").append(getFormatTime(formatSecond));
    return sb.toString();
  }

  public void setmOrder(Order mOrder) {
    this.mOrder = mOrder;
  }

  @Override
  public void onPositiveButtonClicked(int requestCode) {
    // The timeout dialog's OK closes the screen; the cancel dialog's positive "continue" has no
    // action here, so it just closes the dialog.
    if (TIMEOUT_REQUEST_CODE == requestCode) {
      finish();
      ActivityTransitions.enterTransition(this);
    }
  }

  @Override
  public void onNegativeButtonClicked(int requestCode) {
    // The negative button on the leave-confirmation dialog is what cancels the order.
    if (CANCEL_ORDER_REQUEST_CODE == requestCode) {
      cancelOrder();
    }
  }

  @Override
  public void onNeutralButtonClicked(int i) {

  }

  public boolean isTimeOut() {
    return isTimeOut;
  }
}

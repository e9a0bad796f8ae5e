/*
 * Runs a checkout screen: it reads an order type, activity, branch and order ids and an optional
 * serialized PrePayment from the launching Intent into a CashierViewModel. onCreate registers
 * LiveData observers before initView binds the views; onPostCreate then either requests a
 * prepayment or uses the one supplied. initData fills the screen from that prepayment and starts
 * an expiry countdown; picking a channel sets up the submit button, and submitting calls
 * requestPayment. The payment result either opens PaymentResultActivity directly or passes the
 * sign data to the WeChat or Alipay SDK, whose callback mPaymentResultListener routes the outcome.
 * Every call to finish() stops the countdown first.
 */
package com.telbero.android.ticket.payment.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.telbero.android.R;
import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.vendor.payment.PaymentResultListener;
import com.welnelin.android.vendor.payment.PaymentUtils;
import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.ticket.payment.model.Payment;
import com.telbero.android.ticket.payment.model.PaymentChannel;
import com.telbero.android.ticket.payment.model.PrePayment;
import com.telbero.android.ticket.payment.viewmodel.CashierViewModel;
import com.telbero.android.ticket.payment.widget.PayActivityInfoLayout;
import com.telbero.android.ticket.payment.widget.PayActivityTipLayout;
import com.telbero.android.ticket.payment.widget.PayChannelLayout;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.widget.LoadingDialog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class CashierActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in onCreate; callers must supply these for the validity check to
     * pass.
     */
    public static final String KEY_ACTIVITY_ID = "activity_id";
    public static final String KEY_BRANCH_ID = "branchId";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ORDER_ID = "orderId";
    /**
     * 预支付对象
     */
    public static final String KEY_PAYMENT = "key.payment";

    public ImageView mBtnClose;
    public TextView mCountDownView;
    public PayActivityTipLayout mPayActivityTipLayout;
    public View mPayTicketInfoLayout;
    public PayActivityInfoLayout mPayActivityInfoLayout;
    public TextView mTitleView;
    public TextView mPriceView;
    public TextView mAddressView;
    public PayChannelLayout mPayChannelLayout;
    public TextView mBtnSubmit;

    public CountDownTimer timer;
    public CashierViewModel mViewModel;
    public LoadingDialog mLoadingDialog;
    /**
     * Holds the boolean returned by payWithWechat; the Alipay path leaves it unchanged.
     */
    public boolean checkPayStatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        mLoadingDialog = LoadingDialog.createDialog(this);
        mViewModel = ViewModelProviders.of(this).get(CashierViewModel.class);
        String activityType = getIntent().getStringExtra(KEY_TYPE);
        mViewModel.setOrderType(activityType);
        String activityId = getIntent().getStringExtra(KEY_ACTIVITY_ID);
        String branchId = getIntent().getStringExtra(KEY_BRANCH_ID);
        String orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        // A missing or non-PrePayment extra is ignored, so onPostCreate will request the
        // prepayment instead of reusing one.
        Object extra = getIntent().getSerializableExtra(KEY_PAYMENT);
        if (extra instanceof PrePayment) {
            mViewModel.setPrePayment((PrePayment) extra);
        }
        // Rejects the launch when activityId is empty, or when the type is empty or "2" and
        // branchId is empty. For example, type null with activityId "A" and no branchId is
        // rejected, while type "3" with activityId "A" and no branchId passes.
        if (TextUtils.isEmpty(activityId) || ((TextUtils.isEmpty(mViewModel.getOrderType()) || "2".equals(mViewModel.getOrderType())) && TextUtils.isEmpty(branchId)) || ((TextUtils.isEmpty(mViewModel.getOrderType()) || "3".equals(mViewModel.getOrderType())) && TextUtils.isEmpty(activityId) && TextUtils.isEmpty(orderId))) {
            ToastUtils.showDefaultToast("无效券信息");
            finish();
            return;
        }
        mViewModel.setActivityId(activityId);
        mViewModel.setBranchId(branchId);
        mViewModel.setCouponOrderId(orderId);
        // Receives the result of requestPrePayment. SUCCESS needs both data and a channel list
        // before storing the prepayment and calling initData; any other outcome closes the screen.
        mViewModel.getPrePaymentLiveData().observe(this, new Observer<Resource<PrePayment>>() {
            @Override
            public void onChanged(@Nullable Resource<PrePayment> resource) {
                if (resource == null) {
                    return;
                }
                // Any non-LOADING status closes the dialog opened by the LOADING case, so each
                // request shows at most one spinner cycle.
                if (resource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (resource.status) {
                    case SUCCESS:
                        PrePayment data = resource.data;
                        if (data == null || data.getPayChannels() == null) {
                            ToastUtils.showDefaultToast("数据错误");
                            finish();
                            break;
                        }
                        mViewModel.setPrePayment(data);
                        initData();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.message);
                        finish();
                        break;
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                }
            }
        });

        // Receives the result of requestPayment triggered by the submit button.
        mViewModel.getPaymentLiveData().observe(this, new Observer<Resource<Payment>>() {
            @Override
            public void onChanged(@Nullable Resource<Payment> resource) {
                if (resource == null) {
                    return;
                }
                // Re-enables the submit button that onClick disabled, whatever the outcome, so a
                // failed attempt can be retried.
                if (resource.status != Resource.Status.LOADING) {
                    mBtnSubmit.setEnabled(true);
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
                switch (resource.status) {
                    case SUCCESS:
                        Payment payment = resource.data;
                        if (payment != null) {
                            // Stores the server ids before branching, because both the direct
                            // result path and mPaymentResultListener read them back from the view
                            // model.
                            mViewModel.setCouponOrderId(payment.getOrderId());
                            mViewModel.setTradeNo(payment.getTradeNo());
                            mViewModel.setPaymentId(payment.getPaymentId());
                            // When the server needs no SDK call, the payment is already settled,
                            // so the screen announces it and goes straight to the result screen.
                            if (!payment.isNeedCallPaySdk()) {
                                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.NOTIFY_PAYMENT));
                                Bundle bundle = new Bundle();
                                bundle.putString("orderId", mViewModel.getCouponOrderId());
                                bundle.putString("tradeNo", mViewModel.getTradeNo());
                                bundle.putString("orderType", mViewModel.getOrderType());
                                bundle.putString("paymentId",mViewModel.getPaymentId());
                                Intent intent = new Intent(CashierActivity.this, PaymentResultActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                                return;
                            }
                            // Channel id is whatever onChannelSelected last stored: "1" goes to
                            // WeChat, "2" to Alipay. Any other id, including the coin channel "3",
                            // ends in the unknown-channel toast if an SDK call is required.
                            String paymentChannelId = mViewModel.getPaymentChannelId();
                            if (!TextUtils.isEmpty(payment.getPaySignData())) {
                                if ("1".equals(paymentChannelId)) {
                                    checkPayStatus = PaymentUtils.getInstance().payWithWechat(CashierActivity.this, payment.getPaySignData(), mPaymentResultListener);
                                } else if ("2".equals(paymentChannelId)) {
                                    PaymentUtils.getInstance().payWithAlipay(CashierActivity.this, payment.getPaySignData(), mPaymentResultListener);
                                } else {
                                    ToastUtils.showDefaultToast("未知支付渠道(" + paymentChannelId + ")");
                                }
                            } else {
                                // Logs at priority 7, Android's assert level, so the empty sign
                                // data shows even with verbose logs filtered.
                                Timber.log(7, "payment failed: pay sign data is empty");
                                ToastUtils.showDefaultToast("无效的支付数据");
                            }
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.message);
                        break;
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                }
            }
        });

        // Receives the result of requestCouponOrder from the cancel dialog; a successful
        // cancellation closes the cashier, and an error keeps it open with the message.
        mViewModel.getCouponOrderLiveData().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if (resource == null) {
                    return;
                }
                if (resource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (resource.status) {
                    case SUCCESS:
                        ToastUtils.showDefaultToast("订单取消成功");
                        finish();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.message);
                        break;
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        break;
                }
            }
        });

        // Handles its Payment result exactly like the payment observer above, so a change to one
        // branch needs the same change here.
        mViewModel.getOrderPaymentLiveData().observe(this, new Observer<Resource<Payment>>() {
            @Override
            public void onChanged(@Nullable Resource<Payment> resource) {
                if (resource == null) {
                    return;
                }
                if (resource.status != Resource.Status.LOADING) {
                    mBtnSubmit.setEnabled(true);
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
                switch (resource.status) {
                    case SUCCESS:
                        Payment payment = resource.data;
                        if (payment != null) {
                            mViewModel.setCouponOrderId(payment.getOrderId());
                            mViewModel.setTradeNo(payment.getTradeNo());
                            mViewModel.setPaymentId(payment.getPaymentId());
                            if (!payment.isNeedCallPaySdk()) {
                                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.NOTIFY_PAYMENT));
                                Bundle bundle = new Bundle();
                                bundle.putString("orderId", mViewModel.getCouponOrderId());
                                bundle.putString("tradeNo", mViewModel.getTradeNo());
                                bundle.putString("orderType", mViewModel.getOrderType());
                                bundle.putString("paymentId",mViewModel.getPaymentId());
                                Intent intent = new Intent(CashierActivity.this, PaymentResultActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                                return;
                            }
                            String paymentChannelId = mViewModel.getPaymentChannelId();
                            if (!TextUtils.isEmpty(payment.getPaySignData())) {
                                if ("1".equals(paymentChannelId)) {
                                    checkPayStatus = PaymentUtils.getInstance().payWithWechat(CashierActivity.this, payment.getPaySignData(), mPaymentResultListener);
                                } else if ("2".equals(paymentChannelId)) {
                                    PaymentUtils.getInstance().payWithAlipay(CashierActivity.this, payment.getPaySignData(), mPaymentResultListener);
                                } else {
                                    ToastUtils.showDefaultToast("未知支付渠道(" + paymentChannelId + ")");
                                }
                            } else {
                                Timber.log(7, "payment failed: pay sign data is empty");
                                ToastUtils.showDefaultToast("无效的支付数据");
                            }
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.message);
                        break;
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                }
            }
        });
        initView();
    }

    /**
     * Does nothing without a prepayment. The submit listener is attached only here, so the button
     * stays inert until prepayment data is present.
     */
    private void initData() {
        PrePayment prePayment = mViewModel.getPrePayment();
        if (prePayment == null) {
            return;
        }
        mBtnSubmit.setOnClickListener(this);
        // Expiry is in seconds, and zero or negative falls back to 300. For example, 120 becomes
        // 120000 ms of countdown. Each call resets the remaining time to the full expiry.
        int total = prePayment.getPayExpireTime();
        if (total <= 0) {
            total = 300;
        }
        mViewModel.setRefreshTime(total * 1000);
        mViewModel.onTimeChanged(System.currentTimeMillis());
        startCountDownTimer();
        // Order type "3" shows the activity info and tip layouts. Every other type shows the
        // ticket block with title, branch name and price.
        if ("3".equals(mViewModel.getOrderType())) {
            mPayTicketInfoLayout.setVisibility(View.GONE);
            mPayActivityInfoLayout.setVisibility(View.VISIBLE);
            mPayActivityTipLayout.setVisibility(View.VISIBLE);
            mPayActivityInfoLayout.setPayActivityInfo(prePayment);
            mPayActivityTipLayout.setPayActivityTipInfo(prePayment);
        } else {
            mPayTicketInfoLayout.setVisibility(View.VISIBLE);
            mPayActivityInfoLayout.setVisibility(View.GONE);
            mPayActivityTipLayout.setVisibility(View.GONE);
            mTitleView.setText(String.valueOf(prePayment.getActivityTitle()));
            mAddressView.setText(String.valueOf(prePayment.getBranchName()));
            mPriceView.setText(prePayment.getPriceText());
        }
        // The channel layout reports selections to the listener set in initView, which then
        // configures the submit button.
        mPayChannelLayout.setPaymentChannel(prePayment.getPayChannels());
    }

    /**
     * Binds the views after the observers exist. LiveData only delivers to started lifecycles, so
     * the observers cannot reach these fields before they are set.
     */
    private void initView() {
        mBtnClose = findViewById(R.id.btn_close);
        mCountDownView = findViewById(R.id.tv_count_down_time);
        mTitleView = findViewById(R.id.tv_title);
        mPriceView = findViewById(R.id.tv_price);
        mAddressView = findViewById(R.id.tv_address);
        mPayChannelLayout = findViewById(R.id.pcl_container);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mPayTicketInfoLayout = findViewById(R.id.btn_ticket_info);
        mPayActivityInfoLayout = findViewById(R.id.btn_activity_info);
        mPayActivityTipLayout = findViewById(R.id.btn_activity_tip);
        // Closing goes through onBackPressed and finish, so the countdown is cancelled the same
        // way as a back press.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mPayChannelLayout.setOnItemChannelClickListener(new PayChannelLayout.OnItemChannelClickListener() {
            @Override
            public void onChannelSelected(int position, PaymentChannel item) {
                if (item == null) {
                    return;
                }
                Timber.d("========%s", item.getName());
                PrePayment prePayment = mViewModel.getPrePayment();
                if (prePayment != null) {
                    // Channel "3" is priced in coins. Other channels format the amount as cents,
                    // so 1990 becomes 19.9 and is shown as ¥19.90.
                    if ("3".equals(item.getId())) {
                        mBtnSubmit.setText(String.format("确认支付 %s金币", prePayment.getCoin()));
                    } else {
                        mBtnSubmit.setText(String.format("确认支付 %s", String.format(Locale.CHINA, "¥%.2f", prePayment.getAmount() * 0.01)));
                    }
                    // Only a valid channel enables the red submit button; an invalid one greys it
                    // out and disables it.
                    if (item.isValid()) {
                        mBtnSubmit.setBackgroundResource(R.drawable.bg_btn_red);
                        mBtnSubmit.setEnabled(true);
                    } else {
                        mBtnSubmit.setBackgroundResource(R.drawable.bg_btn_gray);
                        mBtnSubmit.setEnabled(false);
                    }
                }
                mViewModel.setPaymentChannelId(item.getId());
                Tracker.trackEventValue("c_confirm_zffs", String.valueOf(item.getId()));
            }
        });
    }

    /**
     * Confirming sends a cancel request when an order id is known, and its result arrives in the
     * coupon-order observer. Without an order id, confirming just closes the screen.
     */
    private void showCancelOrderDialog() {
        new AlertDialog.Builder(this).setTitle("取消订单")
                .setMessage("是否不再需要当前商品，同一商品每天只可取消三次订单噢~")
                .setPositiveButton("确定", (dialog, which) -> {
                    if (!TextUtils.isEmpty(mViewModel.getCouponOrderId())) {
                        mViewModel.requestCouponOrder();
                    } else {
                        finish();
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        cancel();
        super.finish();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mViewModel.getPrePayment() == null && !TextUtils.isEmpty(mViewModel.getActivityId())) {
            mViewModel.requestPrePayment();
        } else {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        cancel();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_submit) {
            mBtnSubmit.setEnabled(false);
            mViewModel.requestPayment();
            Tracker.trackEventValue("c_confirm_pay", "");
        }
    }

    /**
     * Any running timer is cancelled first, so only one countdown updates the label.
     */
    public void startCountDownTimer() {
        mCountDownView.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        final long h = mViewModel.getRefreshTime();
        // Zero or negative remaining time means the payment window has already expired, so the
        // screen closes at once.
        if (h <= 0) {
            mCountDownView.setText("00:00");
            Timber.w("payment timeout.");
            finish();
            return;
        }
        // Ticks every second and writes the remaining time back to the view model. For example,
        // 125000 ms gives 125 s, shown as "2:05". Minutes are not padded, so 65000 ms shows
        // "1:05".
        timer = new CountDownTimer(h, 1000) {
            long minutes = 0L;
            long seconds = 0L;

            @Override
            public void onTick(long millisUntilFinished) {
                mViewModel.setRefreshTime(millisUntilFinished);
                long allSecond = millisUntilFinished / 1000L;
                minutes = allSecond / 60L;
                seconds = allSecond % 60L;
                mCountDownView.setText(String.format("%s:%s", minutes, seconds < 10L ? "0" + seconds : seconds));
            }

            @Override
            public void onFinish() {
                mCountDownView.setText("00:00");
                Timber.w("payment timeout.");
                finish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Callback from the WeChat or Alipay SDK. A null result only shows an error toast.
     */
    public PaymentResultListener mPaymentResultListener = payResult -> {
        if (payResult == null) {
            ToastUtils.showDefaultToast("未知错误");
            return;
        }
        // On failure, order type "3" opens CompletedOrdersActivity on page 0 and closes the
        // cashier. Other types stay on the cashier so the user can retry with the re-enabled
        // button.
        if (!payResult.isSuccess()) {
            ToastUtils.showDefaultToast("支付失败");
            Timber.w("payment failed %s", payResult.getDisplayMessage());
            if ("3".equals(mViewModel.getOrderType())) {
                Intent intent = new Intent(CashierActivity.this, CompletedOrdersActivity.class);
                intent.putExtra("start_page", 0);
                startActivity(intent);
                CashierActivity.this.finish();
            }
            return;
        }
        // On success, this uses the ids stored by the payment observer and builds the same result
        // bundle as the direct path, in a different key order.
        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.NOTIFY_PAYMENT));
        Bundle bundle = new Bundle();
        bundle.putString("orderId", mViewModel.getCouponOrderId());
        bundle.putString("tradeNo", mViewModel.getTradeNo());
        bundle.putString("paymentId",mViewModel.getPaymentId());
        bundle.putString("orderType", mViewModel.getOrderType());
        Intent intent = new Intent(CashierActivity.this, PaymentResultActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    };
}

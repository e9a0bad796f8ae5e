/*
 * Drives the checkout screen for one order. The order comes either from a bundle handed over
 * through DataTransferUtils or, when that is missing, from the pay-status response. The screen
 * then builds the pay-channel list and the wallet-balance and coupon controls. The cash still owed
 * is order.checkoutTotal minus any coupon and then minus the wallet balance. The same arithmetic
 * is repeated in the balance checkbox listener, in applyCouponAmount and in the confirm handler,
 * so the three must change together. Confirming sends a PaymentRequest, and the parsed PayResponse
 * chooses the Alipay SDK, the WeChat SDK, an Alipay web page or a direct status check; successful
 * routes lead back to queryOrderStatus. needsStatusCheck and awaitingWeChat carry state across
 * onResume, so a payment finished outside the app is rechecked when the user returns.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.udesk.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.vendor.payment.PayResult;
import com.welnelin.android.vendor.payment.PaymentResultListener;
import com.welnelin.android.vendor.payment.PaymentUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.api.MyProfileRequest;
import com.telbero.android.api.OrderPayStatusRequest;
import com.telbero.android.api.PaymentRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.DataTransferUtils;
import com.telbero.android.common.SyncTask;
import com.telbero.android.dao.OrderProviderHelper;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Order;
import com.telbero.android.model.Outlet;
import com.telbero.android.model.PayChannel;
import com.telbero.android.model.PayResponse;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.AlipayWebActivity;
import com.telbero.android.ui.activity.CheckoutActivity;
import com.telbero.android.ui.activity.CouponDiscountActivity;
import com.telbero.android.ui.activity.OrderPaymentSuccessActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ClassNameUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DoubleUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.logdata.LogDataUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.utils.view.RulesViewUtils;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Acts as the dialog listener so a positive click with request code 111 can move on to the success
 * page; the host activity is cast to CheckoutActivity in several places, so the fragment only
 * works inside that activity.
 */
public class CheckoutFragment extends BaseFragment implements ISimpleDialogListener {

    /**
     * Null until it is taken from the "order_extra" transfer bundle or adopted from a status
     * response; most methods dereference it without a null check, so they must run only after it
     * is set.
     */
    public Order order;
    public RequestManager requestManager;
    public List<PayChannel> payChannels;
    /**
     * Wallet balance used in every subtraction below; loadCheckoutData fills it from
     * order.userBalance and falls back to the logged-in user's balance when that is exactly zero.
     */
    public double balance;
    /**
     * Read from the arguments and used only as the status-query id while order is still null.
     */
    public int orderId;
    public String tagFromType;
    public long startTime;
    public String logTag;

    /**
     * Written by onConfirmPaymentButtonClick as the amount left after coupon and balance; in the
     * coupon-plus-balance case it can be zero or negative when the balance covers everything.
     */
    public double payAmount;

    /**
     * Set when the order is missing or when WeChat is launched; onResume runs queryOrderStatus and
     * clears it, and its inverse is passed to OrderPayStatusRequest.
     */
    public boolean needsStatusCheck = false;
    public boolean countDown;
    /**
     * Lets the load-duration timing run once: onCreateView records startTime and onViewCreated
     * logs the duration and clears the flag.
     */
    public boolean firstView = true;

    public boolean awaitingWeChat = false;// whether waiting for WeChat payment process or not to reset progress dialog

    @BindView(R.id.content)
    public LinearLayout layoutContent;
    @BindView(R.id.tv_item_name)
    public TextView tvItemName;
    @BindView(R.id.txt_checkout_total)
    public TextView mCheckoutTotal;
    @BindView(R.id.txt_shop_name)
    public TextView mShopName;
    @BindView(R.id.tv_refund_note)
    public TextView tvRefundNote;
    @BindView(R.id.txt_shop_address)
    public TextView mAddress;
    @BindView(R.id.ll_rules)
    public LinearLayout mRules;
    @BindView(R.id.chk_use_wallet)
    public CheckBox mUsingBalanceCheck;
    @BindView(R.id.rl_payment_channels)
    public LinearLayout mPaymentChannelPanel;
    @BindView(R.id.btn_confirm_payment)
    public Button mConfirmBtn;
    @BindView(R.id.txt_wallet_balance)
    public TextView mBalance;
    @BindView(R.id.txt_balance_pay)
    public TextView mBalancePayLabel;
    @BindView(R.id.layout_use_balance)
    public RelativeLayout mAccountInfoBar;
    @BindView(R.id.layout_coupon_pay)
    public RelativeLayout layoutCouponPay;
    @BindView(R.id.tv_coupon_balance)
    public TextView tvCouponBalance;
    @BindView(R.id.divider_line_7)
    public View dividerLine7;
    @BindView(R.id.divider_line)
    public View viewDividerLine;
    @BindView(R.id.terms_section)
    public LinearLayout mTermsSection;

    /**
     * Zero means no coupon chosen. Both values are filled from the CouponDiscountActivity result,
     * and onResume clears the amount when no coupon id is stored in preferences.
     */
    public int couponId = 0;
    public double couponAmount = 0.00;

    public CheckoutFragment() {
    }

    /**
     * Puts only the order id in the arguments, so the order stays null and the fragment loads
     * through the status-query path.
     */
    public static Fragment newInstance(int orderId) {

        Fragment f = new CheckoutFragment();

        Bundle args = new Bundle();
        args.putInt("orderId", orderId);

        f.setArguments(args);

        return f;
    }

    /**
     * The order itself is not stored in the arguments; onViewCreated reads it from the
     * DataTransferUtils bundle "order_extra" when key_has_order_extra is true.
     */
    public static Fragment newInstanceWithOrder(Order order, boolean isCountDown, String tagFromType) {
        Fragment f = new CheckoutFragment();

        Bundle args = new Bundle();
        args.putBoolean("isCountDown", isCountDown);
        args.putString("tagFromType", tagFromType);
        // assign order when get inflate view
        args.putBoolean("key_has_order_extra", true);

        f.setArguments(args);
        return f;
    }

    @OnClick(R.id.layout_coupon_pay)
    public void chooseCoupon() {
        Intent intent = new Intent(getActivity(), CouponDiscountActivity.class);
        intent.putExtra("order_id", order.id);
        startActivityForResult(intent, 1002);
        ActivityTransitions.animate(getActivity());
    }

    /**
     * set up the balance payment option and its label.
     */
    public final void setupBalancePayment() {
        // hide the balance option in countdown mode or for orders of type 9
        if (countDown || order.type == 9) {
            // Hiding the checkbox leaves it unchecked, so every amount calculation later treats
            // the order as paid without balance.
            mUsingBalanceCheck.setVisibility(View.GONE);
            styleBalancePayLabel(getString(R.string.tag_no_balance_pay));
            return;
        }

        // A channel list without a balance channel also hides the checkbox and skips the listener.
        if (!PayChannel.supportBalance(payChannels)) {
            mUsingBalanceCheck.setVisibility(View.GONE);
            styleBalancePayLabel(getString(R.string.tag_no_balance_pay));
            return;
        }

        // Each toggle recomputes the balance label, the channel panel and every channel's price.
        // Example: total 50, coupon 10, balance 30 gives 40 and then 10, so the label shows 30 and
        // the channels are priced 10. With a balance of 45 the result is -5, so the label shows 40
        // and the panel is hidden.
        mUsingBalanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBalance.setVisibility(View.VISIBLE);
                    if (couponAmount > 0) { //计算优惠后的实际价格
                        double checkout = DoubleUtils.subtract2(order.checkoutTotal, couponAmount);
                        // The coupon alone covers the total, so no balance is used and no cash
                        // channel is needed.
                        if (checkout <= 0) {
                            mBalance.setText(FormatterUtils.formatMoney(0.00));
                            mPaymentChannelPanel.setVisibility(View.GONE);
                            viewDividerLine.setVisibility(View.GONE);
                        } else {
                            checkout = DoubleUtils.subtract2(checkout, balance);
                            // The balance covers what the coupon leaves, so the label shows the
                            // remaining amount rather than the full balance.
                            if (checkout <= 0) {
                                mBalance.setText(FormatterUtils.formatMoney(
                                        DoubleUtils.subtract2(order.checkoutTotal, couponAmount)));
                                mPaymentChannelPanel.setVisibility(View.GONE);
                                viewDividerLine.setVisibility(View.GONE);
                            } else {
                                mBalance.setText(FormatterUtils.formatMoney(balance));
                                // update price
                                for (PayChannel channel : payChannels) {
                                    channel.setPrice(checkout);
                                }
                            }
                        }
                    } else {
                        double checkout = DoubleUtils.subtract2(order.checkoutTotal, balance);
                        if (checkout <= 0) {
                            mBalance.setText(FormatterUtils.formatMoney(order.checkoutTotal));
                            mPaymentChannelPanel.setVisibility(View.GONE);
                            viewDividerLine.setVisibility(View.GONE);
                        } else {
                            mBalance.setText(FormatterUtils.formatMoney(balance));
                            // update price
                            for (PayChannel channel : payChannels) {
                                channel.setPrice(checkout);
                            }
                        }
                    }
                } else {
                    // Unchecking restores the channel panel and prices the channels at the total
                    // minus any coupon; a coupon that covers everything still hides the panel.
                    mBalance.setVisibility(View.GONE);
                    if (couponAmount > 0) {
                        double total = DoubleUtils.subtract2(order.checkoutTotal, couponAmount);
                        if (total <= 0) {
                            mConfirmBtn.setEnabled(true);
                            mPaymentChannelPanel.setVisibility(View.GONE);
                            viewDividerLine.setVisibility(View.GONE);
                        } else {
                            mConfirmBtn.setEnabled(true);
                            mPaymentChannelPanel.setVisibility(View.VISIBLE);
                            viewDividerLine.setVisibility(View.VISIBLE);
                            for (PayChannel channel : payChannels) {
                                channel.setPrice(total);
                            }
                        }
                    } else {
                        mConfirmBtn.setEnabled(true);
                        mPaymentChannelPanel.setVisibility(View.VISIBLE);
                        viewDividerLine.setVisibility(View.VISIBLE);
                        for (PayChannel channel : payChannels) {
                            channel.setPrice(order.checkoutTotal);
                        }
                    }
                }
            }
        });
        // The listener is registered before the forced setChecked below, so that call already
        // updates the label and channel prices.
        styleBalancePayLabel(getString(R.string.tag_use_balance_pay));
        // When balance is the only channel it is forced on and locked. If the balance falls short
        // of the total, a toast is shown and the order is cancelled through CheckoutActivity.
        if (payChannels.size() == 1 && PayChannel.supportBalance(payChannels)) {
            mUsingBalanceCheck.setChecked(true);
            mUsingBalanceCheck.setClickable(false);
            double money = DoubleUtils.subtract2(order.checkoutTotal, balance);
            if (money > 0) {
                ToastUtils.show("余额不足");
                ((CheckoutActivity) getActivity()).cancelOrder();
            }
        }
    }

    /**
     * bind data related with Order Object to controls.
     */
    public final void bindOrder() {
        // Exact comparison with zero. In that case setupBalancePayment is skipped, so the checkbox
        // gets no listener and stays unchecked.
        if (balance == 0.00) {
            // 余额为0时，不显示 使用余额支付条目
            mAccountInfoBar.setVisibility(View.GONE);
        } else {
            setupBalancePayment();
        }

        tvItemName.setText(order.itemName);
        mCheckoutTotal.setText(FormatterUtils.formatMoney(order.checkoutTotal));

        Outlet[] outlets = order.outlets;
        if (outlets != null && outlets.length > 0) {
            // Only the first outlet is shown; an empty or null array leaves the shop name and
            // address untouched.
            Outlet mDefaulttOulet = outlets[0];
            mShopName.setText(mDefaulttOulet.name);
            mAddress.setText(mDefaulttOulet.address);
        }

        RulesViewUtils.addOrderRules(mRules, order, countDown);

        // The refund note is shown only for refundType 0.
        if (order.refundType == 0) {
            tvRefundNote.setVisibility(View.VISIBLE);
        } else {
            tvRefundNote.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once CheckoutActivity reports a timeout, every result is ignored, including a coupon
        // choice.
        if(((CheckoutActivity)getActivity()).isTimeOut() ){
            return;
        }
        // Request code 1001 comes from the Alipay web page. Both OK and CANCELED ask the server
        // for the real status rather than trusting the page's result code; any other code does
        // nothing.
        if (requestCode == 1001) {
            // Alipay
            if (resultCode == Activity.RESULT_OK) {
                queryOrderStatus();
            } else if(resultCode == Activity.RESULT_CANCELED){
                queryOrderStatus();
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // The coupon result must carry extras; the new amount is then pushed through
            // applyCouponAmount, so prices match the balance checkbox state.
            Bundle bundle = data.getExtras();
            couponId = bundle.getInt("id");
            couponAmount = bundle.getDouble("amount");
            tvCouponBalance.setText(FormatterUtils.formatMoney(couponAmount));
            applyCouponAmount(couponAmount);
        }
    }

    @OnClick(R.id.btn_confirm_payment)
    public void onConfirmPaymentButtonClick() {
        // The dialog opened here is closed by delayedDismissAndPost in both the success and the
        // error listener.
        showProgressDialog("正在支付…");
        PaymentRequest paymentRequest = new PaymentRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // The JSON is parsed in doInBackground and handled in onPostExecute, so the
                // handling runs after the parse.
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<PayResponse>>() {

                    @Override
                    public Envelope<PayResponse> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        return gson.fromJson(response,
                                new TypeToken<Envelope<PayResponse>>() {
                                }.getType());
                    }

                    @Override
                    public void onPostExecute(final Envelope<PayResponse> envelope) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // Gson yields null for an empty body, in which case the dialog is
                                // closed and nothing else happens.
                                if (envelope == null) {
                                    return;
                                }
                                if (envelope.isSuccess()) {
                                    handlePayResponse(envelope.data);
                                } else {
                                    ToastUtils.show(envelope.status.message);
                                }
                            }
                        });
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler.handleError(getActivity(), error);
                // The empty runnable is there only to close the progress dialog after the error
                // handler has reported the error.
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        // Label for the analytics event. It defaults to the BAICHUAN_PAY label before each switch,
        // and an unknown channel type sets it to null.
        String logCouponPayType = "";
        PayChannel.Type type = PayChannel.getSelectedType(payChannels);
        // Four cases follow: coupon with balance, coupon only, balance only, and cash only. Each
        // sets only the amounts that apply to it on the request.
        if (couponAmount > 0) {
            if (mUsingBalanceCheck.isChecked()) {
                // Example: total 50, coupon 10, balance 30 gives 40 and then 10, so the request
                // carries the coupon id, balance 30 and 10 on the selected channel.
                double money = DoubleUtils.subtract2(order.checkoutTotal, couponAmount);
                if (money > 0) {
                    money = DoubleUtils.subtract2(money, balance);
                    payAmount = money;
                    if (money > 0) {
                        paymentRequest.setCouponId(couponId);
                        paymentRequest.setBalance(balance);
                        logCouponPayType = "支付宝百川";
                        switch (type) {
                            case ALIPAY_WALLET:
                                paymentRequest.setAlipay(money);
                                logCouponPayType = "支付宝钱包";
                                break;
                            case ALIPAY_WAP_PAY:
                                paymentRequest.setAlipayWap(money);
                                logCouponPayType = "支付宝网页";
                                break;
                            case BAICHUAN_PAY:
                                paymentRequest.setBaichuan(money);
                                break;
                            case WECHAT_PAY:
                                paymentRequest.setWechat(money);
                                logCouponPayType = "微信";
                                break;
                            default:
                                logCouponPayType = null;
                                break;
                        }
                    } else {
                        // The balance covers what the coupon leaves, so the balance sent is total
                        // minus coupon, not the whole wallet. Example: total 50, coupon 10,
                        // balance 45 sends balance 40.
                        paymentRequest.setCouponId(couponId);
                        money = DoubleUtils.subtract2(order.checkoutTotal, couponAmount);
                        if (money > 0) {
                            paymentRequest.setBalance(money);
                        } else {
                            paymentRequest.setBalance(0.00);
                        }
                        logCouponPayType = "抵用券加余额支付";
                    }
                } else {
                    // 0元支付,只减应付金额
                    paymentRequest.setCouponId(couponId);
                    logCouponPayType = "纯抵用券支付";
                }
            } else {
                // Without balance, the coupon is taken off the total and the rest goes to the
                // selected channel. Example: total 50 and coupon 10 send 40 to that channel.
                payAmount = DoubleUtils.subtract2(order.checkoutTotal, couponAmount);
                if (payAmount > 0) {// 大于零, 判断现金支付方式
                    paymentRequest.setCouponId(couponId);
                    logCouponPayType = "支付宝百川";
                    switch (type) {
                        case BAICHUAN_PAY:
                            paymentRequest.setBaichuan(payAmount);
                            break;
                        case ALIPAY_WALLET:
                            paymentRequest.setAlipay(payAmount);
                            logCouponPayType = "支付宝钱包";
                            break;
                        case ALIPAY_WAP_PAY:
                            paymentRequest.setAlipayWap(payAmount);
                            logCouponPayType = "支付宝网页";
                            break;
                        case WECHAT_PAY:
                            paymentRequest.setWechat(payAmount);
                            logCouponPayType = "微信";
                            break;
                        default:
                            logCouponPayType = null;
                            break;
                    }
                } else {
                    // 应付金额不大于0
                    paymentRequest.setCouponId(couponId);
                    logCouponPayType = "纯抵用券支付";
                }
            }
        } else {
            if (mUsingBalanceCheck.isChecked()) {
                // Example: total 50 and balance 30 send balance 30 plus 20 on the channel. With a
                // balance of 60 the result is -10, so the else branch sends balance 50 (the full
                // total) and nothing on a channel.
                payAmount = DoubleUtils.subtract2(order.checkoutTotal, balance);
                if (payAmount > 0) {
                    paymentRequest.setBalance(balance);
                    logCouponPayType = "支付宝百川";
                    switch (type) {
                        case ALIPAY_WALLET:
                            paymentRequest.setAlipay(payAmount);
                            logCouponPayType = "支付宝钱包";
                            break;
                        case ALIPAY_WAP_PAY:
                            paymentRequest.setAlipayWap(payAmount);
                            logCouponPayType = "支付宝网页";
                            break;
                        case BAICHUAN_PAY:
                            paymentRequest.setBaichuan(payAmount);
                            break;
                        case WECHAT_PAY:
                            paymentRequest.setWechat(payAmount);
                            logCouponPayType = "微信";
                            break;
                        default:
                            logCouponPayType = null;
                            break;
                    }
                } else {
                    // 余额大于等于支付价格
                    paymentRequest.setBalance(order.checkoutTotal);
                    logCouponPayType = "纯余额支付";
                }
            } else {
                // No coupon and no balance: the whole total goes to the selected channel.
                payAmount = order.checkoutTotal;
                logCouponPayType = "支付宝百川";
                switch (type) {
                    case ALIPAY_WALLET:
                        paymentRequest.setAlipay(order.checkoutTotal);
                        logCouponPayType = "支付宝钱包";
                        break;
                    case ALIPAY_WAP_PAY:
                        paymentRequest.setAlipayWap(order.checkoutTotal);
                        logCouponPayType = "支付宝网页";
                        break;
                    case BAICHUAN_PAY:
                        paymentRequest.setBaichuan(order.checkoutTotal);
                        break;
                    case WECHAT_PAY:
                        paymentRequest.setWechat(order.checkoutTotal);
                        logCouponPayType = "微信";
                        break;
                    default:
                        logCouponPayType = null;
                        break;
                }
            }

        }
        // The order id is set last, after every amount, just before the request is queued.
        paymentRequest.setOrderId(order.id);

        requestManager.execute(paymentRequest);
        // The source tag is left out of the event for countdown orders.
        UmengEventWrapper.onOrderPaymentConfirm(getActivity(), logCouponPayType,
                order.isCountDown() ? null : tagFromType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (firstView) {
            startTime = System.currentTimeMillis();
            logTag = ClassNameUtils.getSimpleName(CheckoutFragment.class.getName());
        }

        // ButterKnife binds after inflation, so every @BindView field is null until this returns.
        View view = inflater.inflate(R.layout.fragment_checkout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Saves the chosen channel for next time, opens the success page, reports RESULT_OK to the
        // caller and closes the checkout activity.
        if (requestCode == 111) {// 跳支付成功页面
            saveLastPayChannel();
            Intent intent = new Intent(getActivity(), OrderPaymentSuccessActivity.class);
            intent.putExtra("orderTag", order);
            intent.putExtra("isCountDown", countDown);
            startActivity(intent);
            ActivityTransitions.animate(getActivity());
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        }
    }

    @Override
    public void onNegativeButtonClicked(int resultCode) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the WeChat client closes the "waiting for WeChat" dialog opened in
        // handlePayResponse.
        if (awaitingWeChat) {
            delayedDismissAndPost(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        // This runs after onViewCreated, so a missing order flagged by trackMissingOrder is
        // fetched here on the first resume.
        if (needsStatusCheck) {
            queryOrderStatus();
            needsStatusCheck = false;
        }

        // onViewCreated removes the "couponId" key, so the coupon amount is reset on every resume
        // unless that key holds a non-zero id.
        if (PreferenceUtils.getInt("couponId", 0) == 0) {
            couponAmount = 0.00;
            tvCouponBalance.setText(FormatterUtils.formatMoney(couponAmount));
            // payChannels is still null while the order is being fetched, and applyCouponAmount
            // iterates over it.
            if (payChannels != null) {
                applyCouponAmount(couponAmount);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears any coupon id stored in preferences, so a new checkout starts without a coupon.
        PreferenceUtils.remove2("couponId");
        // getArguments must not be null; both factory methods set it.
        boolean hasOrderExtra = getArguments().getBoolean("key_has_order_extra");
        if (hasOrderExtra) { // order extra bundle, indicates to get the data into field by tag;
            Bundle orderBundle = DataTransferUtils.getBundle("order_extra");
            if (orderBundle != null) {
                Order order = orderBundle.getParcelable("order");
                if (order != null) {
                    this.order = order;
                }
            }
            // The bundle is removed after reading, so a later fragment cannot pick up this order.
            DataTransferUtils.removeBundle("order_extra");
        }
        countDown = getArguments().getBoolean("isCountDown", false);
        tagFromType = getArguments().getString("tagFromType");
        if (TextUtils.isEmpty(tagFromType)) {
            tagFromType = "其他";
        }
        // Returns 0 when the fragment was created through newInstanceWithOrder.
        orderId = getArguments().getInt("orderId");

        requestManager = RequestManager.getInstance();

        // With no order, the content stays hidden until queryOrderStatus adopts the server's order
        // and shows it.
        if (order == null) {
            layoutContent.setVisibility(View.GONE);
            trackMissingOrder();
        } else {
            Bundle orderBundle = DataTransferUtils.getBundle("order_extra");
            if (orderBundle != null) {
                Order order = orderBundle.getParcelable("order");
                if (order != null) {
                    this.order = order;
                }
            }
            DataTransferUtils.removeBundle("order_extra");

            // Runs only with a non-null order, which loadCheckoutData dereferences at once.
            loadCheckoutData();
        }
        // The duration is measured from the first onCreateView to the end of the first
        // onViewCreated.
        if (firstView) {
            firstView = false;
            long duration = System.currentTimeMillis() - startTime;
            LogDataUtils.logLoadDuration(logTag, duration);
        }
    }

    /**
     * Builds a profile request: the response is parsed and user.synchronize runs off the main
     * thread, then the fresh balance is copied into the order and the checkout is rebuilt. Errors
     * are ignored.
     */
    public final MyProfileRequest createProfileRequest() {
        return new MyProfileRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<User>>() {

                    @Override
                    public Envelope<User> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        Envelope<User> envelope = gson.fromJson(response,
                                new TypeToken<Envelope<User>>() {
                                }.getType());
                        if (envelope != null && envelope.isSuccess()) {
                            User user = envelope.data;
                            user.synchronize();
                        }
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(Envelope<User> envelope) {
                        // The response can arrive after the fragment has been detached, when
                        // getActivity returns null and nothing is rebound.
                        if (getActivity() != null) {
                            if (envelope != null && envelope.isSuccess()) {
                                User user = envelope.data;
                                // Updates the order balance and rebinds the view.
                                order.userBalance = user.balance;
                                // Rebuilds the channels and balance controls, because the balance
                                // decides whether the balance row appears.
                                loadCheckoutData();
                            }
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * query order pay status
     */
    public final void queryOrderStatus() {
        // Shown before the request and closed by delayedDismissAndPost in both the success and the
        // error path.
        showProgressDialog(getString(R.string.alert_order_status_check), false);
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((CheckoutActivity) getActivity()).setIsWaitingHttpResponse(true);
        }
        // Uses orderId while the order is still null; the second argument is the inverse of
        // needsStatusCheck.
        OrderPayStatusRequest req = new OrderPayStatusRequest((order == null ? orderId : order.id), !needsStatusCheck,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<Order>>() {

                                @Override
                                public Envelope<Order> doInBackground(final Object... params) {

                                    final Gson gson = new Gson();
                                    Envelope<Order> envelope = gson.fromJson(response,
                                            new TypeToken<Envelope<Order>>() {
                                            }.getType());
                                    // Only status code 10000 stores the returned order locally,
                                    // and this happens on the background thread.
                                    if (envelope != null && envelope.status != null && envelope.status.code == 10000) {
                                        OrderProviderHelper.insertOrder(getActivity(), envelope.data);
                                    }
                                    return envelope;
                                }

                                @Override
                                public void onPostExecute(final Envelope<Order> envelope) {
                                    delayedDismissAndPost(null);
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ((CheckoutActivity) getActivity()).setIsWaitingHttpResponse(false);
                                    // A response without order data ends the check with a toast
                                    // and leaves the screen as it is.
                                    if (envelope == null || envelope.data == null) {
                                        ToastUtils.show("订单状态检查失败");
                                        return;
                                    }
                                    // First load: the server's order is adopted, the activity's
                                    // payment timer starts from paymentPeriod and the screen is
                                    // built, then the status decides whether to stay.
                                    if (order == null) {
                                        order = envelope.data;
                                        countDown = order.isCountDown();
                                        ((CheckoutActivity) getActivity()).startTimer(order.paymentPeriod);
                                        ((CheckoutActivity) getActivity()).setmOrder(order);

                                        loadCheckoutData();
                                        layoutContent.setVisibility(View.VISIBLE);

                                        Order.Status status = order.status();
                                        if (status == Order.Status.PAID) {
                                            Intent intent = new Intent(getActivity(), OrderPaymentSuccessActivity.class);
                                            intent.putExtra("orderTag", order);
                                            intent.putExtra("isCountDown", countDown);
                                            startActivity(intent);
                                            ActivityTransitions.animate(getActivity());
                                            getActivity().finish();
                                        } else if (status == Order.Status.PENDING_REFUND) {
                                            ToastUtils.show(R.string.tag_order_refund);
                                            ActivityTransitions.animate(getActivity());
                                            getActivity().finish();
                                        } else {
                                            // 只要未支付,都刷新 user profile
                                            refreshProfile();
                                        }
                                    } else {
                                        order = envelope.data;
                                        // The chosen channel is stored before the status is
                                        // checked, so it is remembered even when the order is
                                        // still unpaid.
                                        saveLastPayChannel();
                                        Order.Status status = order.status();
                                        // Still pending: the screen stays open for another try.
                                        // Any other status returns RESULT_OK with the item id and
                                        // finishes the activity.
                                        if (status == Order.Status.PENDING_PAYMENT) {
                                            // 未获取到支付宝状态 && 未支付
                                            needsStatusCheck = false;
                                        } else {
                                            // 订单状态已改变
                                            Intent data = new Intent();
                                            data.putExtra("item_id", order.itemId);
                                            getActivity().setResult(
                                                    Activity.RESULT_OK,
                                                    data);
                                            if (status == Order.Status.UNKNOWN) {
                                                // An UNKNOWN status shows a toast from a numeric
                                                // resource id and then finishes without opening the
                                                // success page.
                                                ToastUtils.show(2131820974);
                                            } else if (status == Order.Status.PENDING_REFUND) {
                                                ToastUtils.show(R.string.tag_order_refund);
                                                ActivityTransitions.animate(getActivity());
                                            } else {
                                                // 跳转到支付成功页
                                                Intent intent = new Intent(getActivity(), OrderPaymentSuccessActivity.class);
                                                intent.putExtra("orderTag", order);
                                                intent.putExtra("isCountDown", countDown);
                                                startActivity(intent);
                                                ActivityTransitions.animate(getActivity());
                                                ToastUtils.show(2131820660);
                                            }

                                            getActivity().finish();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed check clears the waiting flag, reports the error and closes the dialog,
                // but only while the activity is alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((CheckoutActivity) getActivity()).setIsWaitingHttpResponse(false);
                    VolleyErrorHandler.handleError(getActivity(), error);
                    delayedDismissAndPost(null);
                }
            }
        });
        requestManager.execute(req);
    }

    public final void refreshProfile() {
        MyProfileRequest profileRequest = createProfileRequest();
        requestManager.execute(profileRequest);
    }

    /**
     * Adds one view per cash channel and selects the one stored under "lastPayChannelType", which
     * defaults to ALIPAY_WALLET's code. If none matches, the first channel in the list is
     * selected.
     */
    public final void addPaymentChannelViews() {
        if (payChannels == null || payChannels.size() == 0) {
            return;
        }
// initially set selected channel
        PayChannel.Type selectedType = PayChannel.Type.ALIPAY_WALLET;
        int typeCode = PreferenceUtils
                .getInt("lastPayChannelType", selectedType.getTypeCode());
        // The panel is cleared first because loadCheckoutData can run again after a profile
        // refresh or a status response.
        mPaymentChannelPanel.removeAllViews();
        boolean flag = false;
        for (PayChannel channel : payChannels) {
            // BALANCE and COUPON channels have their own rows, so they never get a view in the
            // channel panel.
            if (channel.getCurrentType() != PayChannel.Type.BALANCE && channel.getCurrentType() != PayChannel.Type.COUPON) {
                mPaymentChannelPanel.addView(channel.getChannelView());
                if (channel.getCurrentType().getTypeCode() == typeCode) {
                    channel.setSelected(true);
                    flag = true;
                }
            }
        }
        if (!flag) {
            payChannels.get(0).setSelected(true);
        }
// 处理是否显示抵用券
        if (!PayChannel.hasPayCoupon(payChannels)) {
            layoutCouponPay.setVisibility(View.GONE);
            dividerLine7.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here. bindOrder runs while payChannels still holds the balance channel, which
     * setupBalancePayment checks with supportBalance and with size() == 1. Only then is that
     * channel removed and the channel views built.
     */
    public final void loadCheckoutData() {
        balance = order.userBalance;

        if (balance == 0.00 && User.getLoggedInUser() != null) {
            balance = User.getLoggedInUser().balance;
        }
        // The selection callback deselects every other channel, so at most one channel is marked
        // selected after a tap.
        payChannels = PayChannel.getAllPayChannels(getActivity(), order.checkoutTotal, new PayChannel.OnChannelSelected() {
            @Override
            public void onChannelSelected(PayChannel.Type channelType) {
                for (PayChannel channel : payChannels) {
                    channel.setSelected(channelType == channel.getCurrentType());
                }
            }
        }, order.payWays);
        bindOrder();
        PayChannel.removeBalance(payChannels);
        addPaymentChannelViews();
    }

    /**
     * Flags the order for a status query on the next onResume and records the analytics event.
     */
    public final void trackMissingOrder() {
        UmengEventWrapper.onUnpaidRepayable(getActivity());
        needsStatusCheck = true;
    }

    /**
     * The stored type code is read back by addPaymentChannelViews to preselect the channel on the
     * next checkout.
     */
    public final void saveLastPayChannel() {
        PayChannel.Type type = PayChannel.getSelectedType(payChannels);
        PreferenceUtils.putInt2("lastPayChannelType", type.getTypeCode());
    }

    /**
     * handle different payment method.
     *
     * @param payResponse payResponse
     */
    public final void handlePayResponse(final PayResponse payResponse) {

        if (payResponse == null) {
            return;
        }

        if (payResponse.isSingleCoupon()) {
//纯抵扣费支付
            queryOrderStatus();
            return;
        }

        if (payResponse.isSingleBanlence()) {
//纯余额支付
            queryOrderStatus();
            return;
        }

        if (payResponse.isBanlenceCoupon()) {
//余额加抵用券支付
            queryOrderStatus();
            return;
        }

        if (payResponse.apliPay != null) {
//支付宝钱包
            PaymentUtils.getInstance().payWithAlipay(getActivity(), payResponse.apliPay,
                    new PaymentResultListener() {
                        @Override
                        public void onPaymentResult(@Nullable PayResult result) {
                            if (result == null) {
                                ToastUtils.showWarning(R.string.msg_error_pay_response);
                                return;
                            }
                            // A failed result still goes on to the status query when its result
                            // code is "8000"; any other failure only shows a warning.
                            if (!result.isSuccess()
                                    && !"8000".equals(result.getResultCode())) {
                                ToastUtils.showWarning("支付失败");
                                Timber.w("payment failed %s", result.getDisplayMessage());
                                return;
                            }
                            // The SDK callback may arrive after the user has left, so the status
                            // query runs only while the fragment is attached and the activity is
                            // not finishing.
                            if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                                queryOrderStatus();
                            }
                        }
                    });
            return;
        }

        if (payResponse.weChat != null) {
//WX pay
            PayResponse.WeChat weChat = payResponse.weChat;
            // Set before launching WeChat, so the order is checked on the next onResume even if
            // the SDK callback never arrives.
            needsStatusCheck = true;
            JSONObject param = new JSONObject();
            // Each failed put is only printed, so the SDK may receive a partial parameter string.
            try {
                param.put("appid", weChat.appId);
                param.put("partnerid", weChat.partnerId);
                param.put("noncestr", weChat.nonceStr);
                param.put("prepayid", weChat.prepayId);
                param.put("package", weChat.packageTag);
                param.put("timestamp", weChat.timeStamp);
                param.put("sign", weChat.sign);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // The dialog shown here is closed either by the callback or by onResume when the user
            // returns.
            awaitingWeChat = true;
            showProgressDialog("等待微信客户端响应");
            PaymentUtils.getInstance().payWithWechat((Context) getActivity(), param.toString(),
                    new PaymentResultListener() {
                        @Override
                        public void onPaymentResult(@Nullable PayResult result) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                // Cleared so the following onResume does not run a second status
                                // query.
                                needsStatusCheck = false;
                                delayedDismissAndPost(null);
                                if (result == null) {
                                    ToastUtils.showWarning(R.string.msg_error_pay_response);
                                    return;
                                }
                                if (!result.isSuccess()) {
                                    ToastUtils.showWarning("支付失败");
                                    Timber.w("payment failed %s", result.getDisplayMessage());
                                    return;
                                }
                                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                                    queryOrderStatus();
                                }
                            }
                        }
                    });
            return;
        }

        if (payResponse.alipayWap != null) {
//支付宝网页
            Intent intent = new Intent(getActivity(), AlipayWebActivity.class);
            intent.putExtra("tagPayUrl", payResponse.alipayWap);
            // Request code 1001 sends the page's result to the Alipay branch of onActivityResult.
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * 抵用券变化时刷新支付方式列表
     */
    public final void applyCouponAmount(double couponAmount) {
        if (mUsingBalanceCheck.isChecked()) {
            mBalance.setVisibility(View.VISIBLE);
            if (couponAmount > 0) { // 计算优惠后的实际价格
                double money = DoubleUtils.subtract2(order.checkoutTotal, couponAmount);
                if (money <= 0) {
                    mBalance.setText(FormatterUtils.formatMoney(0.00));
                    mPaymentChannelPanel.setVisibility(View.GONE);
                    viewDividerLine.setVisibility(View.GONE);
                } else {
                    money = DoubleUtils.subtract2(money, balance);
                    if (money <= 0) {
                        mBalance.setText(FormatterUtils.formatMoney(
                                DoubleUtils.subtract2(order.checkoutTotal, couponAmount)));
                        mPaymentChannelPanel.setVisibility(View.GONE);
                        viewDividerLine.setVisibility(View.GONE);
                    } else {
                        mBalance.setText(FormatterUtils.formatMoney(balance));
                        // update price
                        for (PayChannel channel : payChannels) {
                            channel.setPrice(money);
                        }
                    }
                }
            } else {
                double money = DoubleUtils.subtract2(order.checkoutTotal, balance);
                if (money <= 0) {
                    mBalance.setText(FormatterUtils.formatMoney(order.checkoutTotal));
                    mPaymentChannelPanel.setVisibility(View.GONE);
                    viewDividerLine.setVisibility(View.GONE);
                } else {
                    mBalance.setText(FormatterUtils.formatMoney(balance));
                    // update price
                    for (PayChannel channel : payChannels) {
                        channel.setPrice(money);
                    }
                }
            }
        } else {// 不使用余额支付
            mBalance.setVisibility(View.GONE);
            // Without balance, the confirm button is enabled in every case, and the panel is shown
            // only when something is left to pay after the coupon.
            if (couponAmount > 0) {// 不使用余额时, 抵用券的钱扣完后支付渠道
                double totalPrice = DoubleUtils.subtract2(order.checkoutTotal, couponAmount);
                if (totalPrice <= 0) {
                    mConfirmBtn.setEnabled(true);
                    mPaymentChannelPanel.setVisibility(View.GONE);
                    viewDividerLine.setVisibility(View.GONE);
                } else {
                    mConfirmBtn.setEnabled(true);
                    mPaymentChannelPanel.setVisibility(View.VISIBLE);
                    viewDividerLine.setVisibility(View.VISIBLE);
                    for (PayChannel channel : payChannels) {
                        channel.setPrice(totalPrice);
                    }
                }
            } else {
                mConfirmBtn.setEnabled(true);
                mPaymentChannelPanel.setVisibility(View.VISIBLE);
                viewDividerLine.setVisibility(View.VISIBLE);
                for (PayChannel channel : payChannels) {
                    channel.setPrice(order.checkoutTotal);
                }
            }
        }
    }

    /**
     * set style for pay label of balance payment
     */
    public final void styleBalancePayLabel(String labelText) {
        SpannableStringBuilder labelBuilder = new SpannableStringBuilder(labelText);

        String targetText = getString(R.string.tag_my_balance);
        int start1 = labelText.indexOf(targetText);
        int color = getResources().getColor(R.color.dark_black);
        labelBuilder.setSpan(new ForegroundColorSpan(color), 0, start1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelBuilder.setSpan(new ForegroundColorSpan(color), start1 + targetText.length(), labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        labelBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), start1, start1 + targetText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mBalancePayLabel.setText(labelBuilder);
        // Tapping the label shows a toast with the current wallet balance, read at tap time.
        mBalancePayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(getString(R.string.tag_my_balance_full, FormatterUtils.formatMoney(balance)));
            }
        });
    }

}

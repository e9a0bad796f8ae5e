/*
 * Starts Alipay or WeChat payments and reports each outcome through a PaymentResultListener. A
 * process-wide singleton holds payChannel and appId, which PaymentActivity reads when the WeChat
 * SDK calls back. Alipay runs PayTask.payV2 on a background thread and posts the parsed result to
 * the main thread. WeChat sends a PayReq built from the order JSON, then waits on a
 * LocalBroadcastManager receiver for the broadcast that PaymentActivity sends.
 */
package com.welnelin.android.vendor.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.welnelin.android.vendor.RpcEngine;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PaymentUtils {

    /**
     * Action and extra name shared with PaymentActivity for the local WeChat result broadcast.
     */
    static final String ACTION_PAYMENT_RESULT_WECHAT = "inner_pay_result_wechat_notify";
    static final String PARAM_PAYMENT_DATA_WECHAT = "pay_result_wechat_data";
    /**
     * Channel names stored in PayResult and checked by its isSuccess.
     */
    static final String PAYMENT_CHANNEL_ALIPAY = "alipay";
    static final String PAYMENT_CHANNEL_WECHAT = "wechatpay";
    // 1-微信
    static final int PAYMENT_CHANNEL_WECHAT_NUMBER = 1;
    // 2-支付宝
    static final int PAYMENT_CHANNEL_ALIPAY_NUMBER = 2;

    public BroadcastReceiver wechatReceiver;
    /**
     * payChannel starts at 0, which matches neither channel number, so PaymentActivity finishes if
     * no payment has set it. Each pay call overwrites it.
     */
    public int payChannel = 0;
    public String appId;

    @SuppressLint("StaticFieldLeak")
    public static PaymentUtils instance = null;

    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * first callers from each making one.
     */
    public static PaymentUtils getInstance() {
        if (instance == null) {
            synchronized (PaymentUtils.class) {
                if (instance == null) {
                    instance = new PaymentUtils();
                }
            }
        }
        return instance;
    }

    public boolean payWithAlipay(
        final Activity activity,
        final String paymentData,
        final PaymentResultListener listener) {
        // A null or finishing activity, or null data, returns false without calling the listener.
        if (activity == null || activity.isFinishing() || paymentData == null) {
            return false;
        }
        // This writes the channel on the singleton rather than on this; the two are the same
        // object when the call comes through getInstance().
        getInstance().payChannel = PAYMENT_CHANNEL_ALIPAY_NUMBER;
        RpcEngine.executeInBackground(new Runnable() {
            protected PayResult payResult = null;

            @Override
            public void run() {
                try {
                    Timber.i("payment awaken alipay");
                    PayTask payTask = new PayTask(activity);
                    // payV2 blocks until the Alipay flow returns, so it runs on RpcEngine's
                    // background thread.
                    Map<String, String> result = payTask.payV2(paymentData, true);
                    payResult = buildAlipayResult(result);
                } catch (Throwable t) {
                    t.printStackTrace();
                    Timber.i("payment failed: %s", t.getMessage());
                } finally {
                    // Because this sits in finally, the listener is called once on the main thread
                    // in every case, with null if payV2 or buildAlipayResult threw.
                    RpcEngine.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Timber.i("payment completed: alipay %s", payResult != null ? payResult.getResultCode() : "");
                            if (listener != null) {
                                listener.onPaymentResult(payResult);
                            }
                        }
                    });
                }
            }
        });
        // true only means the task was queued; the result arrives later through the listener.
        return true;
    }

    public boolean payWithWechat(
        final Context context,
        final String paymentData,
        final PaymentResultListener listener) {
        // Unlike bad JSON, which calls the listener with null, a null context or null data returns
        // false without calling it.
        if (context == null || paymentData == null) {
            return false;
        }
        final Context appContext = context.getApplicationContext();
        JSONObject payment;
        try {
            payment = new JSONObject(paymentData);
        } catch (JSONException e) {
            e.printStackTrace();
            Timber.e(e, "illegal payment data");
            if (listener != null) {
                listener.onPaymentResult(null);
            }
            return false;
        }
        getInstance().payChannel = PAYMENT_CHANNEL_WECHAT_NUMBER;
        // optString yields "" for any missing key, so an order that lacks fields still builds a
        // request and reaches sendReq.
        String appId = payment.optString("appid");
        String partnerId = payment.optString("partnerid");
        String noncestr = payment.optString("noncestr");
        String prepayId = payment.optString("prepayid");
        String package_ = payment.optString("package");
        String timestamp = payment.optString("timestamp");
        String sign = payment.optString("sign");
        // Saved for PaymentActivity, which needs the same app id to create its IWXAPI when the SDK
        // calls back; it clears the field after reading it.
        this.appId = appId;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId);
        PayReq payReq = new PayReq();
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        payReq.packageValue = package_;
        payReq.sign = sign;
        // When sendReq returns false, the listener gets null and no receiver is registered.
        boolean launched = iwxapi.sendReq(payReq);
        Timber.i("payment awaken wechat: %s", launched);
        if (!launched) {
            if (listener != null) {
                listener.onPaymentResult(null);
            }
            return false;
        }
        // Only one receiver is kept. The receiver of an earlier WeChat payment that has not
        // reported yet is dropped, so its listener is never called.
        if (wechatReceiver != null) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(appContext);
            lbm.unregisterReceiver(wechatReceiver);
        }
        wechatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || !ACTION_PAYMENT_RESULT_WECHAT.equals(intent.getAction())) {
                    return;
                }
                // The receiver unregisters itself on its first matching delivery, so each
                // registration reports at most one result.
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this);
                String data;
                PayResult payResult = null;
                try {
                    data = intent.getStringExtra(PARAM_PAYMENT_DATA_WECHAT);
                    if (!TextUtils.isEmpty(data)) {
                        // Unparseable data does not reach the catch below, because
                        // buildWechatResult catches its own JSONException and returns a PayResult
                        // with a null code.
                        payResult = buildWechatResult(data);
                    }
                } catch (Throwable t) {
                    try {
                        t.printStackTrace();
                        Timber.i("payment failed: %s", t.getMessage());
                    } finally {
                        Timber.i("payment completed: wechatpay %s", "");
                        if (listener != null) {
                            listener.onPaymentResult(null);
                        }
                    }
                    return;
                }
                // A null or empty extra, as PaymentActivity sends when it could not build its
                // JSON, is reported as null.
                if (TextUtils.isEmpty(data)) {
                    Timber.i("payment completed: wechatpay %s", "");
                    if (listener != null) {
                        listener.onPaymentResult(null);
                    }
                    return;
                }
                Timber.i("payment completed: wechatpay %s", payResult != null ? payResult.getResultCode() : "");
                if (listener != null) {
                    listener.onPaymentResult(payResult);
                }
            }
        };
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(appContext);
        lbm.registerReceiver(wechatReceiver, new IntentFilter(ACTION_PAYMENT_RESULT_WECHAT));
        return true;
    }

    @Nullable
    public final PayResult buildAlipayResult(Map<String, String> payResult) {
        if (payResult == null) {
            return null;
        }
        PayResult payInfo = new PayResult(PAYMENT_CHANNEL_ALIPAY);
        // Only the three known keys are copied and any others are ignored. A missing resultStatus
        // leaves the code null, which isSuccess treats as failure.
        for (String key : payResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                payInfo.setResultCode(payResult.get(key));
            } else if (TextUtils.equals(key, "result")) {
                payInfo.setResult(payResult.get(key));
            } else if (TextUtils.equals(key, "memo")) {
                payInfo.setMemo(payResult.get(key));
            }
        }
        return payInfo;
    }

    @Nullable
    public final PayResult buildWechatResult(String payResult) {
        if (payResult == null) {
            return null;
        }
        PayResult payInfo = new PayResult(PAYMENT_CHANNEL_WECHAT);
        try {
            JSONObject payResultJson = new JSONObject(payResult);
            // A missing errCode becomes "-1", which isSuccess treats as failure; only errCode 0
            // gives "0" and success.
            payInfo.setResultCode(String.valueOf(payResultJson.optInt("errCode", -1)));
            payInfo.setResult(String.valueOf(payResultJson.optString("errStr")));
            // The transaction goes into memo, so getDisplayMessage shows it beside the code, for
            // example "tx(0)".
            payInfo.setMemo(String.valueOf(payResultJson.optString("transaction")));
        } catch (JSONException e) {
            // After a parse failure the partly filled PayResult is still returned; this method
            // returns null only for null input.
            e.printStackTrace();
        }
        return payInfo;
    }
}

/*
 * Holds one payment outcome, filled in by PaymentUtils: the channel name, a result code and a
 * memo. isSuccess judges the code per channel, and getDisplayMessage joins memo and code as
 * "memo(code)".
 */
package com.welnelin.android.vendor.payment;

/**
 * 支付跳转结果
 */
public class PayResult {
    public String channel;
    public String resultCode;
    public String memo;

    public PayResult(String channel) {
        this.channel = channel;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResult(String result) {
    }

    public String getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        if (PaymentUtils.PAYMENT_CHANNEL_ALIPAY.equals(channel)) {
            // For Alipay, a resultStatus of "9000" or "8000" counts as success. For WeChat only
            // "0" counts, which buildWechatResult stores for errCode 0. Any other channel, null
            // included, yields false.
            return "9000".equals(resultCode) || "8000".equals(resultCode);
        } else if (PaymentUtils.PAYMENT_CHANNEL_WECHAT.equals(channel)) {
            return String.valueOf(0).equals(resultCode);
        }
        return false;
    }

    public String getDisplayMessage() {
        return memo + "(" + resultCode + ")";
    }
}

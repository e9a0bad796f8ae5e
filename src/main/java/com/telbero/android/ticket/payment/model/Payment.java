/*
 * Gson-mapped, Serializable holder for a payment response. It carries the signed payload, a flag
 * for whether a payment SDK must be invoked, the amount, and the trade, order and payment
 * identifiers. It only stores values; every getter and setter reads or writes one public field
 * directly.
 */
package com.telbero.android.ticket.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable {
    @SerializedName("pay_sign_data")
    public String paySignData;
    @SerializedName("need_call_pay_sdk")
    public boolean needCallPaySdk;
    /**
     * amount is an int, so a fractional JSON number fails Gson parsing instead of being rounded.
     */
    @SerializedName("amount")
    public int amount;
    /**
     * result has no SerializedName, so Gson matches it by its field name.
     */
    public String result;
    @SerializedName("trade_no")
    public String tradeNo;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("payment_id")
    public String paymentId;

    public int getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPaySignData() {
        return paySignData;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getResult() {
        return result;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public boolean isNeedCallPaySdk() {
        return needCallPaySdk;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setNeedCallPaySdk(boolean needCallPaySdk) {
        this.needCallPaySdk = needCallPaySdk;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaySignData(String paySignData) {
        this.paySignData = paySignData;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}

/*
 * POSTs a payment for an order, split across balance and several payment channels, with an
 * optional coupon. Chained setters fill the public fields, and getParams converts them into form
 * parameters on top of any superclass map, sending order_id always and each other field only when
 * it holds a value.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class PaymentRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/payment";

    public int orderId;
    public double balance;
    public double alipay;
    public double wechat;
    public double baichuan;
    public String password;
    public double alipayWap;
    public int couponId;

    public PaymentRequest(Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(CookieStoreStringRequest.Method.POST, url, listener,
                errorListener);
    }

    public PaymentRequest setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public PaymentRequest setBalance(double balance) {
        this.balance = balance;
        return this;
    }

    public PaymentRequest setAlipay(double alipay) {
        this.alipay = alipay;
        return this;
    }

    public PaymentRequest setWechat(double wechat) {
        this.wechat = wechat;
        return this;
    }

    public PaymentRequest setBaichuan(double baichuan) {
        this.baichuan = baichuan;
        return this;
    }

    public PaymentRequest setCouponId(int couponId) {
        this.couponId = couponId;
        return this;
    }

    public PaymentRequest setAlipayWap(double alipayWap) {
        this.alipayWap = alipayWap;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }

        // order_id is unconditional, so an order id that was never set goes out as "0".
        params.put("order_id", String.valueOf(this.orderId));

        // Amounts are sent only when strictly positive; 0 or a negative value leaves the key out.
        // For example, setBalance(10).setWechat(5.5) yields balance=10.0 and wechat=5.5 via
        // String.valueOf, with no alipay or baichuan keys.
        if (this.balance > 0) {
            params.put("balance", String.valueOf(this.balance));
        }
        if (this.alipay > 0) {
            params.put("alipay", String.valueOf(this.alipay));
        }
        if (this.wechat > 0) {
            params.put("wechat", String.valueOf(this.wechat));
        }
        if (this.baichuan > 0) {
            params.put("baichuan", String.valueOf(this.baichuan));
        }

        if (this.password != null) {
            params.put("password", this.password);
        }

        // alipayWap goes out under the lower-case key alipaywap, and only when above zero.
        if (this.alipayWap > 0) {
            params.put("alipaywap", String.valueOf(this.alipayWap));
        }

        // A couponId of 0, the int default, means no coupon_id key is sent.
        if (couponId > 0) {
            params.put("coupon_id", String.valueOf(couponId));
        }
        return params;
    }
}

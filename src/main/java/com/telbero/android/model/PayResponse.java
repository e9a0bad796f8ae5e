/*
 * Carries the server's payment instructions, with one field per channel that is set when that
 * channel is to be used. The three predicates classify a response by which fields are non-null.
 * This lets callers tell a pure balance or coupon payment apart from one that needs an external
 * channel.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayResponse implements Serializable{

    @SerializedName("alipay")
    public String apliPay;

    public String balance;

    @SerializedName("wechat")
    public WeChat weChat;

    @SerializedName("alipaywap")
    public String alipayWap;

    @SerializedName("baichuan")
    public BaiChuan baiChuan;

    @SerializedName("coupon")
    public String coupon;

    public class WeChat implements Serializable {
        @SerializedName("appid")
        public String appId;

        @SerializedName("noncestr")
        public String nonceStr;

        @SerializedName("package")
        public String packageTag;

        @SerializedName("partnerid")
        public String partnerId;

        @SerializedName("prepayid")
        public String prepayId;

        @SerializedName("sign")
        public String sign;

        @SerializedName("timestamp")
        public String timeStamp;
    }

    public class BaiChuan implements Serializable {
        @SerializedName("bcOrderId")
        public long baichuanOrderId;

        @SerializedName("bcToken")
        public String token;
    }

    /**
     * Coupon is not checked here, so a response holding both balance and coupon returns true here
     * as well as from isBanlenceCoupon.
     */
    public boolean isSingleBanlence() {
        return balance != null && weChat == null && alipayWap == null && apliPay == null && baiChuan == null;
    }

    public boolean isSingleCoupon() {
        return coupon != null && balance == null && weChat == null && alipayWap == null && apliPay == null && baiChuan == null;
    }

    public boolean isBanlenceCoupon() {
        return coupon != null && balance != null && weChat == null && alipayWap == null && apliPay == null && baiChuan == null;
    }


}

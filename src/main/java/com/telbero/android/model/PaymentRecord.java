/*
 * Describes one payment entry whose payment_method code comes from JSON. The class turns that code
 * into a PaymentMethod, a localized label through getTagByType, and a formatted amount that
 * getAmount caches in amountTag. It is Parcelable, and the Parcel constructor reads fields in the
 * order writeToParcel writes them.
 */
package com.telbero.android.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.R;
import com.telbero.android.utils.FormatterUtils;

public class PaymentRecord implements Parcelable{

    @SerializedName("payment_method")
    public int payMethod;
    public String amountTag;
    public double amount;
    public String name;

    /**
     * Several server codes share one method: 2, 4 and 5 are Alipay, 3 and 6 are WeChat, and 7 is
     * coupon. Code 1 and any unknown code fall back to BALANCE. These codes differ from the
     * PayChannel.Type codes, where 4 means WeChat.
     */
    public PaymentMethod getPaymentMethod() {
        switch (payMethod) {
            case 1:
                return PaymentMethod.BALANCE;
            case 2:
            case 4:
            case 5:
                return PaymentMethod.ALI_PAY;
            case 3:
            case 6:
                return PaymentMethod.WECHAT_PAY;
            case 7:
                return PaymentMethod.COUPON;
        }
        return PaymentMethod.BALANCE;
    }

    /**
     * getPaymentMethod always returns one of the four constants, so the empty string is reached
     * only if PaymentMethod gains a constant without a case here.
     */
    public String getTagByType(Context context) {
        switch (getPaymentMethod()) {
            case BALANCE:
                return context.getResources().getString(R.string.format_record_balance_pay);
            case ALI_PAY:
                return context.getResources().getString(R.string.format_record_ali_pay);
            case WECHAT_PAY:
                return context.getResources().getString(R.string.format_record_wechat_pay);
            case COUPON:
                return context.getResources().getString(R.string.format_record_coupon_pay);
        }
        return "";
    }

    /**
     * Formats amount once and reuses amountTag after that, so a later change to amount does not
     * show up here. Because amountTag is parcelled, the cached text also survives a transfer.
     */
    public String getAmount() {
        if (amountTag == null) {
            amountTag = FormatterUtils.formatMoney(amount);
        }
        return amountTag;
    }

    public enum PaymentMethod {
        BALANCE, ALI_PAY, WECHAT_PAY, COUPON;
    }

    public PaymentRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payMethod);
        dest.writeDouble(this.amount);
        dest.writeString(this.amountTag);
        dest.writeString(this.name);
    }

    public PaymentRecord(Parcel in) {
        this.payMethod = in.readInt();
        this.amount = in.readDouble();
        this.amountTag = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<PaymentRecord> CREATOR = new Parcelable.Creator<PaymentRecord>() {
        @Override
        public PaymentRecord createFromParcel(Parcel source) {
            return new PaymentRecord(source);
        }

        @Override
        public PaymentRecord[] newArray(int size) {
            return new PaymentRecord[size];
        }
    };
}

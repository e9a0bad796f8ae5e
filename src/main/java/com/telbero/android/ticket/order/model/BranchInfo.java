package com.telbero.android.ticket.order.model;

import com.google.gson.annotations.SerializedName;

/**
 * The shop of a voucher order: the merchant's branch plus whether it redeems by its pin.
 */
public class BranchInfo extends com.telbero.android.merchant.model.BranchInfo {
    @SerializedName("pin_usable")
    public int pinUsable;

    public int getPinUsable() {
        return pinUsable;
    }
}

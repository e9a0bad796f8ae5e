/*
 * Serializable model that reads the qrimg_url JSON key into qrCode, with a getter and setter.
 */
package com.telbero.android.common.share;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SharePoster implements Serializable {
    @SerializedName("qrimg_url")
    public String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String code) {
        this.qrCode = code;
    }
}

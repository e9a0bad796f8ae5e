/*
 * One coupon as sent by the server, with display helpers. Its start and end dates are formatted
 * through FormatterUtils, and its status and availability are turned into Chinese labels.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.utils.FormatterUtils;

import java.io.Serializable;

public class CouponItem implements Serializable {
    @SerializedName("note")
    public String note;
    @SerializedName("title")
    public String title;
    @SerializedName("amount")
    public double amount;
    @SerializedName("available")
    public boolean available;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public int type;
    @SerializedName("id")
    public int id;
    @SerializedName("status")
    public int status;
    @SerializedName("start_date")
    public long startDate;
    @SerializedName("end_date")
    public long endDate;

    public String getEndDate() {
        return FormatterUtils.formatDate(endDate);
    }

    public String getStartDate() {
        return FormatterUtils.formatDate(startDate);
    }

    /**
     * Only status 5 reads "used"; 2, 3, 4 and every other value, 0 and 1 included, fall through to
     * "expired".
     */
    public String getStatus() {
        switch (status) {
            case 4:
            case 3:
            case 2:
            default:
                return "已过期";
            case 5:
                return "已使用";
        }
    }

    /**
     * Returns "use" when available and "not supported for use yet" otherwise.
     */
    public String getAvailable() {
        if (available) {
            return "使用";
        } else {
            return "暂不支持使用";
        }
    }
}

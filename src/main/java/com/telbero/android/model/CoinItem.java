/*
 * Gson-mapped single coin record; two getters turn its createAt timestamp into text.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.utils.FormatterUtils;

import java.io.Serializable;

public class CoinItem implements Serializable {
    @SerializedName("id")
    public String itemId;
    @SerializedName("type")
    public int type;
    @SerializedName("type_name")
    public String typeName;
    @SerializedName("user_id")
    public String userId;
    /**
     * 积分数量
     */
    @SerializedName("amount")
    public int amount;
    /**
     * 创建时间
     */
    @SerializedName("created_at")
    public long createAt;
    @SerializedName("remark")
    public String remark;

    /**
     * Both getters pass createAt unchanged to FormatterUtils; this one uses formatDateTime and
     * getCreateDate2 uses formatDate.
     */
    public String getCreateDate() {
        return FormatterUtils.formatDateTime(createAt);
    }

    public String getCreateDate2() {
        return FormatterUtils.formatDate(createAt);
    }
}

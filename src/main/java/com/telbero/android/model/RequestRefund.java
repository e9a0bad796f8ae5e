/*
 * Gson model of a refund request reply: a warning level and note, plus the entries found under the
 * JSON key "list".
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestRefund {

    @SerializedName("warning_level")
    public int warning_level;
    @SerializedName("warning_note")
    public String warning_note;
    @SerializedName("list")
    public List<SelectModelWithoutImg> selectList;
}

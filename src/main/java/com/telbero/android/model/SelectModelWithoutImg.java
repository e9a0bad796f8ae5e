/*
 * Carries the JSON part of a select option, its content text, required flag and id, with no view
 * state; it is the form SelectModel converts to and from.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelectModelWithoutImg implements Serializable {

    //内容
    @SerializedName("content")
    public String name;

    //是否展示额外信息
    @SerializedName("required")
    public boolean isExtraRequeired;

    @SerializedName("id")
    public int id;
}

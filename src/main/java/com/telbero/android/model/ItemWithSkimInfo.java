/*
 * Pairs an Item with the amount bargained off it, both read by Gson from one JSON object.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemWithSkimInfo implements Serializable{
    @SerializedName("item")
    public Item item;
    @SerializedName("bargained")
    public String skimmedAmount;// 砍去的金额
}

/*
 * Gson-mapped page of coin records: a total count and the CoinItem entries of this response.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CoinList implements Serializable {
    /**
     * 总数
     */
    @SerializedName("total")
    public int total;

    @SerializedName("list")
    public List<CoinItem> coinItemList;

}

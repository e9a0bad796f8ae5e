/*
 * Response shape with three order lists, one per sale type; normalOrders is filled from the
 * "bargain_orders" key.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountdownsAndOrders implements Serializable {
    @SerializedName("countdown_orders")
    public List<Order> countdownOrders;
    @SerializedName("discount_orders")
    public List<Order> discountOrders;
    @SerializedName("bargain_orders")
    public List<Order> normalOrders;
}

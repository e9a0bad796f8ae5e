/*
 * Holds an id and a row status read by Gson, id from the key id and rowStatus from row_status; a
 * missing key leaves either at zero.
 */
package com.telbero.android.ticket.order.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemResult implements Serializable {
    public int id;
    @SerializedName("row_status")
    public int rowStatus;

    public int getId() {
        return id;
    }

    public int getRowStatus() {
        return rowStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRowStatus(int rowStatus) {
        this.rowStatus = rowStatus;
    }
}

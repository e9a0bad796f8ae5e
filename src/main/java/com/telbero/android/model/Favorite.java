/*
 * Gson model whose private mSuccess is filled from the JSON key result and read through isSuccess.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

public class Favorite {
    @SerializedName("result")
    private boolean mSuccess;

    public boolean isSuccess() {
        return mSuccess;
    }

}

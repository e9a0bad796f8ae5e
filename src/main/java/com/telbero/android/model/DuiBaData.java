/*
 * Gson model carrying a single url read from the JSON key url.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

public class DuiBaData {
    @SerializedName("url")
    public String url;
}

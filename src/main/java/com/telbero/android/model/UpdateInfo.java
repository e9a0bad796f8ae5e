/*
 * Holds an app update notice from JSON: title, version name, description, package URL and a
 * forced-update flag, with several keys mapped to differently named fields.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("name")
    public String versionName;
    @SerializedName("description")
    public String description;
    @SerializedName("url")
    public String apkUrl;
    @SerializedName("force_update")
    public boolean isUpdateMandatory;
}

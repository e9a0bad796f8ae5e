/*
 * Holds web link templates for the item-detail and join pages and fills in the item id and share
 * code. When the JSON omitted a template, it falls back to a built-in URL template and stores that
 * back into the field.
 */
package com.telbero.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareWebConfig implements Serializable {
    @SerializedName("fx_binding_user")
    public String fxzBindingUser;

    @SerializedName("fx_item_detail")
    public String fxzItemDetail;

    /**
     * Follows the same steps as ShareConfig's method of the same name, but on URL templates.
     * itemId must not be null, and an empty shareCode leaves share_code= with no value.
     */
    public String getFxzItemDetailPath(String itemId, String shareCode) {
        fxzItemDetail = fxzItemDetail == null ?
                "https://m.deals.example/fx-detail?id={#id#}&share_code={#share_code#}" : fxzItemDetail;
        // keep the template intact so later calls can use another id
        String itemDetail = fxzItemDetail.replace("{#id#}", itemId);
        if (!TextUtils.isEmpty(shareCode)) {
            return itemDetail.replace("{#share_code#}", shareCode);
        }
        return itemDetail.replace("{#share_code#}", "");

    }

    /**
     * Uses the same fallback and empty-code rule as getFxzItemDetailPath, but the template has no
     * id placeholder.
     */
    public String getFxzJoinPath(String shareCode) {
        fxzBindingUser = fxzBindingUser == null ?
                "https://m.deals.example/fxz-open-vip?share_code={#share_code#}" : fxzBindingUser;
        if (!TextUtils.isEmpty(shareCode)) {
            return fxzBindingUser.replace("{#share_code#}", shareCode);
        }
        return fxzBindingUser.replace("{#share_code#}", "");
    }

}

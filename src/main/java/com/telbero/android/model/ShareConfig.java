/*
 * Holds share settings read from JSON: whether to share as a mini program, its id and path, and
 * path templates for the binding, item detail and login pages. Each path getter substitutes
 * placeholders such as {#share_code#} into a template. When the server sent no template, the
 * getter falls back to a built-in one and stores it in the field for later calls.
 */
package com.telbero.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareConfig implements Serializable {
    @SerializedName("is_mini")
    public boolean isMini;

    @SerializedName("path")
    public String path;

    @SerializedName("user_name")
    public String miniId;

    @SerializedName("fx_binding_user")
    public String fxzBindingUser;

    @SerializedName("fx_item_detail")
    public String fxzItemDetail;

    @SerializedName("login")
    public String login;

    public boolean isMini() {
        return isMini;
    }

    public String getMiniId() {
        return miniId;
    }

    public String getPath() {
        return path;
    }

    public void setMini(boolean mini) {
        isMini = mini;
    }

    public void setMiniId(String miniId) {
        this.miniId = miniId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * A null or empty shareCode removes the placeholder, so the default template ends in
     * share_code= with no value. A code such as "ab12" gives share_code=ab12.
     */
    public String getFxzBindingUser(String shareCode) {
        fxzBindingUser = fxzBindingUser == null ?
                "pages/user-relation/user-relation?share_code={#share_code#}" : fxzBindingUser;
        if (!TextUtils.isEmpty(shareCode)) {
            return fxzBindingUser.replace("{#share_code#}", shareCode);
        }
        return fxzBindingUser.replace("{#share_code#}", "");
    }

    /**
     * itemId must not be null, since String.replace throws on a null replacement. With itemId "42"
     * and an empty code, the default gives ...?id=42&share_code=.
     */
    public String getFxzItemDetailPath(String itemId, String shareCode) {
        fxzItemDetail = fxzItemDetail == null ?
                "pages/fx-detail/fx-detail?id={#id#}&share_code={#share_code#}" : fxzItemDetail;
        // keep the template intact so later calls can use another id
        String itemDetail = fxzItemDetail.replace("{#id#}", itemId);
        if (!TextUtils.isEmpty(shareCode)) {
            return itemDetail.replace("{#share_code#}", shareCode);
        }
        return itemDetail.replace("{#share_code#}", "");

    }

    /**
     * Unlike the other getters, this one does not check shareId: a null value throws from replace,
     * and an empty value leaves inviteCode= blank.
     */
    public String getLoginPath(String shareId) {
        login = login == null ? "pages/login/login?inviteCode={#shareId#}" : login;
        return login.replace("{#shareId#}", shareId);
    }
}

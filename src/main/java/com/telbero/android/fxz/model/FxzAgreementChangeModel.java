/*
 * Carries two boolean flags and an optional nested Confirmation with a title and content text, all
 * filled by Gson. The flags map from need_confirm and need_joinmember, and either one is left
 * false when the JSON omits its key. Confirmation has no annotation, so it maps from the key
 * "confirmation" and stays null when that key is absent.
 */
package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FxzAgreementChangeModel implements Serializable {
    public Confirmation confirmation;
    @SerializedName("need_confirm")
    public boolean needConfirm;
    @SerializedName("need_joinmember")
    public boolean needJoinmember;

    public Confirmation getConfirmation() {
        return confirmation;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public boolean isNeedJoinmember() {
        return needJoinmember;
    }

    public void setConfirmation(Confirmation confirmation) {
        this.confirmation = confirmation;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public void setNeedJoinmember(boolean needJoinmember) {
        this.needJoinmember = needJoinmember;
    }

    /**
     * A static nested class, so it needs no enclosing instance and can be serialized on its own;
     * both strings map by their field names.
     */
    public static class Confirmation implements Serializable {
        public String content;
        public String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

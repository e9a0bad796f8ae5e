/*
 * Gson model of an agreement answer, each field mapped from its JSON key, with setters so the
 * client can build or change one before showing it.
 */
package com.telbero.android.common.agreement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user agreement (privacy terms) the user is asked to accept; content may hold HTML.
 */
public class Agreement implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    /**
     * Gson leaves this primitive at false when the answer has no need_confirm key.
     */
    @SerializedName("need_confirm")
    public boolean needConfirm;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }
}

/*
 * Holds upload credentials from JSON: a token, its deadline as a long and the image domain read
 * from img_domain, with getters and setters over the same public fields.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadToken implements Serializable {
    @SerializedName("img_domain")
    public String domain;
    /**
     * Has no annotation, so under Gson's default naming deadline and token are matched by their
     * field names.
     */
    public long deadline;
    public String token;

    public long getDeadline() {
        return deadline;
    }

    public String getDomain() {
        return domain;
    }

    public String getToken() {
        return token;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

package com.telbero.android.merchant.model;

import java.io.Serializable;

/**
 * What a shop page shares: the text (used as title and description) and the link.
 */
public class ShareInfo implements Serializable {
    public String text;
    public String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}

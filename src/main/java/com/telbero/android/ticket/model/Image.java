package com.telbero.android.ticket.model;

import java.io.Serializable;

/**
 * One picture of a voucher's img_list.
 */
public class Image implements Serializable {
    public String url;

    public String getUrl() {
        return url;
    }
}

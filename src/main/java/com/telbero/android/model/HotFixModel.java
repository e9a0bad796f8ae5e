package com.telbero.android.model;

/**
 * The hot-fix server's answer: where to download the patch.
 */
public class HotFixModel {
    public String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "HotFixModel{url='" + url + "'}";
    }
}

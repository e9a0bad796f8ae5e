/*
 * Holds the banner list and category list that Gson reads from banner_list and category_list, and
 * either list stays null when its key is absent.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchGoodMerchantMode implements Serializable {
    @SerializedName("banner_list")
    public List<Banner> banners;
    @SerializedName("category_list")
    public List<Category> categories;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}

/*
 * Gson model for order-screen tabs: JSON "tabs" fills tabList and "cat" fills categoryList.
 * Elements of both lists are key/text pairs, and TabItem adds a badge count. Both element classes
 * are non-static inner classes, so creating one in code needs an OrderTabsModel instance, e.g.
 * model.new TabItem().
 */
package com.telbero.android.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderTabsModel implements Serializable {

    /**
     * Each list is null when its key is absent from the JSON, so check before iterating.
     */
    @SerializedName("cat")
    public ArrayList<Category> categoryList;
    @SerializedName("tabs")
    public ArrayList<TabItem> tabList;

    public class TabItem implements Serializable {
        /**
         * The explicit 0 matches the int default, so a missing badge key yields 0 either way.
         */
        public int badge = 0;
        /**
         * Identifier for the tab, separate from the display text shown in text.
         */
        public int key;
        public String text;//tab名称

        public int getBadge() {
            return badge;
        }

        public int getKey() {
            return key;
        }

        public String getText() {
            return text;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public class Category implements Serializable {
        public int key;
        public String text;

        public int getKey() {
            return key;
        }

        public String getText() {
            return text;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public ArrayList<TabItem> getTabList() {
        return tabList;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public void setTabList(ArrayList<TabItem> tabList) {
        this.tabList = tabList;
    }
}

/*
 * Holds the activity block of a ticket order as Gson reads it, each field filled from the JSON key
 * named in its annotation; a field whose key is absent stays null rather than empty. The public
 * fields and the accessor pairs read and write the same state, and Serializable lets the object go
 * through Java serialization.
 */
package com.telbero.android.ticket.order.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.ui.detail.model.DetailMenu;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityInfo implements Serializable {
    @SerializedName("description")
    public String description;
    @SerializedName("item_description")
    public String itemDescription;
    @SerializedName("menus")
    public ArrayList<DetailMenu> menus;
    @SerializedName("usage_rules")
    public ArrayList<String> usageRules;

    public String getDescription() {
        return description;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object.
     */
    public ArrayList<DetailMenu> getMenus() {
        return menus;
    }

    public ArrayList<String> getUsageRules() {
        return usageRules;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setMenus(ArrayList<DetailMenu> menus) {
        this.menus = menus;
    }

    public void setUsageRules(ArrayList<String> usageRules) {
        this.usageRules = usageRules;
    }
}

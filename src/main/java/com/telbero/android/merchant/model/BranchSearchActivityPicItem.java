package com.telbero.android.merchant.model;

import java.io.Serializable;

/**
 * The picture and name of the item an activity in a shop search result sells.
 */
public class BranchSearchActivityPicItem implements Serializable {
    public String image;
    public String name;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}

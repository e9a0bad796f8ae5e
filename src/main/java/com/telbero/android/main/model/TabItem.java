/*
 * Plain holder of a tab's id, title and weight; weight can be set but no method here reads it
 * back.
 */
package com.telbero.android.main.model;

import java.io.Serializable;

/**
 * One category tab of the home pager.
 */
public class TabItem implements Serializable {

    public int id;
    public String title;
    public int weight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}

/*
 * Describes one layout block of a topic page as read by Gson: its type tag, size, top and bottom
 * margins and a list of entries of element type T. The adapter builds one from each JSON object
 * whose type is banner and gives it to the banner holder. position is plain mutable state changed
 * through its setter. Java serialization of an instance works only when the list's elements are
 * serializable too.
 */
package com.telbero.android.topic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataModel<T> implements Serializable {

    public static final int DESIGN_WIDTH = 2;

    @SerializedName("type")
    public String type;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("margin_top")
    public int marginTop;
    @SerializedName("margin_bottom")
    public int marginBottom;
    /**
     * Stays null when the JSON has no list key, since Gson leaves absent fields at their default.
     */
    @SerializedName("list")
    public ArrayList<T> list;

    public int position;

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(final int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(final int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(final ArrayList<T> list) {
        this.list = list;
    }
}

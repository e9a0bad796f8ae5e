// Plain stand-in for the OpenIM SDK's template Box, written from the app's calls.
package com.alibaba.mobileim.gingko.model.message.template;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A box of a flex-grid card: type "fix" / "flex" (containers) or an item type; sizes and
 * places in grid columns as text ("FIT" for wrap), paddings, colours, flex layout and actions.
 */
public class Box implements Serializable {
    public String type;
    public String xSpan;
    public String ySpan;
    public String xLocation;
    public String yLocation;
    public String paddingTop;
    public String paddingLeft;
    public String paddingRight;
    public String paddingDown;
    public String bgColor;
    public String flexDirection;
    public String justifyContent;
    public String alignItems;
    public String align;
    public String[] action;
    public ArrayList<Box> childrenItem = new ArrayList<Box>();

    public String getType() {
        return type;
    }

    public String getxSpan() {
        return xSpan;
    }

    public String getySpan() {
        return ySpan;
    }

    public String getxLocation() {
        return xLocation;
    }

    public String getyLocation() {
        return yLocation;
    }

    public void setxSpan(String v) {
        xSpan = v;
    }

    public void setySpan(String v) {
        ySpan = v;
    }

    public void setxLocation(String v) {
        xLocation = v;
    }

    public void setyLocation(String v) {
        yLocation = v;
    }

    public String getPaddingTop() {
        return paddingTop;
    }

    public String getPaddingLeft() {
        return paddingLeft;
    }

    public String getPaddingRight() {
        return paddingRight;
    }

    public String getPaddingDown() {
        return paddingDown;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getFlexDirection() {
        return flexDirection;
    }

    public String getJustifyContent() {
        return justifyContent;
    }

    public String getAlignItems() {
        return alignItems;
    }

    public String getAlign() {
        return align;
    }

    public String[] getAction() {
        return action;
    }

    public ArrayList<Box> getChildrenItem() {
        return childrenItem;
    }
}

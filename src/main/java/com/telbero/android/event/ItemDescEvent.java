/*
 * Bundles an Item with an int position and an int code into one event; each value sits in a public
 * field with a plain getter and setter, and no value is checked on the way in.
 */
package com.telbero.android.event;

import com.telbero.android.model.Item;

public class ItemDescEvent {
    public Item mItem;
    public int mPosition;
    public int mCode;

    public ItemDescEvent(Item item, int position, int code) {
        mItem = item;
        mPosition = position;
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public Item getItem() {
        return mItem;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setItem(Item item) {
        mItem = item;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

}

/*
 * Carries one int item id; the constructor, public field and both accessors all share mItemId.
 */
package com.telbero.android.event;

public class CheckoutEvent {
    public int mItemId;

    public CheckoutEvent(int id) {
        mItemId = id;
    }

    public int getItemId() {
        return mItemId;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }
}

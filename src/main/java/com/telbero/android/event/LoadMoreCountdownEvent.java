/*
 * Pairs a page id with a list of Countdown items for one loaded page.
 */
package com.telbero.android.event;

import com.telbero.android.model.Countdown;

import java.util.ArrayList;

public class LoadMoreCountdownEvent {
    public int pageId;

    public ArrayList<Countdown> items;

    /**
     * Stores the list reference as given, so later changes to that list show through getItems.
     */
    public LoadMoreCountdownEvent(int pageId, ArrayList<Countdown> items) {
        this.pageId = pageId;
        this.items = items;
    }

    public ArrayList<Countdown> getItems() {
        return items;
    }

    public int getPageId() {
        return pageId;
    }

    public void setItems(ArrayList<Countdown> items) {
        this.items = items;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}

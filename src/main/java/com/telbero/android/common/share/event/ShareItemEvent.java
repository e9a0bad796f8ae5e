/*
 * Serializable holder that pairs an Item with a source string. Unlike ShareGetEvent it has no
 * posting helper, so whoever sends it builds the instance, and the no-argument constructor leaves
 * both fields null.
 */
package com.telbero.android.common.share.event;

import com.telbero.android.model.Item;

import java.io.Serializable;

public class ShareItemEvent implements Serializable {
    public Item item;
    public String source;

    public ShareItemEvent() {
    }

    public ShareItemEvent(String source, Item item) {
        this.source = source;
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public String getSource() {
        return source;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

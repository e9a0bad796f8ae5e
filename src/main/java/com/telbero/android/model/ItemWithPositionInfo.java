/*
 * Pairs an Item with an int position so both travel together.
 */
package com.telbero.android.model;

public class ItemWithPositionInfo {
    public int position;
    public Item item;
}

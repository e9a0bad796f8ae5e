package com.telbero.android.event;

/**
 * Asks the visible item list to load its items again for its current position.
 */
public class ReloadItemEvent {

    @Override
    public String toString() {
        return "ReloadItemEvent";
    }
}

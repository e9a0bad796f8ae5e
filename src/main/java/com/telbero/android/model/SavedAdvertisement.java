/*
 * Per-ad showing record that its owner changes through the setters each time the ad is shown
 * again.
 */
package com.telbero.android.model;

import java.io.Serializable;

/**
 * A splash ad already shown: how many times on the day held in time.
 */
public class SavedAdvertisement implements Serializable {

    public int id;
    public String title;
    public String time;
    /**
     * Starts at 0 because the constructor leaves it unset; setShowedCount raises it, and setTime
     * moves the record to another day.
     */
    public int showedCount;

    public SavedAdvertisement(int id, String title, String time) {
        this.id = id;
        this.title = title;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getShowedCount() {
        return showedCount;
    }

    public void setShowedCount(int showedCount) {
        this.showedCount = showedCount;
    }
}

/*
 * Wraps the JSON array under the key system as a list of NotificationTop; the list stays null when
 * Gson finds no such key.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationTopList implements Serializable {

    @SerializedName("system")
    public ArrayList<NotificationTop> notificationTops;

    public ArrayList<NotificationTop> getNotificationTops() {
        return notificationTops;
    }

    public void setNotificationTops(ArrayList<NotificationTop> notificationTops) {
        this.notificationTops = notificationTops;
    }
}

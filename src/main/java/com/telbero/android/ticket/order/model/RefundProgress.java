/*
 * Holds the three text values of a step as plain strings, exposed only through getters.
 */
package com.telbero.android.ticket.order.model;

import java.io.Serializable;

/**
 * One step of a refund's timeline.
 */
public class RefundProgress implements Serializable {
    public String title;
    public String desc;
    public String time;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }
}

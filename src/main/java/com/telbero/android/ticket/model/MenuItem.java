package com.telbero.android.ticket.model;

import java.io.Serializable;

/**
 * One entry of a Menu: a name and its price as text.
 */
public class MenuItem implements Serializable {
    public String name;
    public String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

/*
 * A named group of MenuItem entries, carried in TicketDetail.menus and Java-serialized with it;
 * items stays null when the JSON has no items key.
 */
package com.telbero.android.ticket.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Menu implements Serializable {
    public String name;
    public ArrayList<MenuItem> items;

    public ArrayList<MenuItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public void setItems(ArrayList<MenuItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }
}

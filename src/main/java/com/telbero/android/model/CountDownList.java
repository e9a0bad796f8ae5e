/*
 * Serializable holder for a list of Countdown items, with a plain getter and setter; the list
 * stays null until it is set.
 */
package com.telbero.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CountDownList implements Serializable {
    public ArrayList<Countdown> list;

    public ArrayList<Countdown> getList() {
        return list;
    }

    public void setList(ArrayList<Countdown> list) {
        this.list = list;
    }

}

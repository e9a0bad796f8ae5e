/*
 * A contact entry with a name, an id in cid and an ordered list of mobile numbers, whose first
 * entry getFristMobile treats as the primary one. Equality and hashCode depend only on cid, so two
 * entries with the same cid match in sets and maps whatever their numbers; hasCode gives a
 * separate value built from name and numbers.
 */
package com.telbero.android.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Contacts implements Serializable {

    public static final long serialVersionUID = 4223315429760110745L;
    public List<String> mobile = new ArrayList<String>();
    public String name;
    public String cid;
    public String ext;
    public int index;

    public void addMobile(String mobile) {
        this.mobile.add(mobile);
    }

    public List<String> getMobiles() {
        return mobile;
    }

    public String getFristMobile() {
        if (!mobile.isEmpty())
            return mobile.get(0);
        return null;
    }

    /**
     * Removes the first equal number, then inserts it at index 0: ["a","b"] with "b" gives
     * ["b","a"]. A number not yet present is simply added in front: ["a","b"] with "c" gives
     * ["c","a","b"].
     */
    public void moveToFrist(String mobile) {
        this.mobile.remove(mobile);
        this.mobile.add(0, mobile);
    }

    /**
     * Joins the numbers with commas, for example ["a","b"] gives "a,b", and an empty list gives
     * "".
     */
    public String getMobileString() {
        return TextUtils.join(",", mobile);
    }

    /**
     * Hashes the name joined to the list's toString, so "Ann" with ["1","2"] hashes "Ann[1, 2]";
     * the order of the numbers changes the value.
     */
    public int hasCode() {
        return (name + mobile).hashCode();
    }

    @Override
    public int hashCode() {
        // A null cid hashes to 0.
        return cid == null ? 0 : cid.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Contacts) {
            Contacts p2 = (Contacts) o;
            return this.cid.equals(p2.cid);
        }
        return false;
    }
}

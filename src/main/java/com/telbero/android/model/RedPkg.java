/*
 * Simple bean with an int amount and two strings, scope and type, each with a getter and setter
 * over the same public field, and Gson matches JSON keys to these field names.
 */
package com.telbero.android.model;

import java.io.Serializable;

public class RedPkg implements Serializable {

    public int amount;
    public String scope;
    public String type;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

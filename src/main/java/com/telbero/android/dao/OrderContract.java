/*
 * Names the orders content URI, table and columns. CREATE_TABLE_SQL expands to create table orders
 * (_id int primary key, type int, json text).
 */
package com.telbero.android.dao;

import android.net.Uri;

public final class OrderContract {

    public static final String AUTHORITY = "com.telbero.android.dao.OrderProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/orders");

    public static final String TABLE_NAME = "orders";
    public static final String ID = "_id";
    public static final String TYPE = "type";
    /**
     * Holds the full Order as Gson JSON. The type is copied into its own column so queries can
     * filter without parsing the JSON.
     */
    public static final String JSON = "json"; // Order json

    public static final String CREATE_TABLE_SQL = String.format("create table %s (%s int primary key, %s int, %s text)",
            TABLE_NAME, ID, TYPE, JSON);

}

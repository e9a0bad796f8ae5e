/*
 * Names the cities content URI, table and columns shared by CityProvider, CityProviderHelper and
 * DbHelper, and builds the table's DDL from those names.
 */
package com.telbero.android.dao;

import android.net.Uri;

public class CityContract {

    public static final String AUTHORITY = "com.telbero.android.dao.CityProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/cities");

    public static final String TABLE_NAME = "cities";
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String ADDRESS = "address";
    public static final String WEIGHT = "weight";
    public static final String BAIDU_CITY_ID = "baidu_city_id";
    public static final String AMAP_CITY_ID = "amap_city_id";
    /**
     * Holds the whole City as Gson JSON. Reads rebuild the object from this column alone, so the
     * other columns serve only filtering and sorting.
     */
    public static final String JSON = "json"; // City json

    /**
     * Expands to: create table cities (_id int primary key, name text, address text, weight int,
     * baidu_city_id int, amap_city_id int, json text).
     */
    public static final String CREATE_TABLE_SQL = String.format("create table %s (%s int primary key, %s text, %s text, %s int, %s int, %s int, %s text)",
            TABLE_NAME, ID, NAME, ADDRESS, WEIGHT, BAIDU_CITY_ID, AMAP_CITY_ID, JSON);
}

/*
 * Holds the content URI that CategoryProvider's matcher accepts for the categories table, and the
 * SQL that creates that table with five columns.
 */
package com.telbero.android.dao;

import android.net.Uri;

public class CategoryContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.telbero.android.dao.CategoryProvider/categories");

    public static final String CREATE_TABLE = String.format("create table %s (%s int primary key, %s text, %s int, %s text, %s text)",
            "categories", "_id", "name", "weight", "icon_url",
            "json");
}
